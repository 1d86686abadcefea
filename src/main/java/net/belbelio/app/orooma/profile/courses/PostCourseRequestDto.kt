/*
 * Request body for one course, with the same JSON keys as CourseEntry; Gson leaves out null fields
 * by default.
 */
package net.belbelio.app.orooma.profile.courses

import com.google.gson.annotations.SerializedName

data class PostCourseRequestDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("institution")
    val institution: String?,
    @SerializedName("date_finished")
    val dateFinished: String?
)
