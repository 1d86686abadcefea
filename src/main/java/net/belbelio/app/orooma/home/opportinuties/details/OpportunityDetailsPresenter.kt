/*
 * Turns screen requests into ServerCaller calls and maps each reply onto callback calls. Details
 * and comments both toggle the page loader, while addComment toggles the comment button's
 * animation. addView only records a view. Failure code "11" is handled apart: it suppresses the
 * details error toast, and on a comment post it sends the user to the profile screen.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import net.belbelio.app.orooma.home.blogs.details.AddBlogCommentRequestDto
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsRequestDto
import net.belbelio.app.orooma.network.ServerCaller

class OpportunityDetailsPresenter(
    private val opportunityCallBack: OpportunityDetailsCallback,
    private val serverCaller: ServerCaller
) {
    /**
     * On success the details are bound before the loader hides, so the page never shows empty.
     */
    fun getOpportunityDetails(opportunityId: Int) {
        opportunityCallBack.showLoading(true)

        serverCaller.getOpportunityDetails(OpportunityDetailsRequestDto(opportunityId),
            onSuccess = {
                opportunityCallBack.showOpportunityDetails(it.data)
                opportunityCallBack.showLoading(false)
            },
            onFailure = { code, _ ->
                if (code != "11") {
                    // A code "11" failure still hides the loader, but shows no message.
                    opportunityCallBack.showGetOpportunityDataError()
                }
                opportunityCallBack.showLoading(false)
            }
        )
    }

    fun getOpportunityComments(opportunityId: Int) {
        // Shares the page loading toggle with getOpportunityDetails. A failure only hides the loader; the
        // comment list stays unchanged.
        opportunityCallBack.showLoading(true)
        serverCaller.getOpportunityComments(OpportunityCommentsRequestDto(opportunityId),
            onSuccess = {
                opportunityCallBack.showOpportunityComments(it.data.comments)
                opportunityCallBack.showLoading(false)

            },
            onFailure = { _, _ ->
                opportunityCallBack.showLoading(false)
            }

        )
    }

    /**
     * Every outcome stops the button animation; only code "11" adds a reaction, and other failures
     * pass silently.
     */
    fun addComment(opportunityId: Int, content: String) {
        opportunityCallBack.showCommentsLoading(true)
        serverCaller.addBlogComment(
            AddBlogCommentRequestDto(
                opportunityId,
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
                    opportunityCallBack.showProfile()
                }
                opportunityCallBack.showCommentsLoading(false)

            }
        )
    }


    /**
     * Only the opportunity id is set in the request. Success stops the comment button animation,
     * and a failure is ignored.
     */
    fun addView(opportunityId: Int) {
        serverCaller.postView(PostViewRequestDto(null, null, null, opportunityId),
            onSuccess = {
                opportunityCallBack.showCommentsLoading(false)
            },
            onFailure = { _, _ ->
            }
        )
    }
}
