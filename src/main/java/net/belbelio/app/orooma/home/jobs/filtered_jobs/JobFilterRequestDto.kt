/*
 * Describes a job search filter request that Gson writes as JSON using the snake_case keys in the
 * annotations. Every filter list starts out empty, and the class implements java.io.Serializable
 * so instances can also be written with Java serialization.
 */
package net.belbelio.app.orooma.home.jobs.filtered_jobs

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every list except jobRoles is nullable. Gson leaves null fields out of its output by default, so
 * a null list drops its key, while an empty list is sent as []. pageId defaults to 0 and appCode
 * to 1.
 */
data class JobFilterRequestDto(
    @SerializedName("page_id")
    var pageId: Int? = 0,
    @SerializedName("countries")
    var countries: List<String>? = arrayListOf(),
    @SerializedName("cities")
    var cities: List<String>? = arrayListOf(),
    @SerializedName("career_levels")
    var careerLevels: List<String>? = arrayListOf(),
    @SerializedName("job_roles")
    var jobRoles: List<String> = arrayListOf(),
    @SerializedName("industries")
    var industries: List<String>? = arrayListOf(),
    @SerializedName("min_yoe")
    var minYearsOfExperience: List<String>? = arrayListOf(),
    @SerializedName("salary_ranges")
    var salaryRanges: List<String>? = arrayListOf(),
    @SerializedName("job_statuses")
    var jobStatuses: List<String>? = arrayListOf(),
    @SerializedName("job_types")
    var jobTypes: List<String>? = arrayListOf(),
    @SerializedName("dates")
    var dates: List<String>? = arrayListOf(),
    @SerializedName("app_code")
    var appCode: Int = 1
) : Serializable
