/*
 * Shows jobs matching a filter passed in the launching intent under "filter" as a
 * JobFilterRequestDto. On create and on each swipe-to-refresh it stamps the app's version code
 * onto that request and hands it to FilteredJobsPresenter. The public show and stop methods are
 * the entry points for updating the screen, and a tapped job opens JobDetailsActivity.
 */
package net.belbelio.app.orooma.home.jobs.filtered_jobs

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.CommonRecyclerViewAdapter
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.home.jobs.FilteredJobsPresenter
import net.belbelio.app.orooma.home.jobs.JobDs
import net.belbelio.app.orooma.home.jobs.job_details.JobDetailsActivity

import org.jetbrains.anko.startActivity

class FilteredJobsActivity : AppCompatActivity() {

    /**
     * Built lazily on the first getJobsData call, which runs only after setContentView in
     * onCreate.
     */
    private val jobsPresenter by lazy { FilteredJobsPresenter(this, this) }
    private lateinit var jobsListAdapter: CommonRecyclerViewAdapter

    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filtered_jobs)

        setUpRefreshLayout()
        setUpRecyclerView()

        getJobsData(0)
    }

    private fun setUpRefreshLayout() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.filteredJobsSwipeRefresh)
        swipeRefreshLayout.setOnRefreshListener {
            getJobsData(0)
        }
    }

    private fun getJobsData(pageNumber: Int) {
        isLoading = true
        // The installed package's versionCode is sent as appCode; if the lookup yields null the
        // request carries 0.
        val packageInfo = packageManager?.getPackageInfo(packageName, 0)

        // Every call rereads the filter from the launching intent, so a refresh resends the same
        // criteria with a fresh appCode.
        val jobFilterRequestDto = intent.extras.getSerializable("filter") as JobFilterRequestDto
        jobFilterRequestDto.appCode = packageInfo?.versionCode ?: 0
        jobsPresenter.getJobsByFilter(jobFilterRequestDto)
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.filteredJobsRecyclerView)
        recyclerView.layoutManager = layoutManager
    }

    fun showJobsList(jobsList: List<JobDs>) {
        isLoading = false

        val recyclerView = findViewById<RecyclerView>(R.id.filteredJobsRecyclerView)
        // Each result builds a new adapter over a mutable copy of the list, replacing earlier
        // results rather than appending; a tap opens details for the job at that position.
        jobsListAdapter = RecyclerViewManager.setUp(
            R.layout.job_list_item,
            this,
            recyclerView,
            jobsList.toMutableList()
        ) { position, _ ->
            startActivity<JobDetailsActivity>("job" to jobsList[position])
        }
    }

    /**
     * Drives the refresh spinner; stopLoading clears it.
     */
    fun showLoading() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.filteredJobsSwipeRefresh)
        swipeRefreshLayout.isRefreshing = true
    }

    fun stopLoading() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.filteredJobsSwipeRefresh)
        swipeRefreshLayout.isRefreshing = false
    }

    fun showErrorLoadingJobs(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
