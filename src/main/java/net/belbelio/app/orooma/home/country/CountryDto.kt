/*
 * Carries the country code string read from the JSON code field.
 */
package net.belbelio.app.orooma.home.country

import com.google.gson.annotations.SerializedName

data class CountryDto(
    @SerializedName("code")
    val code:String
)
