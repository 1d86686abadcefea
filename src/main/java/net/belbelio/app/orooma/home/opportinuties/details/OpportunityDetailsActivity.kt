/*
 * Shows one opportunity's cover, title, HTML text and comments, loaded by the id passed as the
 * "blogId" extra. Views come from the activity_blog_details layout, and onCreate hides the
 * sections this screen does not fill. It then asks the presenter for details, comments and a view
 * record. The presenter answers through the OpportunityDetailsCallback methods implemented here,
 * which bind the content and wire the apply, share and comment buttons. A posted comment reloads
 * both details and comments.
 */
package net.belbelio.app.orooma.home.opportinuties.details

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_blog_details.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsResponseDto
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.profile.MainProfileActivity

import org.jetbrains.anko.browse
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

class OpportunityDetailsActivity : AppCompatActivity(), OpportunityDetailsCallback {

    /**
     * Built on first use, after setContentView has run; the activity serves both as the
     * presenter's callback and as the ServerCaller argument.
     */
    private val presenter: OpportunityDetailsPresenter by lazy {
        OpportunityDetailsPresenter(this@OpportunityDetailsActivity, ServerCaller(this@OpportunityDetailsActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_details)
        // None of the callbacks in this class make these sections visible again.
        hideNotUsedViews()
        getOpportunityDetails()
    }

    private fun getOpportunityDetails() {
        // -1 is the default when the extra is missing; in that case no request is made and the
        // page is never filled.
        var id = intent.getIntExtra("blogId", -1)
        if (id != -1) {
            presenter.getOpportunityDetails(id)
            presenter.getOpportunityComments(id)
            // Set before any comments arrive, so the adapter attached in showOpportunityComments has a
            // layout manager.
            commentsRecyclerView.layoutManager = LinearLayoutManager(this)
            presenter.addView(id)
        }
    }

    private fun hideNotUsedViews() {
        commentsView.visibility = View.GONE
        authorInfoView.visibility = View.GONE
        shareView.visibility = View.GONE
        authorBackgroundView.visibility = View.GONE
    }

    /**
     * Bound only once details arrive, so until then this class gives the button no action.
     */
    private fun setApplyButtonAction(url: String) {
        applyOpportunityButton.setOnClickListener({
            browse(url)
        })

    }

    /**
     * Shares a text link built from the slug rather than the opportunity id.
     */
    private fun setShareAction(slug: String) {
        shareBlog.setOnClickListener({
            share("https://www.app.example/opportunities/get/" + slug)
        })
    }


    /**
     * Shared by the details and comments requests, so whichever finishes first hides the progress
     * bar even if the other is still pending.
     */
    override fun showLoading(isShown: Boolean) {
        if (isShown) {
            blogDetailsProgressBar.visibility = View.VISIBLE
            blogDetailsView.visibility = View.GONE
        } else {
            blogDetailsProgressBar.visibility = View.GONE
            blogDetailsView.visibility = View.VISIBLE
        }
    }

    override fun showOpportunityDetails(opportunity: OpportunityDetailsResponseDto) {
        Picasso.get().load(Uri.parse("https://app.example/media/${opportunity.coverPhoto}"))
            .resize(600, 300).centerCrop().into(blogCoverPhoto)
        blogTitle.text = opportunity.title
        // The server text is HTML, rendered here into styled text.
        blogText.text = Html.fromHtml(opportunity.text)
        applyOpportunityButton.visibility = View.VISIBLE
        // Rebound on every details load; setOnClickListener replaces the previous listener, so
        // clicks never stack up.
        addCommentButton.setOnClickListener({
            // Empty comments are not sent
            addCommentEditText.text.toString().takeIf {
                it != ""
            }?.also {
                // The id is read from the intent again rather than captured, so it matches the id
                // used for loading.
                presenter.addComment(intent.getIntExtra("blogId", -1), it)
            }
        })
        setShareAction(opportunity.slug)
        setApplyButtonAction(opportunity.url)
    }

    override fun showOpportunityComments(comments: List<CommentDto>) {
        // A new manager is made for each list delivered, so a refresh after posting works from the
        // full new list.
        OpportunityCommentsRecyclerViewManager(this@OpportunityDetailsActivity).setAdapter(
            comments,
            commentsRecyclerView
        )
    }

    override fun showAddCommentSuccess() {
        Toast.makeText(this, getString(R.string.comment_added), Toast.LENGTH_SHORT).show()
        // Re-fetching details runs showOpportunityDetails again, which re-binds the comment, share and
        // apply listeners; the comments are fetched again so the new comment appears.
        presenter.getOpportunityDetails(intent.getIntExtra("blogId", -1))
        presenter.getOpportunityComments(intent.getIntExtra("blogId", -1))
    }

    /**
     * Drives the add-comment button's own animation, separate from the page progress bar.
     */
    override fun showCommentsLoading(isShown: Boolean) {
        if (isShown) {
            addCommentButton.startRotate()
        } else {
            addCommentButton.animFinish()
        }
    }

    /**
     * Reached only for details failures whose code is not "11".
     */
    override fun showGetOpportunityDataError() {
        Toast.makeText(this, getString(R.string.error_blog_details), Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached when posting a comment fails with code "11": the profile screen opens and a toast
     * explains why.
     */
    override fun showProfile() {
        startActivity<MainProfileActivity>()
        Toast.makeText(this, "Please complete you profile first", Toast.LENGTH_SHORT).show()

    }
}
