/*
 * Wraps one CountryDto under the JSON data key and extends BasicResponse.
 */
package net.belbelio.app.orooma.home.country

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class CountryResponseDto(
    @SerializedName("data")
    val data:CountryDto
):BasicResponse()
