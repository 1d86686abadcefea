/*
 * Constants picks each lookup table (genders, roles, languages, experience, pay and the rest) from
 * either RwandaConstants or LocalizedConstants, depending on the country code stored by
 * PersistenceManager. The country is read once, in a property initializer that sits above the init
 * block. Kotlin runs initializers and init blocks top-down, so isRwanda is already set when init
 * copies the tables. The category labels and the work-experience and location maps stay the same
 * whatever the country.
 */
package net.belbelio.app.orooma.common

import net.belbelio.app.orooma.R
import net.belbelio.gewsudan.common.PersistenceManager

class Constants
{

    // isRwanda compares the stored country against this value, so it must stay declared above
    // isRwanda; otherwise it would still be null when that comparison runs.
    val RWANDA = "rw"

    val SUDAN = "su"

    val GENDERS: LinkedHashMap<String, String>

    val JOB_ROLES: LinkedHashMap<Int, String>

    val SUB_ROLES: Map<Int, Pair<Int, String>>

    val COUNTRIES_CODES: Map<String, String>

    val countriesName:String
    val citiesName:String
    val careerLevelsName:String
    val jobRolesName:String
    val industriesName:String
    val minYearsOfExperienceName:String
    val salaryRangesName:String
    val jobStatusesName:String
    val jobTypesName:String

    val LANGUAGES: Map<String, String>

    val TOOL_PRO: Map<Int, String>

    val LANG_PRO: Map<Int, String>

    val TOOL_YOE: Map<Int, String>

    val YOE: Map<Int, String>

    val EDUCATION_LEVEL: Map<Int, String>

    val SPECIALITY: Map<Int, String>

    val CAREER_LEVEL: Map<Int, String>

    val INCOME_RANGES: Map<Int, String>

    val EMPLOYMENT_STATUS: Map<String, String>

    val GRADE: Map<Int, String>

    // This is a fixed value that init does not switch by country.
    val WORK_EXPERIENCE: Map<Int, String> = mapOf(
            1 to "work experience ",
            2 to "internship/training ",
            3 to "volunteering experience",
            4 to "student activity")

    val JOB_INDUSTRY: Map<Int, String>

    val COMPANY_SIZE: Map<Int, String>

    val LOCATION: Map<Int, String> = mapOf(
            1 to "ANYWHERE",
            2 to "Outside my country"
    )

    val JOB_COMMIT: Map<Int, String>

    val JOB_TYPE: Map<Int, String>

    val AGE_RANGE: Map<Int, String>

    // Maps a year count to a label: 0 gives "Fresh/No experience", 1 gives "1 year", 7 gives "7
    // years", and any value outside 0..15, such as 16 or -1, gives "More than 15 years".
    fun getYoeName(noOfYears: Int) = when
    {
        noOfYears == 0 -> "Fresh/No experience"

        noOfYears == 1 -> "1 year"

        noOfYears !in 2..15 -> "More than 15 years"

        else -> "$noOfYears years"
    }

    // Get the country from local storage.
    private val isRwanda: Boolean =
            PersistenceManager(App.applicationContext()).country == RWANDA

    // Both sources are built on every construction, whichever country is stored; init only chooses
    // between them.
    val localizedConstants = LocalizedConstants()

    val rwandaConstants = RwandaConstants()

    // This is a mutable drawable id that starts at R.drawable.header; nothing in this class
    // changes it.
    var headerImage = R.drawable.header

    // Each field takes the Rwanda table when isRwanda is true and the LocalizedConstants table
    // otherwise, so one instance never mixes sources.
    init
    {
        GENDERS = if (isRwanda) rwandaConstants.GENDERS else localizedConstants.GENDERS

        JOB_ROLES = if (isRwanda) rwandaConstants.JOB_ROLES else localizedConstants.JOB_ROLES

        SUB_ROLES = if (isRwanda) rwandaConstants.SUB_ROLES else localizedConstants.SUB_ROLES

        COUNTRIES_CODES = if (isRwanda) rwandaConstants.COUNTRIES_CODES
        else localizedConstants.COUNTRIES_CODES

        // These category labels are fixed English text, unaffected by country.
        countriesName = "Countries"
        citiesName = "Cities"
        careerLevelsName = "Career levels"
        jobRolesName = "Roles"
        industriesName = "Industries"
        minYearsOfExperienceName = "Minimum years of experience"
        salaryRangesName = "Salary ranges"
        jobStatusesName = "Job statuses"
        jobTypesName = "Job types"

        LANGUAGES = if (isRwanda) rwandaConstants.LANGUAGES else localizedConstants.LANGUAGES

        TOOL_PRO = if (isRwanda) rwandaConstants.TOOL_PRO else localizedConstants.TOOL_PRO

        LANG_PRO = if (isRwanda) rwandaConstants.LANG_PRO else localizedConstants.LANG_PRO

        TOOL_YOE = if (isRwanda) rwandaConstants.TOOL_YOE else localizedConstants.TOOL_YOE

        YOE = if (isRwanda) rwandaConstants.YOE else localizedConstants.YOE

        EDUCATION_LEVEL = if (isRwanda) rwandaConstants.EDUCATION_LEVEL else localizedConstants.EDUCATION_LEVEL

        SPECIALITY = if (isRwanda) rwandaConstants.SPECIALITY else localizedConstants.SPECIALITY

        CAREER_LEVEL = if (isRwanda) rwandaConstants.CAREER_LEVEL else localizedConstants.CAREER_LEVEL

        INCOME_RANGES = if (isRwanda) rwandaConstants.INCOME_RANGES
        else localizedConstants.INCOME_RANGES

        EMPLOYMENT_STATUS = if (isRwanda) rwandaConstants.EMPLOYMENT_STATUS
        else localizedConstants.EMPLOYMENT_STATUS

        // takeIf yields null when isRwanda is false, so the elvis falls back to the localized
        // GRADE, which gives the same result as the if/else used elsewhere.
        GRADE = rwandaConstants.GRADE.takeIf { isRwanda } ?: localizedConstants.GRADE

        JOB_INDUSTRY = if (isRwanda) rwandaConstants.JOB_INDUSTRY else localizedConstants.JOB_INDUSTRY

        COMPANY_SIZE = if (isRwanda) rwandaConstants.COMPANY_SIZE else localizedConstants.COMPANY_SIZE

        JOB_COMMIT = if (isRwanda) rwandaConstants.JOB_COMMIT else localizedConstants.JOB_COMMIT

        JOB_TYPE = if (isRwanda) rwandaConstants.JOB_TYPE else localizedConstants.JOB_TYPE

        AGE_RANGE = if (isRwanda) rwandaConstants.AGE_RANGE else localizedConstants.AGE_RANGE
    }
}
