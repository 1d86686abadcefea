/*
 * Turns the network result of a keywords request into one of two callbacks. A response with status
 * "0" goes to the success callback, and any other status goes to the failure callback.
 */
package net.belbelio.app.orooma.profile.keywords

import net.belbelio.app.orooma.network.BaseProcessor

class GetKeywordsProcessor(private val onUpdateSuccess: (KeywordsResponse) -> Unit,
                           private val onUpdateFailure: (responseCode: String, message: String) -> Unit)
    : BaseProcessor<KeywordsResponse>() {

    override fun onSuccess(response: KeywordsResponse) {
        // a status other than "0" is reported as a failure
        if (response.status == "0") {
            this.onUpdateSuccess(response)
        } else {
            // The response's own status and msg are passed as the failure code and message.
            this.onUpdateFailure(response.status, response.msg)
        }
    }

    /**
     * Passes the failure code and message on unchanged, so callers handle both kinds of failure
     * through one callback.
     */
    override fun onFailure(responseCode: String, message: String) {
        this.onUpdateFailure(responseCode, message)
    }

}
