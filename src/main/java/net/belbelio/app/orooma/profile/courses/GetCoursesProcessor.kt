/*
 * Sends a courses fetch result to one of two callbacks, and only a parsed reply whose status is
 * "0" reaches onUpdateSuccess.
 */
package net.belbelio.app.orooma.profile.courses

import net.belbelio.app.orooma.network.BaseProcessor

class GetCoursesProcessor (
    private val onUpdateSuccess: (GetCourseResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<GetCourseResponseDto>() {

    override fun onSuccess(response: GetCourseResponseDto) {
        // A non-zero status and a transport failure both call onUpdateFailure, so the code and
        // message are lost.
        if (response.status == "0") {
            onUpdateSuccess(response)
        } else {
            onUpdateFailure()
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure()
    }
}
