/*
 * Sorts a server reply into success or failure. A reply is passed on as success only when its
 * status is "0". Otherwise its status and msg go to failure, in the same two-string form as
 * transport failures.
 */
package net.belbelio.app.orooma.home.blogs

import net.belbelio.app.orooma.network.BaseProcessor

class BlogsProcessor(
    private val success: (BlogsResponse) -> Unit,
    private val failure: (String, String) -> Unit
): BaseProcessor<BlogsResponse>() {

    override fun onSuccess(response: BlogsResponse) {
        if (response.status == "0") success(response)
        else failure(response.status, response.msg)
    }

    override fun onFailure(responseCode: String, message: String) {
        failure(responseCode, message)
    }
}
