/*
 * Routes an award fetch result to one of two callbacks. Success applies only when status is the
 * string "0"; any other status, and any transport failure, invokes the failure callback with no
 * details.
 */
package net.belbelio.app.orooma.profile.awards

import net.belbelio.app.orooma.network.BaseProcessor

class GetAwardsProcessor(
    private val onUpdateSuccess: (GetAwardResponseDto) -> Unit,
    private val onUpdateFailure: () -> Unit
) : BaseProcessor<GetAwardResponseDto>() {

    override fun onSuccess(response: GetAwardResponseDto) {
        if (response.status == "0") {
            onUpdateSuccess(response)
        } else {
            onUpdateFailure()
        }
    }

    /**
     * The response code and message are dropped, since the failure callback takes no arguments.
     */
    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure()
    }

}
