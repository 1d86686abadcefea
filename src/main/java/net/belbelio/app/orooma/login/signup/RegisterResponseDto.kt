/*
 * Holds the access token that Gson reads from the JSON key access_token.
 */
package net.belbelio.app.orooma.login.signup

import com.google.gson.annotations.SerializedName

data class RegisterResponseDto(
        @SerializedName("access_token")
        val accessToken: String
)
