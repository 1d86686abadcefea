/*
 * Sends profile, education and work-experience updates to the server through a new ServerCaller on
 * each call, and passes the outcome to the caller's callbacks. Failures are forwarded with their
 * response code and message unchanged. Only a successful profile update is also written to local
 * storage.
 */
package net.belbelio.app.orooma.profile.basic

import android.content.Context
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.gewsudan.common.PersistenceManager

class ProfileInteractor(internal val context: Context) {

    private val persistenceManager = PersistenceManager(context)

    fun updateProfile(
        profileDto: ProfileDto, onSuccess: () -> Unit,
        onFailure: (responseCode: String, message: String) -> Unit
    ) {

        // onSuccess runs before the profile is saved, so code inside it that reads the stored
        // profile still sees the previous value, and if onSuccess throws, the save is skipped.
        val updateProfileSuccess = {
            onSuccess()
            saveUserProfile(profileDto)
        }

        ServerCaller(context).updateProfile(profileDto, updateProfileSuccess,
            { responseCode: String, message: String -> onFailure(responseCode, message) })
    }

    private fun saveUserProfile(profileDto: ProfileDto) {
        // Replaces the whole stored profile with the sent DTO rather than merging fields.
        persistenceManager.userProfile = profileDto
    }

    fun updateEducation(
        postEducationRequestDto: PostEducationRequestDto,
        onSuccess: () -> Unit,
        onFailure: (responseCode: String, message: String) -> Unit
    ) {

        // Unlike updateProfile, nothing is stored locally on success; the callback is only
        // forwarded.
        val updateEducationSuccess = {
            onSuccess()
        }

        ServerCaller(context).updateEducation(postEducationRequestDto, updateEducationSuccess,
            { responseCode: String, message: String -> onFailure(responseCode, message) })
    }

    fun updateWorkExperience(
        postWorkExperienceRequestDto: PostWorkExperienceRequestDto,
        onSuccess: () -> Unit,
        onFailure: (responseCode: String, message: String) -> Unit
    ) {
        val updateWorkExperienceSuccess = {
            onSuccess()
        }
        ServerCaller(context).updateWorkExperience(postWorkExperienceRequestDto, updateWorkExperienceSuccess,
            { responseCode: String, message: String -> onFailure(responseCode, message) })
    }
}
