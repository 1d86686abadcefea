package net.belbelio.app.orooma.common

/**
 * English lookup tables, read by LocalizedConstants when the locale language is "en". Each map keeps
 * insertion order, because callers turn a shown label back into its key by position
 * (keys.elementAt(values.indexOf(label))). The keys are the ids sent to and read from the server,
 * so they match those of ArabicConstants and RwandaConstants.
 */
class EnglishConstants
{

    val GENDERS: LinkedHashMap<String, String> = linkedMapOf(
            "M" to "Male",
            "F" to "Female")

    val JOB_ROLES: LinkedHashMap<Int, String> = linkedMapOf(
            1 to "Software Development",
            2 to "Accounting and Finance",
            3 to "Sales and Marketing",
            4 to "Engineering",
            5 to "Healthcare",
            6 to "Administration")

    // Sub role id to (parent JOB_ROLES key, label). Labels are unique across the whole map, no id is
    // 100 (the id for "no sub role") and no label is "Other" (the screens add that choice).
    val SUB_ROLES: Map<Int, Pair<Int, String>> = linkedMapOf(
            1 to Pair(1, "Mobile Developer"),
            2 to Pair(1, "Web Developer"),
            3 to Pair(1, "Software Tester"),
            4 to Pair(2, "Accountant"),
            5 to Pair(2, "Auditor"),
            6 to Pair(3, "Sales Representative"),
            7 to Pair(3, "Marketing Specialist"),
            8 to Pair(5, "Nurse"))

    // Country code (ISO 3166-1 alpha-2) to country name.
    val COUNTRIES_CODES: Map<String, String> = linkedMapOf(
            "SD" to "Sudan",
            "SS" to "South Sudan",
            "EG" to "Egypt",
            "SA" to "Saudi Arabia",
            "KE" to "Kenya",
            "UG" to "Uganda",
            "TZ" to "Tanzania",
            "RW" to "Rwanda")

    // Language code (ISO 639-1) to language name.
    val LANGUAGES: Map<String, String> = linkedMapOf(
            "ar" to "Arabic",
            "en" to "English",
            "fr" to "French",
            "de" to "German",
            "sw" to "Swahili",
            "rw" to "Kinyarwanda")

    val TOOL_PRO: Map<Int, String> = linkedMapOf(
            1 to "Beginner",
            2 to "Intermediate",
            3 to "Advanced",
            4 to "Expert")

    val LANG_PRO: Map<Int, String> = linkedMapOf(
            1 to "Beginner",
            2 to "Intermediate",
            3 to "Advanced",
            4 to "Fluent",
            5 to "Native")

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

    val EDUCATION_LEVEL: Map<Int, String> = linkedMapOf(
            1 to "High school",
            2 to "Diploma",
            3 to "Bachelor's degree",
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

    val INCOME_RANGES: Map<Int, String> = linkedMapOf(
            1 to "Less than 500 USD",
            2 to "500-1000 USD",
            3 to "1000-2000 USD",
            4 to "2000-4000 USD",
            5 to "More than 4000 USD")

    val EMPLOYMENT_STATUS: Map<String, String> = linkedMapOf(
            "employed" to "Employed",
            "unemployed" to "Unemployed",
            "self_employed" to "Self-employed",
            "student" to "Student")

    val GRADE: Map<Int, String> = linkedMapOf(
            1 to "Excellent",
            2 to "Very good",
            3 to "Good",
            4 to "Pass")

    val JOB_INDUSTRY: Map<Int, String> = linkedMapOf(
            1 to "Information Technology",
            2 to "Banking and Finance",
            3 to "Healthcare",
            4 to "Education",
            5 to "Agriculture",
            6 to "Telecommunications",
            7 to "NGO and Humanitarian")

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
