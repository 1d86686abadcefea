/*
 * Routes a bloggers reply to one of the two callbacks given at construction and keeps no state of
 * its own. A reply whose status is not "0" goes to the same failure callback that onFailure uses,
 * carrying the server's status and msg. Callers therefore cannot tell a refused request from a
 * failed call by the callback alone.
 */
package net.belbelio.app.orooma.home.blogers

import net.belbelio.app.orooma.network.BaseProcessor

/**
 * Same status rule as ProfilePercentageProcessor: "0" succeeds, anything else becomes a failure.
 */
class BloggersProcessor (private val success: (response: GetBloggersResponse)-> Unit,
                       private val failure: (responseCode: String, message: String)-> Unit):
    BaseProcessor<GetBloggersResponse>() {
    override fun onSuccess(response: GetBloggersResponse) {
        if (response.status == "0") {
            success.invoke(response)
        } else {
            failure.invoke(response.status, response.msg)
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        failure.invoke(responseCode, message)
    }

}
