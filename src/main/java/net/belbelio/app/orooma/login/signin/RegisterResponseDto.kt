package net.belbelio.app.orooma.login.signin

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.profile.basic.ProfileDto

/**
 * Profile may be null; is_profile_completed reads the JSON key is_profile_complete.
 */
data class RegisterResponseDto(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("is_profile_complete")
    val is_profile_completed: Boolean,
    @SerializedName("profile")
    val profile: ProfileDto?
) {

}
