/*
 * Turns registration results into two callbacks: success passes on the access token from the
 * response data, and failure forwards the code and message unchanged.
 */
package net.belbelio.app.orooma.login.signup

import net.belbelio.app.orooma.network.BaseProcessor

class RegistrationProcessor(
        private val onSuccess: (String) -> Unit,
        private val onRegisterFailure: (responseCode: String, message: String) -> Unit
) : BaseProcessor<RegistrationResponse>() {
    override fun onSuccess(response: RegistrationResponse) {
        onSuccess.invoke(response.data.accessToken)
    }

    override fun onFailure(responseCode: String, message: String) {
        onRegisterFailure.invoke(responseCode, message)
    }

}
