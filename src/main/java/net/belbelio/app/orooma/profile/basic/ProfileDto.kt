/*
 * Holds the user's profile as Gson reads it from and writes it to JSON, with each property bound
 * to a snake_case key by @SerializedName. Every field except deviceId is nullable and starts null,
 * so a key missing from the JSON leaves it null. @NotEmpty marks the fields that must not be
 * empty, each carrying a resId.
 */
package net.belbelio.app.orooma.profile.basic

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.common.NotEmpty

class ProfileDto {

    @NotEmpty(resId = 2131296577)
    @SerializedName("first_name")
    var firstName: String? = null

    @NotEmpty(resId = 2131296679)
    @SerializedName("middle_name")
    var middleName: String? = null

    @NotEmpty(resId = 2131296644)
    @SerializedName("last_name")
    var lastName: String? = null

    /**
     * The private setter blocks assignment from Kotlin outside the class, but Gson writes the
     * backing field directly when reading JSON.
     */
    @SerializedName("email_verified")
    var emailVerified: Boolean? = null
        private set

    @NotEmpty(resId = 2131296773)
    @SerializedName("phone_number")
    var phoneNumber: String? = null

    @NotEmpty(resId = 2131296853)
    @SerializedName("other_phone_number")
    var otherPhoneNumber: String? = null

    @SerializedName("area")
    var area: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("country_of_residence")
    var countryOfResidence: String? = null

    @NotEmpty(resId = 2131296507)
    @SerializedName("date_of_birth")
    var dateOfBirth: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("nationality")
    var nationality: String? = null

    @SerializedName("martial_status")
    var martialStatus: String? = null

    @SerializedName("cv_url")
    var cvUrl: String? = null

    /**
     * This is a plain count, while the list fields below hold Int codes whose meanings are not
     * defined here.
     */
    @SerializedName("years_of_experience")
    var yearsOfExperience: Int? = null

    @SerializedName("age_range")
    var ageRange: Int? = null

    @SerializedName("job_type")
    var jobType: ArrayList<Int>? = null

    @SerializedName("job_role")
    var jobRole: ArrayList<Int>? = null

    @SerializedName("profile_summary")
    var profileSummary: String? = null

    @SerializedName("field_of_study")
    var fieldOfStudy: ArrayList<Int>? = null

    /**
     * As with emailVerified, only Gson deserialisation can fill this from outside the class.
     */
    @SerializedName("is_profile_complete")
    var isProfileCompleted: Boolean? = null
        private set

    @SerializedName("cv_photo")
    var cvPhoto: String? = null

    @SerializedName("targeted_salary")
    var targetedSalary: ArrayList<Int>? = null

    @SerializedName("employment_status")
    var employmentStatus: String? = null

    @SerializedName("job_commitment")
    var jobCommitment: ArrayList<Int>? = null

    /**
     * The value is computed once when an instance is constructed and is sent with the other fields
     * on serialisation.
     */
    @SerializedName("device_id")
    val deviceId: String = CommonFunctions.getPlayerId()

    /**
     * Nullable Booleans keep an unanswered question (null) apart from an explicit false.
     */
    @SerializedName("has_driving_license")
    var hasDrivingLicense: Boolean? = null

    @SerializedName("has_car")
    var hasCar: Boolean? = null
}
