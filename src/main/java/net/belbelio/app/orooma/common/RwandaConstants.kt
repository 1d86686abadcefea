/*
 * Gives each server id an English label worded for Rwanda. Only COUNTRIES_CODES and LANGUAGES
 * change the order used by EnglishConstants; every other map lists the same keys in the same
 * order. In those two lists, an index points at a different key than the same index in
 * EnglishConstants. For example, index 0 is RW here but SD there. A label's position is therefore
 * only meaningful in the table whose list was shown.
 */
package net.belbelio.app.orooma.common

/**
 * Lookup tables for Rwanda, read by Constants when the stored country is RWANDA. Labels are English
 * and suited to Rwanda; the keys are those of EnglishConstants, so the same ids go to the server.
 * Each map keeps insertion order, because callers turn a shown label back into its key by position.
 */
class RwandaConstants
{

    // Identical to EnglishConstants; declared as LinkedHashMap, like JOB_ROLES.
    val GENDERS: LinkedHashMap<String, String> = linkedMapOf(
            "M" to "Male",
            "F" to "Female")

    // Keys 1 to 6 are the parent ids used in SUB_ROLES; keys 4 and 6 have no sub role there.
    val JOB_ROLES: LinkedHashMap<Int, String> = linkedMapOf(
            1 to "Software Development",
            2 to "Accounting and Finance",
            3 to "Sales and Marketing",
            4 to "Engineering",
            5 to "Healthcare",
            6 to "Administration")

    // Sub role id to (parent JOB_ROLES key, label), as in EnglishConstants.
    val SUB_ROLES: Map<Int, Pair<Int, String>> = linkedMapOf(
            1 to Pair(1, "Mobile Developer"),
            2 to Pair(1, "Web Developer"),
            3 to Pair(1, "Software Tester"),
            4 to Pair(2, "Accountant"),
            5 to Pair(2, "Auditor"),
            6 to Pair(3, "Sales Representative"),
            7 to Pair(3, "Marketing Officer"),
            8 to Pair(5, "Nurse"))

    // Country code (ISO 3166-1 alpha-2) to country name, Rwanda and its neighbours first.
    val COUNTRIES_CODES: Map<String, String> = linkedMapOf(
            "RW" to "Rwanda",
            "UG" to "Uganda",
            "TZ" to "Tanzania",
            "KE" to "Kenya",
            "SS" to "South Sudan",
            "SD" to "Sudan",
            "EG" to "Egypt",
            "SA" to "Saudi Arabia")

    // Kinyarwanda comes first, then English and French. These are the same six codes as
    // EnglishConstants in a different order.
    val LANGUAGES: Map<String, String> = linkedMapOf(
            "rw" to "Kinyarwanda",
            "en" to "English",
            "fr" to "French",
            "sw" to "Swahili",
            "ar" to "Arabic",
            "de" to "German")

    val TOOL_PRO: Map<Int, String> = linkedMapOf(
            1 to "Beginner",
            2 to "Intermediate",
            3 to "Advanced",
            4 to "Expert")

    // Key 5 is the level EnglishConstants calls Native; only the wording differs.
    val LANG_PRO: Map<Int, String> = linkedMapOf(
            1 to "Beginner",
            2 to "Intermediate",
            3 to "Advanced",
            4 to "Fluent",
            5 to "Mother tongue")

    // These are four year bands, not exact counts. TOOL_YOE key 3 means 3-5 years, whereas YOE key
    // 3 means exactly 3 years, so the two kinds of key are not interchangeable.
    val TOOL_YOE: Map<Int, String> = linkedMapOf(
            1 to "Less than 1 year",
            2 to "1-2 years",
            3 to "3-5 years",
            4 to "More than 5 years")

    // Key is the number of years; 16 stands for more than 15. Labels read as getYoeName(key).
    val YOE: Map<Int, String> = linkedMapOf(
            0 to "Fresh/No experience",
            1 to "1 year",
            2 to "2 years",
            3 to "3 years",
            5 to "5 years",
            7 to "7 years",
            10 to "10 years",
            16 to "More than 15 years")

    // The labels add Rwandan qualification names in brackets while keys 1 to 5 stay the same. A
    // stored 3 reads as Bachelor's degree (A0) here and as Bachelor's degree in EnglishConstants.
    val EDUCATION_LEVEL: Map<Int, String> = linkedMapOf(
            1 to "Secondary school (A-Level)",
            2 to "Advanced Diploma (A1)",
            3 to "Bachelor's degree (A0)",
            4 to "Master's degree",
            5 to "Doctorate (PhD)")

    val SPECIALITY: Map<Int, String> = linkedMapOf(
            1 to "Computer Science",
            2 to "Engineering",
            3 to "Medicine",
            4 to "Business Administration",
            5 to "Accounting and Finance",
            6 to "Law",
            7 to "Agriculture")

    val CAREER_LEVEL: Map<Int, String> = linkedMapOf(
            1 to "Student",
            2 to "Entry level",
            3 to "Experienced (non-manager)",
            4 to "Manager",
            5 to "Senior management")

    // These bands are in Rwandan francs and are not conversions of the USD bands. Key 2 means
    // 200K-500K RWF here but 500-1000 USD elsewhere, so a key picks a band within one table, not
    // an amount.
    val INCOME_RANGES: Map<Int, String> = linkedMapOf(
            1 to "Less than 200K RWF",
            2 to "200K-500K RWF",
            3 to "500K-1M RWF",
            4 to "1M-2M RWF",
            5 to "More than 2M RWF")

    val EMPLOYMENT_STATUS: Map<String, String> = linkedMapOf(
            "employed" to "Employed",
            "unemployed" to "Unemployed",
            "self_employed" to "Self-employed",
            "student" to "Student")

    // Honours classes replace the English grade words; key 1 is still the top grade and key 4 the
    // lowest.
    val GRADE: Map<Int, String> = linkedMapOf(
            1 to "First Class Honours",
            2 to "Second Class Upper Division",
            3 to "Second Class Lower Division",
            4 to "Pass")

    // Only key 7 is worded differently from EnglishConstants.
    val JOB_INDUSTRY: Map<Int, String> = linkedMapOf(
            1 to "Information Technology",
            2 to "Banking and Finance",
            3 to "Healthcare",
            4 to "Education",
            5 to "Agriculture",
            6 to "Telecommunications",
            7 to "NGO and Development")

    val COMPANY_SIZE: Map<Int, String> = linkedMapOf(
            1 to "1-10 employees",
            2 to "11-50 employees",
            3 to "51-200 employees",
            4 to "201-500 employees",
            5 to "More than 500 employees")

    val JOB_COMMIT: Map<Int, String> = linkedMapOf(
            1 to "Full time",
            2 to "Part time",
            3 to "Freelance",
            4 to "Internship")

    val JOB_TYPE: Map<Int, String> = linkedMapOf(
            1 to "Permanent",
            2 to "Contract",
            3 to "Temporary",
            4 to "Consultancy")

    // Keys are the age bands that BasicInfoFragment stores as ageRange.
    val AGE_RANGE: Map<Int, String> = linkedMapOf(
            1 to "18-21",
            2 to "22-25",
            3 to "26-28",
            4 to "29-32",
            5 to "33-38",
            6 to "39-50",
            7 to "Above 50")
}
