package net.belbelio.app.orooma.home.jobs.filter_controller

import androidx.annotation.StringRes

import net.belbelio.app.orooma.R

// sectionKey holds the key of the page's section in the filter sections map
enum class FilterPageEnum(@StringRes val titleResId: Int, val sectionKey: String) {
    /**
     * Entry count sets the pager's page count. Declaration order is not page order, since the
     * adapter maps each section key to an entry.
     */
    JOB_ROLE(R.string.job_role, constants.jobRolesName),
    COUNTRY(R.string.countries, constants.countriesName),
    CAREER_LEVEL(R.string.career_level, constants.careerLevelsName),
    INDUSTRY(R.string.industries, constants.industriesName),
    JOB_STATUS(R.string.job_status, constants.jobStatusesName),
    JOB_TYPE(R.string.job_type, constants.jobTypesName)
}
