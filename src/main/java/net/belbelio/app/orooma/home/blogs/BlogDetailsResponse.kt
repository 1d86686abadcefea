/*
 * Gson maps the JSON key data to a BlogDetailsResponseDto, on top of the BasicResponse fields.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class BlogDetailsResponse(
        @SerializedName("data")
        val data: BlogDetailsResponseDto
): BasicResponse() {
}
