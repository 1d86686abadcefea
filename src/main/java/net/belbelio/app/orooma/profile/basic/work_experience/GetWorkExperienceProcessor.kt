/*
 * Routes a parsed work-experience response to one of two callbacks: success only when its status
 * is "0", otherwise the failure callback, which also receives failures reported through onFailure.
 */
package net.belbelio.app.orooma.profile.basic.work_experience

import net.belbelio.app.orooma.network.BaseProcessor

class GetWorkExperienceProcessor(private val onUpdateSuccess: ((GetWorkExperienceResponseDto) -> Unit),
                                    private val onUpdateFailure: ((responseCode: String, message: String) -> Unit)) :
    BaseProcessor<GetWorkExperienceResponseDto>() {

    override fun onSuccess(response: GetWorkExperienceResponseDto) {
        // status "0" marks a successful response
        if (response.status == "0") {
            onUpdateSuccess.invoke(response)
        } else {
            // The response status string is passed as the response code.
            onUpdateFailure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure(responseCode, message)
    }
}
