package net.belbelio.app.orooma.common

import net.belbelio.app.orooma.R
import net.belbelio.gewsudan.common.PersistenceManager

/**
 * Each lookup table comes from RwandaConstants when the stored country equals RWANDA, and from
 * LocalizedConstants otherwise. The choice is made once, at construction.
 */
class Constants
{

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

    // WORK_EXPERIENCE and LOCATION are the same for every country, so they are not chosen in init.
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

    // Any value outside 0..15, negatives included, gives "More than 15 years". For example, 7
    // gives "7 years", and both 16 and -1 give "More than 15 years".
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

    // Keep these two, and isRwanda, above the init block. Initializers run in the order they are
    // written, so moving them below init would leave them unset when init reads them. Both sets
    // are always built, even though only one is used.
    val Localizedconstants = LocalizedConstants()

    val Rwandaconstants = RwandaConstants()

    var headerImage = R.drawable.header

    init
    {
        GENDERS = if (isRwanda) Rwandaconstants.GENDERS else Localizedconstants.GENDERS

        JOB_ROLES = if (isRwanda) Rwandaconstants.JOB_ROLES else Localizedconstants.JOB_ROLES

        SUB_ROLES = if (isRwanda) Rwandaconstants.SUB_ROLES else Localizedconstants.SUB_ROLES

        COUNTRIES_CODES = if (isRwanda) Rwandaconstants.COUNTRIES_CODES
        else Localizedconstants.COUNTRIES_CODES

        // These labels are fixed English text whatever the country or locale.
        countriesName = "Countries"
        citiesName = "Cities"
        careerLevelsName = "Career levels"
        jobRolesName = "Roles"
        industriesName = "Industries"
        minYearsOfExperienceName = "Minimum years of experience"
        salaryRangesName = "Salary ranges"
        jobStatusesName = "Job statuses"
        jobTypesName = "Job types"

        LANGUAGES = if (isRwanda) Rwandaconstants.LANGUAGES else Localizedconstants.LANGUAGES

        TOOL_PRO = if (isRwanda) Rwandaconstants.TOOL_PRO else Localizedconstants.TOOL_PRO

        LANG_PRO = if (isRwanda) Rwandaconstants.LANG_PRO else Localizedconstants.LANG_PRO

        TOOL_YOE = if (isRwanda) Rwandaconstants.TOOL_YOE else Localizedconstants.TOOL_YOE

        YOE = if (isRwanda) Rwandaconstants.YOE else Localizedconstants.YOE

        EDUCATION_LEVEL = if (isRwanda) Rwandaconstants.EDUCATION_LEVEL else Localizedconstants.EDUCATION_LEVEL

        SPECIALITY = if (isRwanda) Rwandaconstants.SPECIALITY else Localizedconstants.SPECIALITY

        CAREER_LEVEL = if (isRwanda) Rwandaconstants.CAREER_LEVEL else Localizedconstants.CAREER_LEVEL

        INCOME_RANGES = if (isRwanda) Rwandaconstants.INCOME_RANGES
        else Localizedconstants.INCOME_RANGES

        EMPLOYMENT_STATUS = if (isRwanda) Rwandaconstants.EMPLOYMENT_STATUS
        else Localizedconstants.EMPLOYMENT_STATUS

        // This makes the same choice as the if/else lines around it. takeIf returns null when not
        // in Rwanda, so the elvis falls back to the localized table.
        GRADE = Rwandaconstants.GRADE.takeIf { isRwanda } ?: Localizedconstants.GRADE

        JOB_INDUSTRY = if (isRwanda) Rwandaconstants.JOB_INDUSTRY else Localizedconstants.JOB_INDUSTRY

        COMPANY_SIZE = if (isRwanda) Rwandaconstants.COMPANY_SIZE else Localizedconstants.COMPANY_SIZE

        JOB_COMMIT = if (isRwanda) Rwandaconstants.JOB_COMMIT else Localizedconstants.JOB_COMMIT

        JOB_TYPE = if (isRwanda) Rwandaconstants.JOB_TYPE else Localizedconstants.JOB_TYPE

        AGE_RANGE = if (isRwanda) Rwandaconstants.AGE_RANGE else Localizedconstants.AGE_RANGE
    }
}
