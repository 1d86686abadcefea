/*
 * Routes a tools fetch result to one of two callbacks: only a response whose status is "0" reaches
 * onUpdateSuccess.
 */
package net.belbelio.app.orooma.profile.tools

import net.belbelio.app.orooma.network.BaseProcessor

class GetToolsProcessor(
    private val onUpdateSuccess: (toolResponse: GetToolResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<GetToolResponseDto>() {

    override fun onSuccess(response: GetToolResponseDto) {
        if (response.status == "0") {
            onUpdateSuccess(response)
        } else {
            onUpdateFailure()
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        // Transport failures also end here, and responseCode and message are dropped.
        onUpdateFailure()
    }
}
