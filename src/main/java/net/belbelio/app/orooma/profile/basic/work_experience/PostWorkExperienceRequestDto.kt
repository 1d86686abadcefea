/*
 * Request body for posting one work-experience entry. Gson writes each property under its
 * @SerializedName key, so renaming a Kotlin property leaves the JSON name unchanged.
 */
package net.belbelio.app.orooma.profile.basic.work_experience

import com.google.gson.annotations.SerializedName

data class PostWorkExperienceRequestDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("company")
    val company: String?,
    @SerializedName("country")
    val countryCode: String?,
    @SerializedName("career_level")
    val careerLevel: Int?,
    @SerializedName("since_month")
    val sinceMonth: Int?,
    @SerializedName("since_year")
    val sinceYear: Int?,
    @SerializedName("until_month")
    val untilMonth: Int?,
    @SerializedName("until_year")
    val untilYear: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("role")
    val role: Int?,
    @SerializedName("sub_role")
    var subRole: Int?=null,
    @SerializedName("company_industry")
    val companyIndustry: Int?,
    @SerializedName("role_desc")
    val roleDesc: String?,
    @SerializedName("company_size")
    val companySize: Int?,
    @SerializedName("currently_there")
    val currentlyThere: Boolean?
)
