/*
 * Sends a blog-comments result to one of two callbacks. A response with status "0" goes to
 * success; any other status, or a transport failure, goes to failure with a code and message.
 */
package net.belbelio.app.orooma.home.blogs.details

import net.belbelio.app.orooma.network.BaseProcessor

class BlogCommentsProcessor (private val success: (BlogCommentsResponse) -> Unit,
                             private val failure: (String, String) -> Unit) : BaseProcessor<BlogCommentsResponse>() {

    override fun onSuccess(response: BlogCommentsResponse) {
        // A call that reached the server can still fail: status "1" with msg "x" calls
        // failure("1", "x").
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
