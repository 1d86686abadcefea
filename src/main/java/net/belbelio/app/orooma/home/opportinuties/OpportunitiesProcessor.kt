/*
 * Routes a parsed OpportunitiesResponse by its status field. Only status "0" calls success; every
 * other status, and each failure reported by BaseProcessor, calls failure with a code and a
 * message.
 */
package net.belbelio.app.orooma.home.opportinuties

import net.belbelio.app.orooma.network.BaseProcessor

class OpportunitiesProcessor(
    private val success: (OpportunitiesResponse) -> Unit,
    private val failure: (String, String) -> Unit
) : BaseProcessor<OpportunitiesResponse>() {
    override fun onSuccess(response: OpportunitiesResponse) {
        // The status is compared as a string, so "0" counts as success but "00" does not.
        if (response.status == "0")
            success(response)
        else
            failure(response.status, response.msg)
    }

    override fun onFailure(responseCode: String, message: String) {
        failure(responseCode, message)
    }
}
