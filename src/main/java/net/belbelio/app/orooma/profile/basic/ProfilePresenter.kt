/*
 * Checks profile, education and work-experience form input, sends it to the server through
 * ProfileInteractor, and turns failures into view calls. Also loads the education and
 * work-experience lists through ServerCaller. Each update follows the same path: a private
 * validator stops at the first empty field and shows its error, then the loading state is shown,
 * then the interactor is called. On failure, a connection error shows the connection message,
 * UNAUTHORIZED logs out through the current activity, and any other code shows the server's
 * message. The view and one interactor, built at construction, are the only shared state.
 */
package net.belbelio.app.orooma.profile.basic

import java.util.ArrayList

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.education.EducationEntry
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry
import net.belbelio.app.orooma.profile.basicinfo.BasicInfoFragment

/**
 * Every result goes back through profileView, so the presenter works the same with any ProfileView
 * implementation, including the fragment adapter below.
 */
class ProfilePresenter(private val profileView: ProfileView) {
    /** BasicInfoFragment drives its own views; its activity is read at each call. */
    constructor(fragment: BasicInfoFragment) : this(object : ProfileView {
        // Fragment.activity is null while the fragment is not attached, so the calls below that
        // use activity guard it with ?.let.
        override val activity get() = fragment.activity
        override fun getString(resId: Int) = fragment.getString(resId)
        override fun showUpdateProfileLoading() = fragment.showUpdateProfileLoading()
        override fun showConnectionError() = fragment.showConnectionError()
        override fun showUpdateFailed(message: String) = fragment.showUpdateFailed(message)
        override fun showFieldError(resId: Int, message: String) = fragment.showFieldError(resId, message)
        override fun showFieldError(message: String) = fragment.showFieldError(message)
    })

    /**
     * Built once, from whatever activity exists at construction. If there is none yet, the
     * application context is used and kept for the presenter's whole lifetime.
     */
    private val profileInteractor = ProfileInteractor(
        profileView.activity ?: App.applicationContext()
    )

    /**
     * Nothing is sent and no loading is shown unless every profile check passes. onSuccess takes
     * no arguments, so the caller must reload any data it needs.
     */
    fun updateProfileClicked(profileDto: ProfileDto, onSuccess: () -> Unit) {
        if (profileFieldsValid(profileDto)) {
            profileView.showUpdateProfileLoading()
            // The failure lambda gets the response code and the server message, and the code picks
            // which view call runs.
            profileInteractor.updateProfile(profileDto, { onSuccess() },
                { responseCode, message ->
                    when (responseCode) {
                        RestService.CONNECTION_ERROR_RESPONSE -> {
                            profileView.showConnectionError()
                        }
                        RestService.UNAUTHORIZED -> {
                            // If the activity is already gone, an unauthorized response is dropped
                            // with no logout and no message.
                            profileView.activity?.let { logout(it) }
                        }
                        else -> {
                            profileView.showUpdateFailed(message)
                        }
                    }
                })
        }
    }

