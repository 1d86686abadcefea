/*
 * Carries the login request body; Gson maps each property to its snake_case key, and deviceId
 * defaults to CommonFunctions.getPlayerId() when omitted.
 */
package net.belbelio.app.orooma.login

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.common.CommonFunctions

data class CredentialsDto(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("device_id")
    val deviceId: String? = CommonFunctions.getPlayerId(),
    @SerializedName("app_code")
    val appCode: Int,

    )
