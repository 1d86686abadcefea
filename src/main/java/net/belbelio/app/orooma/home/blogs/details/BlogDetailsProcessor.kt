/*
 * Adapts BaseProcessor to two lambdas. A response that arrives counts as success only when its
 * status is "0". Any other status, for example "11", reaches failure as (status, msg), in the same
 * shape as a transport failure.
 */
package net.belbelio.app.orooma.home.blogs.details

import net.belbelio.app.orooma.home.blogs.BlogDetailsResponse
import net.belbelio.app.orooma.network.BaseProcessor

class BlogDetailsProcessor(
    private val success: (BlogDetailsResponse) -> Unit,
    private val failure: (String, String) -> Unit
) :
    BaseProcessor<BlogDetailsResponse>() {

    override fun onSuccess(response: BlogDetailsResponse) {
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
