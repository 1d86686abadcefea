package net.belbelio.app.orooma.common

import java.util.Locale

/**
 * Tables come from EnglishConstants when the default locale's language is "en". Every other
 * language gets ArabicConstants.
 */
class LocalizedConstants
{

    // Keep both above init, because initializers run in the order they are written. Both sets are
    // built even though only one is read.
    val Englishconstants = EnglishConstants()

    val Arabicconstants = ArabicConstants()

    // The lambda runs immediately, so the locale is read once at construction. A later locale
    // change does not alter these tables.
    private val isEnglish: Boolean =
            {
                val locale = Locale.getDefault()
                locale.language == "en"

            }()

    val GENDERS: LinkedHashMap<String, String>

    val JOB_ROLES: LinkedHashMap<Int, String>

    val SUB_ROLES: Map<Int, Pair<Int, String>>

    val COUNTRIES_CODES: Map<String, String>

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

    // WORK_EXPERIENCE and LOCATION stay the same in both languages.
    val WORK_EXPERIENCE: Map<Int, String> = mapOf(
            1 to "work experience ",
            2 to "internship/training ",
            3 to "volunteering experience",
            4 to "student activity"
                                                 )

    val JOB_INDUSTRY: Map<Int, String>

    val COMPANY_SIZE: Map<Int, String>

    val LOCATION: Map<Int, String> = mapOf(
            1 to "ANYWHERE",
            2 to "Outside my country"
                                          )

    val JOB_COMMIT: Map<Int, String>

    val JOB_TYPE: Map<Int, String>

    val AGE_RANGE: Map<Int, String>

    // Values outside 0..15, negatives included, give "More than 15 years". For example, 3 gives "3
    // years".
    fun getYoeName(noOfYears: Int) = when
    {
        noOfYears == 0 -> "Fresh/No experience"

        noOfYears == 1 -> "1 year"

        noOfYears !in 2..15 -> "More than 15 years"

        else -> "$noOfYears years"
    }
    
    init
    {
        GENDERS = if (isEnglish) Englishconstants.GENDERS else Arabicconstants.GENDERS

        JOB_ROLES = if (isEnglish) Englishconstants.JOB_ROLES else Arabicconstants.JOB_ROLES

        SUB_ROLES = if (isEnglish) Englishconstants.SUB_ROLES else Arabicconstants.SUB_ROLES

        COUNTRIES_CODES = if (isEnglish) Englishconstants.COUNTRIES_CODES
        else Arabicconstants.COUNTRIES_CODES

        LANGUAGES = if (isEnglish) Englishconstants.LANGUAGES else Arabicconstants.LANGUAGES

        TOOL_PRO = if (isEnglish) Englishconstants.TOOL_PRO else Arabicconstants.TOOL_PRO

        LANG_PRO = if (isEnglish) Englishconstants.LANG_PRO else Arabicconstants.LANG_PRO

        TOOL_YOE = if (isEnglish) Englishconstants.TOOL_YOE else Arabicconstants.TOOL_YOE

        YOE = if (isEnglish) Englishconstants.YOE else Arabicconstants.YOE

        EDUCATION_LEVEL = if (isEnglish) Englishconstants.EDUCATION_LEVEL else Arabicconstants.EDUCATION_LEVEL

        SPECIALITY = if (isEnglish) Englishconstants.SPECIALITY else Arabicconstants.SPECIALITY

        CAREER_LEVEL = if (isEnglish) Englishconstants.CAREER_LEVEL else Arabicconstants.CAREER_LEVEL

        INCOME_RANGES = if (isEnglish) Englishconstants.INCOME_RANGES else Arabicconstants.INCOME_RANGES

        EMPLOYMENT_STATUS = if (isEnglish) Englishconstants.EMPLOYMENT_STATUS
        else Arabicconstants.EMPLOYMENT_STATUS

        // Same choice as the if/else lines. takeIf returns null when not English, so the Arabic
        // table is used.
        GRADE = Englishconstants.GRADE.takeIf { isEnglish } ?: Arabicconstants.GRADE

        JOB_INDUSTRY = if (isEnglish) Englishconstants.JOB_INDUSTRY else Arabicconstants.JOB_INDUSTRY

        COMPANY_SIZE = if (isEnglish) Englishconstants.COMPANY_SIZE else Arabicconstants.COMPANY_SIZE

        JOB_COMMIT = if (isEnglish) Englishconstants.JOB_COMMIT else Arabicconstants.JOB_COMMIT

        JOB_TYPE = if (isEnglish) Englishconstants.JOB_TYPE else Arabicconstants.JOB_TYPE

        AGE_RANGE = if (isEnglish) Englishconstants.AGE_RANGE else Arabicconstants.AGE_RANGE
    }
}
