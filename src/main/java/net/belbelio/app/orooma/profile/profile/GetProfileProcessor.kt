/*
 * Routes a profile-fetch result to callbacks: status "0" passes the nested profile to the success
 * callback, and any other status passes the status and message to the failure callback.
 */
package net.belbelio.app.orooma.profile.profile

import net.belbelio.app.orooma.network.BaseProcessor
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.ProfileResponseDto

class GetProfileProcessor(private val onUpdateSuccess: (ProfileDto) -> Unit, private val onUpdateFailure: (String, String) -> Unit) : BaseProcessor<ProfileResponseDto>() {
    override fun onSuccess(response: ProfileResponseDto) {
        if (response.status == "0") {
            onUpdateSuccess.invoke(response.data.profile)
        } else {
            onUpdateFailure.invoke(response.status, response.msg)
        }
    }

    /**
     * Transport failures reuse the failure callback, with the response code in the status
     * position.
     */
    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure.invoke(responseCode, message)
    }

}
