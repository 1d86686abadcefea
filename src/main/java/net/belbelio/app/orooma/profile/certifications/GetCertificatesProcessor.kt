/*
 * Sends a certificates fetch result to one of two callbacks, and only a parsed reply whose status
 * is "0" reaches onUpdateSuccess.
 */
package net.belbelio.app.orooma.profile.certifications

import net.belbelio.app.orooma.network.BaseProcessor

class GetCertificatesProcessor (
    private val onUpdateSuccess: (GetCertificateResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<GetCertificateResponseDto>() {

    override fun onSuccess(response: GetCertificateResponseDto) {
        // A non-zero status and a transport failure both call onUpdateFailure with no arguments,
        // so callers cannot tell them apart.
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
