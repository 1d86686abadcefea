/*
 * Routes a BasicResponse to one of two callbacks. A status of "0" counts as success. Any other
 * status, and any transport failure, goes to onUpdateFailure with a code and a message.
 */
package net.belbelio.app.orooma.common

import net.belbelio.app.orooma.network.BaseProcessor
import net.belbelio.app.orooma.network.BasicResponse

class BasicResponseProcessor(private val onUpdateSuccess: () -> Unit, private val onUpdateFailure: (String, String) -> Unit)
    : BaseProcessor<BasicResponse>() {
    override fun onSuccess(response: BasicResponse) {
        if(response.status == "0") {
            onUpdateSuccess.invoke()
        } else {
            onUpdateFailure.invoke(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure.invoke(responseCode, message)
    }
}
