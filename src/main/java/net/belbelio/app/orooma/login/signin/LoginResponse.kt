/*
 * Login reply: status and msg come from BasicResponse, the payload from JSON key data.
 */
package net.belbelio.app.orooma.login.signin

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class LoginResponse(
    @SerializedName("data")
    var data: LoginResponseDto
) : BasicResponse()
