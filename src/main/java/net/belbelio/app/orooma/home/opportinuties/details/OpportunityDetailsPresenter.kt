package net.belbelio.app.orooma.home.opportinuties.details

import net.belbelio.app.orooma.home.blogs.details.AddBlogCommentRequestDto
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsRequestDto
import net.belbelio.app.orooma.network.ServerCaller

class OpportunityDetailsPresenter(
    private val opportunityCallBack: OpportunityDetailsCallback,
    private val serverCaller: ServerCaller
) {
    fun getBlogDetails(blogId: Int) {
        opportunityCallBack.showLoading(true)

        serverCaller.getOpportunityDetails(OpportunityDetailsRequestDto(blogId),
            onSuccess = {
                opportunityCallBack.showBlogDetails(it.data)
                opportunityCallBack.showLoading(false)
            },
            onFailure = { code, _ ->
                if (code != "11") {
                    // Code "11" hides this toast, but the loading state is still cleared.
                    opportunityCallBack.showGetBlogDataError()
                }
                opportunityCallBack.showLoading(false)
            }
        )
    }

    fun getBlogComments(blogId: Int) {
        // Shares the page loading toggle with getBlogDetails. A failure only hides the loader; the
        // comment list stays unchanged.
        opportunityCallBack.showLoading(true)
        serverCaller.getOpportunityComments(OpportunityCommentsRequestDto(blogId),
            onSuccess = {
                opportunityCallBack.showBlogComments(it.data.comments)
                opportunityCallBack.showLoading(false)

            },
            onFailure = { _, _ ->
                opportunityCallBack.showLoading(false)
            }

        )
    }

    fun addComment(blogId: Int, content: String) {
        opportunityCallBack.showCommentsLoading(true)
        serverCaller.addBlogComment(
            AddBlogCommentRequestDto(
                blogId,
                "Sample User",
                "user@mail.example",
                content
            ),
            onSuccess = {
                opportunityCallBack.showAddCommentSuccess()
                opportunityCallBack.showCommentsLoading(false)
            },
            onFailure = { code, _ ->
                if (code == "11") {
                    // Only code "11" gets a response; other failures just stop the button
                    // animation.
                    opportunityCallBack.showProfile()
                }
                opportunityCallBack.showCommentsLoading(false)

            }
        )
    }


    fun addView(blogId: Int) {
        // Only the last field carries the id. Success stops the comment button animation, and a
        // failure is ignored.
        serverCaller.postView(PostViewRequestDto(null, null, null, blogId),
            onSuccess = {
                opportunityCallBack.showCommentsLoading(false)
            },
            onFailure = { _, _ ->
            }
        )
    }
}