    /**
     * Checks run in a fixed order and return at the first failure, so only one error shows at a
     * time. For example, a DTO with an empty last name and a null gender shows only the last-name
     * error. Fields with an input id get the id overload, which shows the error at that input. The
     * rest use the message-only overload.
     */
    private fun profileFieldsValid(profileDto: ProfileDto): Boolean {
        if (profileDto.firstName == "") {
            val message = profileView.getString(R.string.firstname_error)
            profileView.showFieldError(R.id.firstName, message)
            return false
        }

        if (profileDto.lastName == "") {
            val message = RestService.context.getString(R.string.lastname_error)
            profileView.showFieldError(R.id.lastName, message)
            return false
        }

        // Gender has no input id here, so its error goes through the message-only overload.
        if (profileDto.gender == null) {
            val message = RestService.context.getString(R.string.gender_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.dateOfBirth == "") {
            val message = RestService.context.getString(R.string.birthdate_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.phoneNumber == "") {
            val message = RestService.context.getString(R.string.phone_error)
            profileView.showFieldError(R.id.phoneNumber, message)
            return false
        }

        // isNullOrEmpty rejects both null and "", while the text checks above only match "".
        if (profileDto.nationality.isNullOrEmpty()) {
            val message = RestService.context.getString(R.string.nationality_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.countryOfResidence.isNullOrEmpty()) {
            val message = RestService.context.getString(R.string.country_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.city == "") {
            val message = RestService.context.getString(R.string.city_error)
            profileView.showFieldError(R.id.city, message)
            return false
        }

        // This check and the ones after it only test for null, so any non-null value passes.
        if (profileDto.yearsOfExperience == null) {
            val message = RestService.context.getString(R.string.yoe_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.fieldOfStudy == null) {
            val message = RestService.context.getString(R.string.study_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.jobType == null) {
            val message = RestService.context.getString(R.string.job_type_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.jobCommitment == null) {
            val message = RestService.context.getString(R.string.job_commitment_error)
            profileView.showFieldError(message)
            return false
        }

        if (profileDto.jobRole == null) {
            val message = RestService.context.getString(R.string.job_role_error)
            profileView.showFieldError(message)
            return false
        }

        return true
    }

    /**
     * Checks institution, field of study, start date, end date and degree, in that order, stopping
     * at the first missing one. The messages are fixed English strings, not string resources.
     */
    private fun educationFieldsValid(postEducation: PostEducationRequestDto): Boolean {
        if (postEducation.institution == "") {
            profileView.showFieldError(R.id.university, "University cannot be empty")
            return false
        }

        if (postEducation.fieldOfStudy == "") {
            profileView.showFieldError(R.id.specialization, "Specialization cannot be empty")
            return false
        }

        if (postEducation.startDate == null) {
            profileView.showFieldError(R.id.startDate, "Start Date cannot be empty")
            return false
        }

        if (postEducation.endDate == null) {
            profileView.showFieldError(R.id.graduationDate, "Graduation date cannot be empty")
            return false
        }
        if (postEducation.degreeId == null) {
            profileView.showFieldError(R.id.degree, "Degree cannot be empty")
            return false
        }

        return true
    }

    /**
     * Eight checks in order. company is tested against "" and the other seven only against null.
     * Each failure marks its own input id and stops the checks.
     */
    private fun workFieldsValid(postWorkExperienceRequestDto: PostWorkExperienceRequestDto): Boolean {
        if (postWorkExperienceRequestDto.company == "") {
            profileView.showFieldError(R.id.workCompanyName, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.countryCode == null) {
            profileView.showFieldError(R.id.workCountry, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.careerLevel == null) {
            profileView.showFieldError(R.id.workCareerLevel, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.sinceMonth == null) {
            profileView.showFieldError(R.id.workPeriodStartDate, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.title == null) {
            profileView.showFieldError(R.id.workJobTitle, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.role == null) {
            profileView.showFieldError(R.id.workJobRole, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.companyIndustry == null) {
            profileView.showFieldError(R.id.workCompanyIndustry, "First name cannot be empty")
            return false
        }

        if (postWorkExperienceRequestDto.companySize == null) {
            profileView.showFieldError(R.id.workCompanySize, "First name cannot be empty")
            return false
        }



        return true
    }

    /**
     * Same flow as updateProfileClicked: validate, show loading, send, then map the failure code
     * onto the same three view outcomes.
     */
    fun updateEducation(postEducationRequestDto: PostEducationRequestDto, onSuccess: () -> Unit) {
        if (educationFieldsValid(postEducationRequestDto)) {
            profileView.showUpdateProfileLoading()
            profileInteractor.updateEducation(postEducationRequestDto, { onSuccess() },
                { responseCode, message ->
                    when (responseCode) {
                        RestService.CONNECTION_ERROR_RESPONSE -> {
                            profileView.showConnectionError()
                        }
                        RestService.UNAUTHORIZED -> {
                            profileView.activity?.let { logout(it) }
                        }
                        else -> {
                            profileView.showUpdateFailed(message)
                        }
                    }
                })
        }
    }

    // Fields are only validated for an actual work experience entry
    fun updateWorkExperience(isWorkExperience: Boolean, postWorkExperienceRequestDto: PostWorkExperienceRequestDto, onSuccess: () -> Unit){
        // When isWorkExperience is false, the DTO is sent without any field checks.
        if(isWorkExperience) {
            if (workFieldsValid(postWorkExperienceRequestDto))
                sendWorkExperience(onSuccess, postWorkExperienceRequestDto)
        }else{
            sendWorkExperience(onSuccess, postWorkExperienceRequestDto)
        }

    }

    /**
     * Shared by both branches of updateWorkExperience. The loading state is shown before the
     * request, and the same failure mapping as the other updates follows.
     */
    private fun sendWorkExperience(
        onSuccess: () -> Unit,
        postWorkExperienceRequestDto: PostWorkExperienceRequestDto
    ) {
        profileView.showUpdateProfileLoading()
        profileInteractor.updateWorkExperience(postWorkExperienceRequestDto, { onSuccess() },
            { responseCode, message ->
                when (responseCode) {
                    RestService.CONNECTION_ERROR_RESPONSE -> {
                        profileView.showConnectionError()
                    }
                    RestService.UNAUTHORIZED -> {
                        profileView.activity?.let { logout(it) }
                    }
                    else -> {
                        profileView.showUpdateFailed(message)
                    }
                }
            })
    }

    /**
     * Runs only while an activity is attached. With none, neither callback fires and the caller
     * never hears back. A new ServerCaller is made from the current activity on each call.
     * onSuccess gets only the entries list from the response's data.
     */
    fun getEducation(onSuccess: (entries: ArrayList<EducationEntry>) -> Unit) {
        profileView.activity?.let {
            ServerCaller(it).getEducation(
                { response -> onSuccess(response.data.entries) },
                { code, message ->
                    if (code == RestService.UNAUTHORIZED) {
                        // The activity is read again when the response arrives because the
                        // fragment may have detached while waiting. Codes other than UNAUTHORIZED
                        // give no view feedback.
                        profileView.activity?.let { it1 -> logout(it1) }
                    }
                }
            )
        }
    }

    /**
     * Same pattern as getEducation, for work-experience entries: it needs an attached activity,
     * makes a fresh ServerCaller and passes on only data.entries.
     */
    fun getWorkExperience(onSuccess: (entries: ArrayList<WorkExperienceEntry>) -> Unit) {
        profileView.activity?.let {
            ServerCaller(it).getWorkExperience(
                { response -> onSuccess(response.data.entries) },
                { code, message ->
                    if (code == RestService.UNAUTHORIZED) {
                        // Only UNAUTHORIZED is acted on, logging out if an activity is still
                        // attached. Every other failure is ignored.
                        profileView.activity?.let { it1 -> logout(it1) }
                    }
                }
            )
        }
    }
}
