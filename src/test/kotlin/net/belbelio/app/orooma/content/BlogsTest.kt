/*
 * Robolectric tests that drive the blogs screens against the in-process backend from TestSupport.
 * They cover the blogs tab, a blog's details with its view count and comments, the bloggers list
 * with one blogger's blogs, and paging on scroll. Each test signs up a fresh user first, and the
 * backend with its data lives for the whole JVM, so counts are compared before and after rather
 * than assumed. Server replies are awaited with waitFor, which idles the main looper where
 * Retrofit delivers callbacks. Forced failures go through the backend's failing map and are
 * removed in finally blocks.
 */
package net.belbelio.app.orooma.content

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.home.blogers.BloggerInListDto
import net.belbelio.app.orooma.home.blogers.BloggersActivity
import net.belbelio.app.orooma.home.blogers.details.BloggerDetailsActivity
import net.belbelio.app.orooma.home.blogs.BlogsFragment
import net.belbelio.app.orooma.home.blogs.BlogsRequestDto
import net.belbelio.app.orooma.home.blogs.details.BlogDetailsActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.profile.MainProfileActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BlogsTest {

    @Before
    fun setUp() = setUpPicasso()

    /**
     * Runs BlogDetailsActivity through create, start and resume with the id in the blogId extra.
     */
    private fun blogDetails(blogId: Int) = Robolectric.buildActivity(BlogDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BlogDetailsActivity::class.java).putExtra("blogId", blogId)).setup().get()

    @Test
    fun blogsTabListsTheBlogsAndOpensTheTappedOne() {
        TestSupport.signUpNewUser()
        val home = host(BlogsFragment())
        val list = home.findViewById<RecyclerView>(R.id.blogsRecyclerView)!!
        // Waits on the row count rather than sleeping, since the list fills only after the reply
        // arrives.
        waitFor { list.count() == 8 }

        // Newest first, as the "latest" tab that starts selected.
        val row = list.row(0)
        assertEquals("Learning a second language at work", row.text(R.id.blogItemTitle))
        assertEquals("Jean Habimana", row.text(R.id.blogItemAuthorName))
        assertEquals("Horizon Software", row.text(R.id.blogItemAuthorCompany))
        assertEquals("Engineering Manager", row.text(R.id.blogItemAuthorTitle))
        assertEquals("5", row.text(R.id.blogViews))
        assertTrue(row.text(R.id.blogDate).isNotEmpty())
        row.performClick()
        // nextStartedActivity removes the intent it returns, so each started activity can be read
        // only once.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(BlogDetailsActivity::class.java.name, opened.component!!.className)
        // The newest blog has id 8, so the tapped first row passes 8.
        assertEquals(8, opened.getIntExtra("blogId", -1))
    }

    @Test
    fun blogDetailsShowTheBlogRecordTheViewAndTakeAComment() {
        TestSupport.signUpNewUser()
        TestSupport.completeProfile()
        val app = RuntimeEnvironment.getApplication()
        // Reads blog 1's view count directly from the server. The failure callback is ignored, so
        // a failed read leaves views at -1 and waitFor times out.
        fun views(): Int {
            var views = -1
            ServerCaller(app).getBlogs(BlogsRequestDto(0, null, 1),
                { response -> views = response.data.blogs.first { it.id == 1 }.views }, { _, _ -> })
            waitFor { views >= 0 }
            return views
        }
        val viewsBefore = views()

        // Opening the details records the view that is checked below as viewsBefore + 1.
        val blog = blogDetails(1)
        val comments = blog.findViewById<RecyclerView>(R.id.commentsRecyclerView)!!
        // Waits for both the title and the comment rows, so the checks below do not run against a
        // half-loaded screen.
        waitFor { blog.findViewById<TextView>(R.id.blogTitle)!!.text.isNotEmpty() && comments.count() >= 3 }
        assertEquals("Writing a CV that gets read", blog.window.decorView.text(R.id.blogTitle))
        assertEquals("Amna Osman", blog.window.decorView.text(R.id.blogAuthorName))
        assertEquals("Blue Nile Bank", blog.window.decorView.text(R.id.blogAuthorCompany))
        assertEquals("Keep it to two pages.", blog.window.decorView.text(R.id.blogText).trim())
        // A relative check is used because another test in the same JVM may already have opened
        // this blog.
        assertEquals(viewsBefore + 1, views())

        blog.findViewById<View>(R.id.authorLinkedIn)!!.performClick()
        val browsed = shadowOf(blog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browsed.action)
        assertEquals("https://linkedin.example/amna", browsed.dataString)
        blog.findViewById<View>(R.id.shareBlog)!!.performClick()
        // Sharing goes through a chooser, so the text travels inside its EXTRA_INTENT.
        val shared = shadowOf(blog).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/cv-that-gets-read"))

        val editText = blog.findViewById<EditText>(R.id.addCommentEditText)!!
        val send = blog.findViewById<Button>(R.id.addCommentButton)!!
        val before = comments.count()
        // An empty comment is not sent: a sent one would leave the button busy, refusing taps.
        editText.setText("")
        send.performClick()
        assertTrue(send.performClick())

        editText.setText("Thanks, this helped me")
        send.performClick()
        // Waits for one more row rather than a fixed total, because earlier tests may have added
        // comments.
        waitFor { comments.count() == before + 1 }
        assertEquals("Comment added", ShadowToast.getTextOfLatestToast())
        assertEquals("Thanks, this helped me", comments.row(before).text(R.id.commentText))
        // The name comes from the profile that completeProfile sent.
        assertEquals("Amal Idris", comments.row(before).text(R.id.commentName))

        // A comment the server fails to take is given back, with a message.
        val server = TestSupport.startBackend()
        // The failure is keyed by path, and the finally block clears it even if the wait times
        // out.
        server.failing["/api/user/blogs/v1/blog/comments/add"] = 500
        try {
            editText.setText("And one more thing")
            send.performClick()
            waitFor { ShadowToast.showedToast("Failed to add the comment") }
        } finally {
            server.failing.remove("/api/user/blogs/v1/blog/comments/add")
        }
        // The rejected text is put back in the box so it can be sent again.
        assertEquals("And one more thing", editText.text.toString())
    }

    @Test
    fun incompleteProfileOnBlogDetailsOpensTheProfile() {
        TestSupport.signUpNewUser()
        val blog = blogDetails(2)
        // The profile was never completed here, so the screen starts another activity; peek waits
        // for it without consuming the intent checked next.
        waitFor { shadowOf(blog).peekNextStartedActivity() != null }
        assertEquals(MainProfileActivity::class.java.name, shadowOf(blog).nextStartedActivity.component!!.className)
    }

    @Test
    fun showBloggersListsThemAndABloggerShowsOnlyTheirBlogs() {
        TestSupport.signUpNewUser()
        val home = host(BlogsFragment())
        home.findViewById<View>(R.id.showBloggersButton)!!.performClick()
        // The activity is built from the exact intent the button started.
        val bloggers = Robolectric.buildActivity(BloggersActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = bloggers.findViewById<RecyclerView>(R.id.bloggersRecyclerView)!!
        waitFor { list.count() == 3 }
        val row = list.row(1)
        assertEquals("Jean Habimana", row.text(R.id.tripAdapterPrice))
        assertEquals("Engineering Manager", row.text(R.id.tripAdapterTripNumber))
        row.performClick()

        val details = Robolectric.buildActivity(BloggerDetailsActivity::class.java,
            shadowOf(bloggers).nextStartedActivity).setup().get()
        assertEquals("Jean Habimana", details.window.decorView.text(R.id.bloggerName))
        assertEquals("Horizon Software", details.window.decorView.text(R.id.bloggerCompany))
        val blogs = details.findViewById<RecyclerView>(R.id.bloggersBlogsRecyclerView)!!
        waitFor { blogs.count() == 3 }
        // Each row is scrolled into view before it is read, so all three are checked, not only
        // those laid out at first.
        for (position in 0 until 3) {
            blogs.scrollToPosition(position)
            assertEquals("Jean Habimana", blogs.row(position).text(R.id.blogItemAuthorName))
        }
    }

    @Test
    fun scrollingToTheEndAsksForTheNextPageAndStopsAfterAnEmptyOne() {
        TestSupport.signUpNewUser()
        val home = host(BlogsFragment())
        val list = home.findViewById<RecyclerView>(R.id.blogsRecyclerView)!!
        val progress = home.findViewById<ProgressBar>(R.id.blogsProgressBar)!!
        // The first page must be loaded and the spinner hidden, and settle runs after that, so the
        // scroll below starts the only load.
        waitFor { list.count() == 8 && progress.visibility == View.INVISIBLE }
        settle()

        // A scroll far past the end reaches the last row and requests the next page right away,
        // which the immediate VISIBLE check sees.
        list.scrollBy(0, 100_000)
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor { progress.visibility == View.INVISIBLE }
        // The count is unchanged once that load ends.
        assertEquals(8, list.count())

        // Page 1 came back empty, so moving at the end asks for nothing more.
        list.scrollBy(0, -20)
        // Read immediately, with no wait, to show that no request started.
        assertEquals(View.INVISIBLE, progress.visibility)

        // Another ordering starts paging again.
        home.findViewById<TabLayout>(R.id.filterTabLayout)!!.getTabAt(0)!!.select()
        // Selecting tab 0 reloads the list, so the spinner has to settle again before scrolling.
        waitFor { progress.visibility == View.INVISIBLE }
        settle()
        list.scrollBy(0, 100_000)
        // Paging resumes for the new ordering.
        assertEquals(View.VISIBLE, progress.visibility)
    }

    @Test
    fun aNextPageThatFailsIsAskedForAgainOnTheNextScroll() {
        TestSupport.signUpNewUser()
        val server = TestSupport.startBackend()
        // Only the id and name of the BloggerInListDto are filled; the screen takes it from the
        // bloggerId extra.
        val blogger = Intent(RuntimeEnvironment.getApplication(), BloggerDetailsActivity::class.java)
            .putExtra("bloggerId", BloggerInListDto(2, "Jean Habimana", "", "", "", "", ""))
        // The same steps run on the all-blogs list and on one blogger's list, and failing the one
        // path below affects both.
        for ((root, ids) in listOf(
                host(BlogsFragment()).window.decorView to (R.id.blogsRecyclerView to R.id.blogsProgressBar),
                Robolectric.buildActivity(BloggerDetailsActivity::class.java, blogger).setup().get().window.decorView
                    to (R.id.bloggersBlogsRecyclerView to R.id.bloggerBlogsProgress))) {
            val list = root.findViewById<RecyclerView>(ids.first)!!
            val progress = root.findViewById<ProgressBar>(ids.second)!!
            waitFor { list.count() > 0 && progress.visibility == View.INVISIBLE }
            settle()
            // While this entry is present, next-page requests on that path fail.
            server.failing["/api/user/blogs/v1/all"] = 0
            try {
                list.scrollBy(0, 100_000)
                assertEquals(View.VISIBLE, progress.visibility)
                waitFor { progress.visibility == View.INVISIBLE }
            } finally {
                server.failing.remove("/api/user/blogs/v1/all")
            }
            // A small scroll after the failure shows the spinner again, because the failed page is
            // requested anew, unlike the empty page in the previous test.
            list.scrollBy(0, -20)
            assertEquals(View.VISIBLE, progress.visibility)
        }
    }
}
