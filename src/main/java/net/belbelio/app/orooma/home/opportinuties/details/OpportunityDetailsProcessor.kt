/*
 * Adapts an opportunity details reply to two callbacks. A reply counts as success only when its
 * status is "0". Any other status goes to failure as the code plus the message, as do failures
 * reported through onFailure.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsResponse
import net.belbelio.app.orooma.network.BaseProcessor

class OpportunityDetailsProcessor(
    private val success: (OpportunityDetailsResponse) -> Unit, private val failure: (String, String) -> Unit
) : BaseProcessor<OpportunityDetailsResponse>() {
    override fun onSuccess(response: OpportunityDetailsResponse) {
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
