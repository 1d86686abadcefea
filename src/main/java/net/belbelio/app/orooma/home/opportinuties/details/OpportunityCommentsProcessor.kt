/*
 * Adapts the two BaseProcessor hooks to caller-supplied success and failure lambdas, so a
 * transport-level success can still end in failure.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import net.belbelio.app.orooma.network.BaseProcessor

class OpportunityCommentsProcessor(
    private val success: ((response: OpportunityCommentsResponse) -> Unit),
    private val failure: ((responseCode: String, message: String) -> Unit)
) : BaseProcessor<OpportunityCommentsResponse>() {
    override fun onSuccess(response: OpportunityCommentsResponse) {
        // Only status "0" counts as success; any other status sends the status and msg to failure.
        if (response.status == "0") {
            success(response)
        } else {
            failure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        failure(responseCode, message)
    }
}
