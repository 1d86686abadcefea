package net.belbelio.app.orooma.login.signin

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.profile.basic.ProfileDto

/**
 * Profile may be null; isProfileCompleted reads the JSON key is_profile_complete.
 */
data class LoginResponseDto(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("is_profile_complete")
    val isProfileCompleted: Boolean,
    @SerializedName("profile")
    val profile: ProfileDto?
) {

}
