/*
 * Sends the blog screen's requests through ServerCaller and reports each outcome to a
 * BlogDetailsCallback. Every request except addView sets a loading flag to true before the call
 * and back to false in both the success and the failure branch. Details and comments share
 * showLoading; adding a comment uses showCommentsLoading.
 */
package net.belbelio.app.orooma.home.blogs.details

import net.belbelio.app.orooma.home.blogs.BlogDetailsRequestDto
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.network.ServerCaller

class BlogDetailsPresenter(
    private val blogCallBack: BlogDetailsCallback,
    private val serverCaller: ServerCaller
) {

    fun getBlogDetails(blogId: Int) {
        blogCallBack.showLoading(true)

        // On success the details are passed to the view before the loading indicator is hidden.
        serverCaller.getBlogDetails(
            BlogDetailsRequestDto(blogId),
            onSuccess = { response ->
                blogCallBack.showBlogDetails(response.data)

                blogCallBack.showLoading(false)
            },
            onFailure = { responseCode, message ->
                // "11" means the user profile is incomplete
                if (responseCode == "11") {
                    blogCallBack.showProfile()
                } else {
                    blogCallBack.showGetBlogDataError()
                }

                blogCallBack.showLoading(false)
            }
        )
    }

    fun getBlogComments(blogId: Int) {
        blogCallBack.showLoading(true)

        // On failure the only effect is hiding the indicator, so the list keeps whatever it showed
        // before.
        serverCaller.getBlogComments(
            BlogCommentsRequestDto(blogId),
            onSuccess = { response ->
                blogCallBack.showBlogComments(response.data.comments)

                blogCallBack.showLoading(false)
            },
            onFailure = { _, _ ->
                blogCallBack.showLoading(false)
            }
        )
    }

    /**
     * content is passed into the failure branch so the view can restore the text it cleared. email
     * may be null.
     */
    fun addComment(blogId: Int, content: String, name: String, email: String?) {
        blogCallBack.showCommentsLoading(true)

        serverCaller.addBlogComment(
            AddBlogCommentRequestDto(blogId, name, email, content),
            onSuccess = {
                blogCallBack.showAddCommentSuccess()
                blogCallBack.showCommentsLoading(false)
            },
            onFailure = { code, _ ->
                if (code == "11") {
                    blogCallBack.showProfile()
                } else {
                    blogCallBack.showAddCommentError(content)
                }

                blogCallBack.showCommentsLoading(false)
            }
        )
    }

    fun addView(blogId: Int) {

        // The request carries only the blog id; its other three fields are null. Any failure is
        // ignored.
        serverCaller.postView(
            PostViewRequestDto(null, null, blogId, null),
            onSuccess = {
                blogCallBack.showCommentsLoading(false)

            },
            onFailure = { code, _ ->
            }
        )
    }
}
