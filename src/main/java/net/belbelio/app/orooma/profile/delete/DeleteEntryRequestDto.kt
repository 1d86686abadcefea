package net.belbelio.app.orooma.profile.delete

import com.google.gson.annotations.SerializedName

/**
 * Every id is nullable so one request can name a single entry type; Gson leaves null fields out by
 * default.
 */
data class DeleteEntryRequestDto(
    @SerializedName("educationId")
    val educationId: Int?,
    @SerializedName("workExperienceId")
    val workExperienceId: Int?,
    @SerializedName("courseExperienceId")
    val courseExperienceId: Int?,
    @SerializedName("languageId")
    val languageId: Int?,
    @SerializedName("toolId")
    val toolId: Int?,
    @SerializedName("certificateId")
    val certificateId: Int?,
    @SerializedName("awardId")
    val awardId: Int?,
    @SerializedName("publicationId")
    val publicationId: Int?
)
