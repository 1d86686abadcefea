/*
 * Holds a Gson-parsed filter payload as ten FilterCategory groups, one for each JSON key from
 * countries through dates.
 */
package net.belbelio.app.orooma.home.categories

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-nullable in Kotlin, but Gson fills fields by reflection, so a key missing
 * from the JSON can still leave one null.
 */
data class FilterCategoriesResponseDto(
    @SerializedName("countries")
    val countries: FilterCategory,
    @SerializedName("cities")
    val cities: FilterCategory,
    @SerializedName("career_levels")
    val careerLevels: FilterCategory,
    @SerializedName("job_roles")
    val jobRoles: FilterCategory,
    @SerializedName("industries")
    val industries: FilterCategory,
    @SerializedName("min_yoe")
    val minYearsOfExperience: FilterCategory,
    @SerializedName("salary_ranges")
    val salaryRanges: FilterCategory,
    @SerializedName("job_statuses")
    val jobStatuses: FilterCategory,
    @SerializedName("job_types")
    val jobTypes: FilterCategory,
    @SerializedName("dates")
    val dates: FilterCategory
)
