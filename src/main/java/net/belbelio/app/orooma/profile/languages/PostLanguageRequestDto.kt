/*
 * Request body for posting a language, where each of the three fields is nullable.
 */
package net.belbelio.app.orooma.profile.languages

import com.google.gson.annotations.SerializedName

data class PostLanguageRequestDto(
        @SerializedName("id")
        val id: Int?,

        @SerializedName("code")
        val code: String?,

        @SerializedName("proficiency")
        val proficiency: Int?
)
