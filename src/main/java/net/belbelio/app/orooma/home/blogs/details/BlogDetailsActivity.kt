/*
 * Shows one blog post, identified by the "blogId" intent extra, as the view half of
 * BlogDetailsPresenter. onCreate asks the presenter for the post, its comments and a view record.
 * The presenter answers through the BlogDetailsCallback methods here, which fill the views, wire
 * the buttons and switch the loading indicators. The comment button is wired only once
 * showBlogDetails has run, and each successful comment triggers a fresh comment fetch.
 */
package net.belbelio.app.orooma.home.blogs.details

import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_blog_details.*

import org.jetbrains.anko.browse
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.blogs.BlogDetailsResponseDto
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.gewsudan.common.PersistenceManager

class BlogDetailsActivity : AppCompatActivity(), BlogDetailsCallback {

    /**
     * Lazy, so the presenter is built on first use in onCreate, once the activity exists to serve
     * as both the callback and the ServerCaller context.
     */
    private val presenter by lazy {
        BlogDetailsPresenter(
            this,
            ServerCaller(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_details)

        // -1 is the default for a missing extra; in that case nothing is requested and the layout
        // stays as inflated.
        if (intent.getIntExtra("blogId", -1) != -1) {

            presenter.getBlogDetails(intent.getIntExtra("blogId", -1))
            presenter.getBlogComments(intent.getIntExtra("blogId", -1))
            // The RecyclerView needs a layout manager before it can show the adapter that
            // showBlogComments attaches.
            commentsRecyclerView.layoutManager = LinearLayoutManager(this)

            presenter.addView(intent.getIntExtra("blogId", -1))
        }
    }

    private fun setShareAction(slug: String) {
        shareBlog.setOnClickListener {
            share("https://blogs.site.example/blogs/get/$slug")
        }
    }

    /**
     * The progress bar and the content view are never visible together: true shows the bar and
     * hides the content, false does the reverse.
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

    override fun showBlogDetails(blog: BlogDetailsResponseDto) {
        // Both images are center-cropped to fixed sizes: 50x50 for the author photo and 600x300
        // for the cover.
        Picasso.get()
            .load(Uri.parse("https://blogs.site.example/media/${blog.photo}"))
            .resize(50, 50)
            .centerCrop()
            .into(blogAuthorPhoto)

        Picasso.get()
            .load(Uri.parse("https://blogs.site.example/media/${blog.coverPhoto}"))
            .resize(600, 300)
            .centerCrop()
            .into(blogCoverPhoto)


        blogAuthorCompany.text = blog.company
        blogAuthorName.text = blog.name
        blogTitle.text = blog.title
        blogAuthorTitle.text = blog.authorTitle
        // The blog text arrives as HTML markup and is rendered as styled text.
        blogText.text = Html.fromHtml(blog.text)

        authorFacebook.setOnClickListener {
            browse(blog.facebookLink)
        }
        authorLinkedIn.setOnClickListener {
            browse(blog.linkedInLink)
        }

        val persistenceManager = PersistenceManager(this)

        addCommentButton.setOnClickListener {

            // The id is read again from the intent at click time, so the handler needs no captured
            // copy.
            val blogId = intent.getIntExtra("blogId", -1)
            // Only an exactly empty string is skipped; input such as "  " is still sent.
            addCommentEditText.text
                .toString()
                .takeUnless { it == "" }
                ?.let {
                    presenter.addComment(
                        blogId,
                        it,
                        persistenceManager.userProfile?.firstName ?: "Anonymous user",
                        persistenceManager.userEmail
                    )

                    // The field is cleared as soon as the request is issued, before the outcome is
                    // known.
                    addCommentEditText.setText("")
                }
        }

        setShareAction(blog.slug)
    }

    override fun showBlogComments(comments: List<CommentDto>) {

        commentsRecyclerView.isNestedScrollingEnabled = false
        // Each call builds a new manager and adapter, so the whole list is replaced rather than
        // updated.
        BlogCommentsRecyclerViewManager(this).setAdapter(comments, commentsRecyclerView)

    }

    override fun showAddCommentSuccess() {
        Toast.makeText(this, getString(R.string.comment_added), Toast.LENGTH_SHORT).show()
        // Fetches the comments again so the new comment appears in the list.
        presenter.getBlogComments(intent.getIntExtra("blogId", -1))

    }

    override fun showAddCommentError(content: String) {
        // The input was cleared when the comment was sent, so the comment is put back.
        addCommentEditText.setText(content)
        Toast.makeText(this, "Failed to add the comment", Toast.LENGTH_SHORT).show()
    }

    /**
     * Comment progress is shown as an animation on the add button instead of the page progress
     * bar.
     */
    override fun showCommentsLoading(isShown: Boolean) {
        if (isShown) {
            addCommentButton.startRotate()
        } else {
            addCommentButton.animFinish()
        }
    }

    override fun showGetBlogDataError() {
        Toast.makeText(this, getString(R.string.error_blog_details), Toast.LENGTH_SHORT).show()
    }

    override fun showProfile() {
        startActivity<MainProfileActivity>()
        Toast.makeText(this, "Please complete you profile first", Toast.LENGTH_SHORT).show()

    }
}
