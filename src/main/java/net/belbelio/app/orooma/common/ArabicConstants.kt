/*
 * Holds the Arabic label for each id the app exchanges with the server, as one insertion-ordered
 * map per choice list. A screen can show a map's labels in a fixed order and recover the id from
 * the chosen label's position. Nothing here changes the maps after they are built, and each
 * instance builds its own copies. The keys, not the labels, carry meaning elsewhere, so changing a
 * key here would break its match with EnglishConstants and RwandaConstants.
 */
package net.belbelio.app.orooma.common

/**
 * Arabic lookup tables, read by LocalizedConstants for every locale language other than "en". The
 * keys and their order are those of EnglishConstants; only the labels are translated.
 */
class ArabicConstants
{

    // Declared as LinkedHashMap, like JOB_ROLES. The other tables are declared as Map, though
    // linkedMapOf gives them the same insertion order.
    val GENDERS: LinkedHashMap<String, String> = linkedMapOf(
            "M" to "ذكر",
            "F" to "أنثى")

    // Keys 1 to 6 are the parent ids that SUB_ROLES points at; keys 4 and 6 have no sub role
    // there, and key 5 has only one.
    val JOB_ROLES: LinkedHashMap<Int, String> = linkedMapOf(
            1 to "تطوير البرمجيات",
            2 to "المحاسبة والمالية",
            3 to "المبيعات والتسويق",
            4 to "الهندسة",
            5 to "الرعاية الصحية",
            6 to "الإدارة")

    // Sub role id to (parent JOB_ROLES key, label), as in EnglishConstants.
    val SUB_ROLES: Map<Int, Pair<Int, String>> = linkedMapOf(
            1 to Pair(1, "مطور تطبيقات الجوال"),
            2 to Pair(1, "مطور مواقع الويب"),
            3 to Pair(1, "مختبر برمجيات"),
            4 to Pair(2, "محاسب"),
            5 to Pair(2, "مراجع حسابات"),
            6 to Pair(3, "مندوب مبيعات"),
            7 to Pair(3, "أخصائي تسويق"),
            8 to Pair(5, "ممرض"))

    // Same order as EnglishConstants, so a label's index maps to the same code in both;
    // RwandaConstants reorders this list.
    val COUNTRIES_CODES: Map<String, String> = linkedMapOf(
            "SD" to "السودان",
            "SS" to "جنوب السودان",
            "EG" to "مصر",
            "SA" to "المملكة العربية السعودية",
            "KE" to "كينيا",
            "UG" to "أوغندا",
            "TZ" to "تنزانيا",
            "RW" to "رواندا")

    // The keys are language codes and the labels are the Arabic names of those languages.
    val LANGUAGES: Map<String, String> = linkedMapOf(
            "ar" to "العربية",
            "en" to "الإنجليزية",
            "fr" to "الفرنسية",
            "de" to "الألمانية",
            "sw" to "السواحيلية",
            "rw" to "الكينيارواندية")

    val TOOL_PRO: Map<Int, String> = linkedMapOf(
            1 to "مبتدئ",
            2 to "متوسط",
            3 to "متقدم",
            4 to "خبير")

    // Its first three labels match TOOL_PRO's, but each map is a separate list; a position lookup
    // needs labels to be unique only within one map.
    val LANG_PRO: Map<Int, String> = linkedMapOf(
            1 to "مبتدئ",
            2 to "متوسط",
            3 to "متقدم",
            4 to "طليق",
            5 to "اللغة الأم")

    val TOOL_YOE: Map<Int, String> = linkedMapOf(
            1 to "أقل من سنة",
            2 to "1-2 سنوات",
            3 to "3-5 سنوات",
            4 to "أكثر من 5 سنوات")

    // The keys are not consecutive. In the order 0, 1, 2, 3, 5, 7, 10, 16, the label for 10 years
    // sits at index 6, so the key must come from keys.elementAt(6), not from the index itself.
    val YOE: Map<Int, String> = linkedMapOf(
            0 to "حديث التخرج/بدون خبرة",
            1 to "سنة واحدة",
            2 to "سنتان",
            3 to "3 سنوات",
            5 to "5 سنوات",
            7 to "7 سنوات",
            10 to "10 سنوات",
            16 to "أكثر من 15 سنة")

    val EDUCATION_LEVEL: Map<Int, String> = linkedMapOf(
            1 to "الثانوية العامة",
            2 to "دبلوم",
            3 to "بكالوريوس",
            4 to "ماجستير",
            5 to "دكتوراه")

    val SPECIALITY: Map<Int, String> = linkedMapOf(
            1 to "علوم الحاسوب",
            2 to "الهندسة",
            3 to "الطب",
            4 to "إدارة الأعمال",
            5 to "المحاسبة والمالية",
            6 to "القانون",
            7 to "الزراعة")

    val CAREER_LEVEL: Map<Int, String> = linkedMapOf(
            1 to "طالب",
            2 to "مبتدئ",
            3 to "ذو خبرة (غير مدير)",
            4 to "مدير",
            5 to "إدارة عليا")

    // These bands are in US dollars, matching EnglishConstants; RwandaConstants uses the same keys
    // for bands in RWF.
    val INCOME_RANGES: Map<Int, String> = linkedMapOf(
            1 to "أقل من 500 دولار",
            2 to "500-1000 دولار",
            3 to "1000-2000 دولار",
            4 to "2000-4000 دولار",
            5 to "أكثر من 4000 دولار")

    // This table uses string keys, unlike the numeric tables around it.
    val EMPLOYMENT_STATUS: Map<String, String> = linkedMapOf(
            "employed" to "موظف",
            "unemployed" to "عاطل عن العمل",
            "self_employed" to "أعمال حرة",
            "student" to "طالب")

    // Key 1 is the highest grade and key 4 the lowest.
    val GRADE: Map<Int, String> = linkedMapOf(
            1 to "ممتاز",
            2 to "جيد جداً",
            3 to "جيد",
            4 to "مقبول")

    val JOB_INDUSTRY: Map<Int, String> = linkedMapOf(
            1 to "تقنية المعلومات",
            2 to "البنوك والتمويل",
            3 to "الرعاية الصحية",
            4 to "التعليم",
            5 to "الزراعة",
            6 to "الاتصالات",
            7 to "المنظمات والعمل الإنساني")

    val COMPANY_SIZE: Map<Int, String> = linkedMapOf(
            1 to "1-10 موظفين",
            2 to "11-50 موظفاً",
            3 to "51-200 موظف",
            4 to "201-500 موظف",
            5 to "أكثر من 500 موظف")

    val JOB_COMMIT: Map<Int, String> = linkedMapOf(
            1 to "دوام كامل",
            2 to "دوام جزئي",
            3 to "عمل حر",
            4 to "تدريب")

    val JOB_TYPE: Map<Int, String> = linkedMapOf(
            1 to "دائم",
            2 to "عقد",
            3 to "مؤقت",
            4 to "استشاري")

    // Keys are the age bands that BasicInfoFragment stores as ageRange.
    val AGE_RANGE: Map<Int, String> = linkedMapOf(
            1 to "18-21",
            2 to "22-25",
            3 to "26-28",
            4 to "29-32",
            5 to "33-38",
            6 to "39-50",
            7 to "أكثر من 50")
}
