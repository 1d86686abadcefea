/*
 * Routes a publications fetch result to one of two callbacks: only a response whose status is "0"
 * reaches onUpdateSuccess.
 */
package net.belbelio.app.orooma.profile.publications

import net.belbelio.app.orooma.network.BaseProcessor

class GetPublicationProcessor(
    private val onUpdateSuccess: (publicationResponse: GetPublicationResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<GetPublicationResponseDto>() {

    override fun onSuccess(response: GetPublicationResponseDto) {
        if (response.status == "0") {
            onUpdateSuccess(response)
        } else {
            // Any other status goes to onUpdateFailure.
            onUpdateFailure()
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        // responseCode and message are dropped, so callers cannot tell this from a non-zero
        // status.
        onUpdateFailure()
    }
}
