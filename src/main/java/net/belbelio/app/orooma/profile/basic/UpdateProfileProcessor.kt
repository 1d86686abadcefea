/*
 * Routes an update response to one of two callbacks. Only status "0" counts as success. Any other
 * status, and any failure reported by BaseProcessor, goes to onUpdateFailure with a code and a
 * message.
 */
package net.belbelio.app.orooma.profile.basic

import net.belbelio.app.orooma.network.BaseProcessor
import net.belbelio.app.orooma.network.BasicResponse

class UpdateProfileProcessor(private val onUpdateSuccess: () -> Unit, private val onUpdateFailure: (String,String) -> Unit) : BaseProcessor<BasicResponse>()
{
    override fun onSuccess(response: BasicResponse) {
        // The check is a string comparison, so a status of "1" goes to onUpdateFailure along with
        // the response's msg.
        if (response.status == "0"){
            onUpdateSuccess()
        }else{
            onUpdateFailure(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onUpdateFailure(responseCode, message)
    }
}
