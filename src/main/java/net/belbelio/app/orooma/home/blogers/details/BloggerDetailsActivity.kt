/*
 * Shows one blogger's profile header and a paged list of their blogs. onCreate reads the blogger
 * from the launching intent, fills the header and asks the presenter for page 0. The presenter
 * answers through showLoading, showBlogs and showGetBlogsError. The scroll listener and those
 * callbacks share lastLoadedPage, isLoading and isLastPage to request each further page once.
 * Tapping a blog opens its details screen.
 */
package net.belbelio.app.orooma.home.blogers.details

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_blogger_details.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.blogers.BloggerInListDto
import net.belbelio.app.orooma.home.blogs.BlogDto
import net.belbelio.app.orooma.home.blogs.BlogItemClicked
import net.belbelio.app.orooma.home.blogs.BlogsCallback
import net.belbelio.app.orooma.home.blogs.BlogsPresenter
import net.belbelio.app.orooma.home.blogs.BlogsRecyclerViewManager
import net.belbelio.app.orooma.home.blogs.details.BlogDetailsActivity
import net.belbelio.app.orooma.network.ServerCaller

import org.jetbrains.anko.startActivity

class BloggerDetailsActivity : AppCompatActivity(), BlogsCallback, BlogItemClicked {


    private val presenter: BlogsPresenter by lazy {
        BlogsPresenter(this, ServerCaller(this))
    }

    /**
     * Blogs shown so far; page 0 replaces it and later pages are appended.
     */
    private var savedBlogsList: ArrayList<BlogDto> = ArrayList()
    /**
     * Newest page requested; raised before each next-page request and lowered again if that
     * request fails.
     */
    private var lastLoadedPage: Int = 0
    private var isLastPage: Boolean = false
    /**
     * True while a next-page request is pending, so repeated scroll events at the bottom send only
     * one request.
     */
    private var isLoading: Boolean = false
    var blogger: BloggerInListDto? = null

    val blogsRecyclerViewManager: BlogsRecyclerViewManager by lazy {
        BlogsRecyclerViewManager(this, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blogger_details)
        setUpRecyclerView();

        // The safe cast leaves blogger null for a missing or different object, and then nothing is
        // loaded or shown.
        blogger = intent.extras!!.getSerializable("bloggerId") as? BloggerInListDto
        blogger?.let {
            presenter.getBlogs(0 , it.id, null)
            setBloggerData(it)
        }
    }

    private fun setBloggerData(blogger: BloggerInListDto) {
        bloggerName.text = blogger.name
        bloggerCompany.text = blogger.company
        bloggerTitle.text = blogger.title
        Picasso.get().load(Uri.parse("https://app-host.example/media/" + blogger.photo)).resize(50, 50).centerCrop().into(bloggerPhoto)

    }


    override fun showLoading(isShown: Boolean) {
        if (isShown) {
            bloggerBlogsProgress.visibility = View.VISIBLE
        } else {
            bloggerBlogsProgress.visibility = View.INVISIBLE
        }
    }

    override fun showBlogs(list: ArrayList<BlogDto>) {

        isLoading = false
        // Page 0 installs a new adapter; later pages add to the saved list and refresh the
        // existing adapter.
        if (lastLoadedPage == 0) {
            savedBlogsList = list
            blogsRecyclerViewManager.setAdapter(savedBlogsList, bloggersBlogsRecyclerView)
        } else {
            savedBlogsList.addAll(list)
            blogsRecyclerViewManager.adapter.notifyDataSetChanged()
        }

        // An empty page ends paging, so the scroll listener stops asking for more.
        if (list.isEmpty()) {
            isLastPage = true
        }
    }

    /**
     * With page 1 loaded, scrolling to the end raises lastLoadedPage to 2; on failure it drops
     * back to 1, so the next scroll asks for page 2 again. A failed first load leaves it at 0,
     * since isLoading was not set for it.
     */
    override fun showGetBlogsError() {
        // A failed next page is asked for again on the next scroll to the end.
        if (isLoading) lastLoadedPage--
        isLoading = false
        val message = getString(R.string.faild_get_blogs)
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun setUpRecyclerView() {
        val recyclerViewLayoutManager = LinearLayoutManager(this)
        recyclerViewLayoutManager.orientation = LinearLayout.VERTICAL
        bloggersBlogsRecyclerView.layoutManager = recyclerViewLayoutManager
        setOnBlogsListScrolled(recyclerViewLayoutManager)


    }

    private fun setOnBlogsListScrolled(layoutManager: LinearLayoutManager) {
        bloggersBlogsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires when the last item is visible, for example position 9 of 10 items, with no
                // request pending and the last page not yet reached.
                if (layoutManager.findLastVisibleItemPosition() == blogsRecyclerViewManager.adapter.itemCount - 1
                        && !isLoading
                        && !isLastPage) {
                    isLoading = true

                    // fetch another page
                    val page = ++lastLoadedPage
                    blogger?.let {
                        presenter.getBlogs(page, it.id, null)
                    }

                }
            }
        })
    }

    /**
     * Passes the tapped blog's id under the key blogId.
     */
    override fun itemClicked(blogDto: BlogDto) {

        //go to blog page
        this.startActivity<BlogDetailsActivity>("blogId" to blogDto.id)

    }


}
