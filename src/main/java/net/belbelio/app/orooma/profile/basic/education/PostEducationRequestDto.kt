package net.belbelio.app.orooma.profile.basic.education

import com.google.gson.annotations.SerializedName

/**
 * Education request: POST request.
 */
data class PostEducationRequestDto (
    @SerializedName("id") val id: Int? = 0,
    @SerializedName("institution") val institution: String,
    @SerializedName("field_of_study") val fieldOfStudy: String,
    @SerializedName("degree_id") val  degreeId: Int?,
    @SerializedName("grade_id") val  gradeId: Int?,
    @SerializedName("start_date") val  startDate: Int?,
    @SerializedName("end_date") val  endDate: Int?
)
