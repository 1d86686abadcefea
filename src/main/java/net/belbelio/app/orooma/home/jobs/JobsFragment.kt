/*
 * Shows a paged list of jobs and a filter sheet that opens a filtered search. The fragment asks
 * JobsPresenter for a page through getJobsData, and the presenter answers through showJobsList,
 * showErrorLoadingJobs, showLoading and stopLoading. isLoading, lastLoadedPage and isLastPage are
 * shared by these callbacks, the scroll listener and the refresh listener, and they decide whether
 * a page replaces the rows or is appended to them. The filter button rebuilds lists, then opens a
 * bottom sheet with one tab per category. Its search button turns the selected item ids into a
 * JobFilterRequestDto for FilteredJobsActivity.
 */
package net.belbelio.app.orooma.home.jobs

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.allattentionhere.fabulousfilter.viewpagerbottomsheet.BottomSheetUtils
import com.allattentionhere.fabulousfilter.viewpagerbottomsheet.ViewPagerBottomSheetDialog
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.fragment_recent_jobs.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.home.jobs.filter_controller.FilterDs
import net.belbelio.app.orooma.home.jobs.filter_controller.FilterSectionsPagerAdapter
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsActivity
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.JobDetailsActivity

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class JobsFragment : androidx.fragment.app.Fragment(), RecyclerViewItemClicked {


    /**
     * Created on first use with this fragment as its view; it falls back to the application
     * context when no activity is attached.
     */
    private val jobsPresenter: JobsPresenter by lazy { JobsPresenter(this, (activity ?: App.applicationContext())) }
    /**
     * True from the moment a page is requested until the presenter reports success or failure.
     */
    private var isLoading: Boolean = false
    /**
     * Index of the page most recently requested; it is raised before the request is sent, not
     * after the reply.
     */
    private var lastLoadedPage: Int = 0
    /**
     * Set when a page comes back empty; only a refresh or a new view clears it.
     */
    private var isLastPage: Boolean = false
    /**
     * Backs the adapter: page 0 becomes this list itself, so later pages added to it appear in the
     * same adapter.
     */
    private var savedJobsList: ArrayList<JobDs> = ArrayList()
    private lateinit var filterSectionsAdapter: FilterSectionsPagerAdapter
    /**
     * Filter items per category, keyed by the Constants category names; each category's list is
     * replaced by newly built items every time the filter sheet opens.
     */
    private val lists = HashMap<String, List<FilterDs>>()
    val constants=Constants()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recent_jobs, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Page 0 is requested before the list is set up; the adapter is only created when
        // showJobsList receives the first page. A rebuilt view starts over as a refresh does.
        lastLoadedPage = 0
        isLastPage = false
        getJobsData(0)
        setUpRecyclerView()
        setUpRefreshLayout()
        setOnFilterFabClicked()
    }

    private fun setOnFilterFabClicked() {
        fab.setOnClickListener {
            showFilterOptions()
        }
    }

    private fun setUpRefreshLayout() {
        jobsSwipeRefreshLayout.setOnRefreshListener {
            // Starts over: page 0 replaces the rows shown instead of being appended to them.
            lastLoadedPage = 0
            isLastPage = false
            getJobsData(0)
            jobsSwipeRefreshLayout.isRefreshing = false
        }
    }

    private fun getJobsData(pageNumber: Int) {
        isLoading = true
        val manager = activity?.packageManager
        // versionCode is sent with the request and is null when the fragment has no activity.
        val info: PackageInfo? = if (activity != null && manager != null)
            manager.getPackageInfo(activity!!.packageName, 0)
        else
            null
        jobsPresenter.getJobs(JobsRequestDto(pageNumber, info?.versionCode))
    }


    val jobsRecyclerViewManager: JobsRecyclerViewManager by lazy {
        (JobsRecyclerViewManager(activity ?: App.applicationContext(), this))
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        jobsRecyclerView.layoutManager = layoutManager

        setOnJobsListScrolled(layoutManager)
    }


    fun showJobsList(jobsList: List<JobDs>) {
        isLoading = false
        // A response can arrive after the view is gone; the next view asks for page 0 again.
        if (view == null) return
        for (job in jobsList) {
            // Jobs without addedOn are skipped and keep whatever formattedAddedOn they already
            // had.
            val stringRes = job.addedOn?.let { CommonFunctions.getFormattedDate(it) } ?: continue
            job.formattedAddedOn = stringRes
        }

        // For example, the first reply (page 0) installs the adapter; after one scroll to the end,
        // lastLoadedPage is 1 and the rows are appended with a full data refresh.
        if (lastLoadedPage == 0) {
            savedJobsList = jobsList as ArrayList<JobDs>
            jobsRecyclerViewManager.setAdapter(savedJobsList, jobsRecyclerView)
        } else {
            savedJobsList.addAll(jobsList)
            jobsRecyclerViewManager.adapter.notifyDataSetChanged()
        }
        // An empty page, including an empty page 0, stops the scroll listener from asking for
        // more.
        if (jobsList.isEmpty()) {
            isLastPage = true
        }
    }

    fun showErrorLoadingJobs(message: String) {
        // A failed next page is asked for again on the next scroll to the end.
        if (lastLoadedPage > 0) lastLoadedPage--
        isLoading = false
        // The same message is logged and shown as a toast.
        Log.e("Log", message)
        activity?.toast(message)
    }

    fun showLoading() {
        jobsSwipeRefreshLayout.isRefreshing =true
    }

    fun stopLoading() {
        // The synthetic view property is null once the fragment's view is gone, and a reply can
        // arrive after that.
        if (jobsSwipeRefreshLayout != null) {
            jobsSwipeRefreshLayout.isRefreshing =false
        }
    }

    private fun showFilterOptions() {
        // The lists must be built first, because the pager adapter created when the sheet is shown
        // reads them.
        setUpFilterList()
        setBottomSheet()


    }

    private fun setBottomSheet() {
        val inflater = this.activity?.layoutInflater
        var view: View? = null
        if (inflater != null) {
            // With no activity the view stays null, and the pager is then never set up.
            view = inflater.inflate(R.layout.filter_sample_view, null)
        }
        val dialog = ViewPagerBottomSheetDialog(this.activity)
        dialog.setContentView(view)
        // The tabs, pager and search button are wired only once the dialog is showing.
        dialog.setOnShowListener {
            if (view != null) {
                setFilterViews(view)

            }


        }
        dialog.show()
    }

    private fun setFilterViews(bottomSheetView: View) {
        val tabLayout = bottomSheetView.findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = bottomSheetView.findViewById<ViewPager>(R.id.filterViewPager)
        if (this.activity != null) {
            val context: Context = this.activity!!
            // The callback reacts only to Boolean values and stores them as the item's selected
            // flag; values of any other type are ignored.
            filterSectionsAdapter = FilterSectionsPagerAdapter(
                context,
                lists, { position, filterCategory, value ->
                    if (value is Boolean) {
                        // filterCategory is the category key in lists and position is the
                        // index inside it; a key missing from lists throws here.
                        lists[filterCategory]!![position].selected = value

                    }
                })
            viewPager.adapter = filterSectionsAdapter


            tabLayout.setupWithViewPager(viewPager)
            BottomSheetUtils.setupViewPager(viewPager)
            val search = bottomSheetView.findViewById<Button>(R.id.searchFilter)
            search.setOnClickListener {
                val jobFilterRequestDto = JobFilterRequestDto()

                // Builds one id list per category from its selected items that have a
                // filterItemId; for example, two selected job roles with ids "3" and "7" give
                // jobRoles ["3", "7"]. A category with nothing selected still gets an empty list,
                // and a key that matches no branch is dropped.
                for ((key, value) in lists) {
                    val list: ArrayList<String> = ArrayList()
                    for (i in value) {
                        if (i.selected) {
                            i.filterItemId?.let { it1 ->
                                list.add(it1)
                                println(i.filterItem)
                            }
                        }
                    }

                    when (key) {
                        constants.jobRolesName->{
                            jobFilterRequestDto.jobRoles=list

                        }
                        constants.countriesName->{
                            jobFilterRequestDto.countries=list
                        }
                        constants.careerLevelsName->{
                            jobFilterRequestDto.careerLevels=list
                        }
                        constants.industriesName->{
                            jobFilterRequestDto.industries=list

                        }
                        constants.minYearsOfExperienceName->{
                            jobFilterRequestDto.minYearsOfExperience=list

                        }
                        constants.salaryRangesName->{
                            jobFilterRequestDto.salaryRanges=list

                        }
                        constants.jobStatusesName->{
                            jobFilterRequestDto.jobStatuses=list

                        }
                        constants.jobTypesName->{
                            jobFilterRequestDto.jobTypes=list

                        }
                    }

                }
                // The request travels to FilteredJobsActivity as the "filter" extra.
                activity?.startActivity<FilteredJobsActivity>("filter" to jobFilterRequestDto)


            }
        }
    }

    /**
     * Turns each Constants map into a category: every entry becomes one FilterDs built from its
     * value and its key as a string (country keys are passed without conversion).
     */
    private fun setUpFilterList() {
        var list = ArrayList<FilterDs>()

        for (item in constants.JOB_ROLES) {

            list.add(FilterDs(item.value, item.key.toString()))
        }
        lists[constants.jobRolesName] = list
        // A new list for each category keeps the categories from sharing one list.
        list = ArrayList<FilterDs>()

        for (item in constants.COUNTRIES_CODES) {
            list.add(FilterDs(item.value, (item.key)))

        }
        lists[constants.countriesName] = list
        list=ArrayList<FilterDs>()

        for (item in constants.CAREER_LEVEL) {
            list.add(FilterDs(item.value, item.key.toString()))
        }
        lists[constants.careerLevelsName] = list
        list=ArrayList<FilterDs>()

        for (item in constants.JOB_INDUSTRY) {
            list.add(FilterDs(item.value, item.key.toString()))
        }
        lists[constants.industriesName] = list
        list=ArrayList<FilterDs>()

        for (item in constants.JOB_COMMIT) {
            list.add(FilterDs(item.value, item.key.toString()))
        }
        lists[constants.jobStatusesName] = list
        list=ArrayList<FilterDs>()

        for (item in constants.JOB_TYPE) {
            list.add(FilterDs(item.value, item.key.toString()))
        }
        lists[constants.jobTypesName] = list
    }

    // Loads the next page once the last item becomes visible
    private fun setOnJobsListScrolled(layoutManager: LinearLayoutManager) {
        jobsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // onScrolled fires many times while the last row stays visible, which is why the
                // guard below is needed.
                if (layoutManager.findLastVisibleItemPosition() == jobsRecyclerViewManager.adapter.itemCount - 1) {

                    // isLoading blocks a second request while one is in flight; showJobsList
                    // and showErrorLoadingJobs clear it.
                    if (!isLoading && !isLastPage) {
                        isLoading = true
                        // The refresh spinner shows while the next page loads.
                        jobsSwipeRefreshLayout.isRefreshing =true
                        // For example, after page 0 a scroll requests page 1; if that fails,
                        // showErrorLoadingJobs lowers lastLoadedPage to 0, so the next scroll asks
                        // for page 1 again.
                        ++lastLoadedPage
                        getJobsData(lastLoadedPage)
                    }
                }
            }
        })

    }

    /**
     * Called by the list on a row tap; the tapped job goes to JobDetailsActivity as the "job"
     * extra.
     */
    override fun itemClicked(jobDs: JobDs) {
        activity?.startActivity<JobDetailsActivity>("job" to jobDs)
    }
}
