/*
 * Shows a paged, filterable list of blogs and opens a blog's details when one is tapped. The
 * presenter fetches a page and calls back either showBlogs or showGetBlogsError. Page 0 builds a
 * new adapter over the returned list, and later pages are appended to that list. The scroll
 * listener, the tab listener and the callbacks all share lastLoadedPage, isLoading, isLastPage and
 * selectedFilter. A tab change resets them and asks for page 0 again, and reaching the bottom asks
 * for the next page.
 */
package net.belbelio.app.orooma.home.blogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_blogs.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.home.blogers.BloggersActivity
import net.belbelio.app.orooma.home.blogs.details.BlogDetailsActivity
import net.belbelio.app.orooma.network.ServerCaller

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class BlogsFragment : Fragment(), BlogsCallback, BlogItemClicked {

    /**
     * Built on first use; with no host activity the server caller falls back to the application
     * context.
     */
    private val presenter by lazy { BlogsPresenter(this, ServerCaller(activity ?: App.applicationContext())) }

    /**
     * Page most recently requested, not necessarily received: the scroll listener raises it before
     * the call, and a value of 0 tells showBlogs that a fresh list is arriving.
     */
    private var lastLoadedPage = 0

    /**
     * True while a page asked for by scrolling or a tab change is pending, so the scroll listener
     * cannot ask for another one.
     */
    private var isLoading = false

    /**
     * Set once a page comes back empty; only a tab change clears it again.
     */
    private var isLastPage = false

    /**
     * After a first page arrives this is the very list object handed to setAdapter, and later
     * pages are appended to it.
     */
    private var savedBlogsList = arrayListOf<BlogDto>()

    /**
     * Sent with every later page; it stays null until a tab is chosen, matching the unfiltered
     * first request.
     */
    private var selectedFilter: String? = null

    val blogsRecyclerViewManager by lazy { BlogsRecyclerViewManager(activity ?: App.applicationContext(), this) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blogs, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpRecyclerView()

        // First page, with no blogger and no filter.
        presenter.getBlogs(0 , null , null)

        showBloggersButton.setOnClickListener {
            activity?.startActivity<BloggersActivity>()
        }

        setupFilter()
    }

    private fun setupFilter() {

        // Selected before the listener is attached, so this highlights the third tab without
        // sending a request.
        filterTabLayout.getTabAt(2)?.select()

        filterTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tabs 0, 1 and 2 map to trending, popular and latest, and each restarts from page 0
            // under the new filter. For example, choosing popular after pages 0 to 3 were loaded
            // puts lastLoadedPage back to 0 and empties the saved list.
            override fun onTabSelected(tab: TabLayout.Tab?) {

                val tabIndex = tab?.position

                if (tabIndex == 0) {
                    selectedFilter = "trending"
                    presenter.getBlogs(0 , null , "trending")
                    lastLoadedPage = 0
                    isLastPage = false
                    savedBlogsList.clear()
                }

                if (tabIndex == 1) {
                    selectedFilter = "popular"
                    presenter.getBlogs(0 , null , "popular")
                    lastLoadedPage = 0
                    isLastPage = false
                    savedBlogsList.clear()
                }

                if (tabIndex == 2) {
                    selectedFilter = "latest"
                    presenter.getBlogs(0 , null , "latest")
                    lastLoadedPage = 0
                    isLastPage = false
                    savedBlogsList.clear()
                }
                // The cleared list is the adapter's, so the list view is told before it can scroll;
                // no next page is asked for while the new first page is pending.
                isLoading = true
                blogsRecyclerView.adapter?.notifyDataSetChanged()
            }

        })
    }

    override fun showLoading(isShown: Boolean) {
        if (isShown) blogsProgressBar?.visibility = View.VISIBLE else blogsProgressBar?.visibility = View.INVISIBLE
    }

    override fun showBlogs(list: ArrayList<BlogDto>) {
        isLoading = false
        // A response can arrive after the view is gone; then there is no list to show it in.
        if (view == null) return

        // A page number of 0 means a first page, from the initial load or a tab change: the
        // response list itself becomes the saved list and gets a new adapter.
        if (lastLoadedPage == 0) {
            savedBlogsList = list
            blogsRecyclerViewManager.setAdapter(savedBlogsList, blogsRecyclerView)
        }
        else {
            savedBlogsList.addAll(list)
            blogsRecyclerViewManager.adapter.notifyDataSetChanged()
        }

        // An empty page marks the end, while a non-empty one leaves further scrolling open.
        if (list.isEmpty()){
            isLastPage = true
        }

    }

    override fun showGetBlogsError() {
        // A failed next page is asked for again on the next scroll to the end.
        if (isLoading) lastLoadedPage--
        isLoading = false
        activity?.run {
            toast(getString(R.string.faild_get_blogs))
        }
    }

    private fun setUpRecyclerView() {

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        blogsRecyclerView.layoutManager = layoutManager

        setOnBlogsListScrolled(layoutManager)
    }

    private fun setOnBlogsListScrolled(layoutManager: LinearLayoutManager) {
        blogsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // For example, with 20 items loaded, showing position 19 asks for lastLoadedPage +
                // 1 only once, because isLoading stays true until a reply or an error arrives.
                if (layoutManager.findLastVisibleItemPosition() == blogsRecyclerViewManager.adapter.itemCount - 1 &&
                    !isLoading && !isLastPage)
                {
                    isLoading = true
                    presenter.getBlogs(++lastLoadedPage , null , selectedFilter)
                }

            }
        })
    }

    override fun itemClicked(blogDto: BlogDto) {
        // Only the blog id is passed on, under the key blogId.
        activity?.startActivity<BlogDetailsActivity>("blogId" to blogDto.id)
    }

}
