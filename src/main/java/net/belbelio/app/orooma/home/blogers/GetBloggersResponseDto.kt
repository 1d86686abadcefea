/*
 * Data payload of the bloggers response: the list under the key "bloggers".
 */
package net.belbelio.app.orooma.home.blogers

import com.google.gson.annotations.SerializedName

data class GetBloggersResponseDto(@SerializedName("bloggers") val bloggers: List<BloggerInListDto>)
