package net.belbelio.app.orooma.profile.delete

import com.google.gson.annotations.SerializedName

/**
 * Every id is nullable and defaults to null, so one request can name a single entry type by
 * position or by name; Gson leaves null fields out by default.
 */
data class DeleteEntryRequestDto(
    @SerializedName("educationId")
    val educationId: Int? = null,
    @SerializedName("workExperienceId")
    val workExperienceId: Int? = null,
    @SerializedName("courseExperienceId")
    val courseExperienceId: Int? = null,
    @SerializedName("languageId")
    val languageId: Int? = null,
    @SerializedName("toolId")
    val toolId: Int? = null,
    @SerializedName("certificateId")
    val certificateId: Int? = null,
    @SerializedName("awardId")
    val awardId: Int? = null,
    @SerializedName("publicationId")
    val publicationId: Int? = null
)
