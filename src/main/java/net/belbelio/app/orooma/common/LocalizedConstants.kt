/*
 * LocalizedConstants chooses between EnglishConstants and ArabicConstants tables by the device's
 * default locale language, and Constants uses it whenever the stored country is not Rwanda. The
 * language is read once in a property initializer that runs before init, and init then copies
 * every table from the chosen source. Changing the locale later has no effect on an existing
 * instance.
 */
package net.belbelio.app.orooma.common

import java.util.Locale

class LocalizedConstants
{

    // Both sources are constructed every time; init only picks one.
    val englishConstants = EnglishConstants()

    val arabicConstants = ArabicConstants()

    // This is an immediately invoked lambda. Only the code "en" counts as English, so any other
    // language, not just Arabic, gets the Arabic tables, and it must stay above init so it is set
    // before the copies run.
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

    // This map, like LOCATION, is fixed English text and is not switched by language.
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

    // This is the same mapping as Constants.getYoeName: 0 and 1 get their own labels, 2..15 gives
    // "n years", and any other value, such as 20 or -1, gives "More than 15 years".
    fun getYoeName(noOfYears: Int) = when
    {
        noOfYears == 0 -> "Fresh/No experience"

        noOfYears == 1 -> "1 year"

        noOfYears !in 2..15 -> "More than 15 years"

        else -> "$noOfYears years"
    }
    
    // Each field comes from englishConstants when isEnglish is true and from arabicConstants
    // otherwise.
    init
    {
        GENDERS = if (isEnglish) englishConstants.GENDERS else arabicConstants.GENDERS

        JOB_ROLES = if (isEnglish) englishConstants.JOB_ROLES else arabicConstants.JOB_ROLES

        SUB_ROLES = if (isEnglish) englishConstants.SUB_ROLES else arabicConstants.SUB_ROLES

        COUNTRIES_CODES = if (isEnglish) englishConstants.COUNTRIES_CODES
        else arabicConstants.COUNTRIES_CODES

        LANGUAGES = if (isEnglish) englishConstants.LANGUAGES else arabicConstants.LANGUAGES

        TOOL_PRO = if (isEnglish) englishConstants.TOOL_PRO else arabicConstants.TOOL_PRO

        LANG_PRO = if (isEnglish) englishConstants.LANG_PRO else arabicConstants.LANG_PRO

        TOOL_YOE = if (isEnglish) englishConstants.TOOL_YOE else arabicConstants.TOOL_YOE

        YOE = if (isEnglish) englishConstants.YOE else arabicConstants.YOE

        EDUCATION_LEVEL = if (isEnglish) englishConstants.EDUCATION_LEVEL else arabicConstants.EDUCATION_LEVEL

        SPECIALITY = if (isEnglish) englishConstants.SPECIALITY else arabicConstants.SPECIALITY

        CAREER_LEVEL = if (isEnglish) englishConstants.CAREER_LEVEL else arabicConstants.CAREER_LEVEL

        INCOME_RANGES = if (isEnglish) englishConstants.INCOME_RANGES else arabicConstants.INCOME_RANGES

        EMPLOYMENT_STATUS = if (isEnglish) englishConstants.EMPLOYMENT_STATUS
        else arabicConstants.EMPLOYMENT_STATUS

        // takeIf returns null when isEnglish is false, so the elvis hands GRADE to the Arabic
        // table.
        GRADE = englishConstants.GRADE.takeIf { isEnglish } ?: arabicConstants.GRADE

        JOB_INDUSTRY = if (isEnglish) englishConstants.JOB_INDUSTRY else arabicConstants.JOB_INDUSTRY

        COMPANY_SIZE = if (isEnglish) englishConstants.COMPANY_SIZE else arabicConstants.COMPANY_SIZE

        JOB_COMMIT = if (isEnglish) englishConstants.JOB_COMMIT else arabicConstants.JOB_COMMIT

        JOB_TYPE = if (isEnglish) englishConstants.JOB_TYPE else arabicConstants.JOB_TYPE

        AGE_RANGE = if (isEnglish) englishConstants.AGE_RANGE else arabicConstants.AGE_RANGE
    }
}
