/*
 * Shows a paged, filterable list of opportunities in a RecyclerView and acts as the view side of
 * OpportunitiesPresenter. When the activity is created, it asks for page 0 with no filter and
 * selects the fourth tab, which stands for no filter. Each later tab choice resets the page
 * counter, empties the shared list and requests page 0 for that tab's category. Results return
 * through showOpportunities, which installs a new adapter on page 0 or appends to the saved list
 * on later pages. Tapping an item opens OpportunityDetailsActivity.
 */
package net.belbelio.app.orooma.home.opportinuties

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityDetailsActivity
import net.belbelio.app.orooma.network.ServerCaller

import org.jetbrains.anko.startActivity

class OpportunitiesFragment : Fragment(), OpportunitiesCallback, OpportunityItemClicked {
    /**
     * Once page 0 arrives this is the same list object the adapter holds, so appends and clears
     * here change what the adapter shows.
     */
    private var savedOpportunitiesList: ArrayList<OpportunityDto> = ArrayList()
    val presenter by lazy {
        OpportunitiesPresenter(this, ServerCaller(activity ?: App().applicationContext))
    }
    /**
     * Decides how a response is used: 0 replaces the adapter, and any other value appends to the
     * saved list.
     */
    private var lastLoadedPage: Int = 0
    private var isLoading: Boolean = false
    private var isLastPage: Boolean = false
    private val opportunitiesRecyclerViewManager by lazy {
        OpportunitiesRecyclerViewManager(
            activity ?: App.applicationContext()
            ,this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_opportinuties, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request is sent before the layout manager is set; the adapter is only attached
        // later, when the response reaches showOpportunities.
        presenter.getOpportunities(lastLoadedPage,null)
        setUpRecyclerView()
        setupFilter()
    }

    private fun setUpRecyclerView(){
        val opportunitiesRecyclerView = requireView().findViewById<RecyclerView>(R.id.opportunitiesRecyclerView)
        val opportunitiesLayoutManager = LinearLayoutManager(activity as Context)
        opportunitiesLayoutManager.orientation = LinearLayoutManager.VERTICAL
        opportunitiesRecyclerView.layoutManager = opportunitiesLayoutManager

    }
    private fun setupFilter() {

        val tabLayout = requireView().findViewById<TabLayout>(R.id.oppFilterTabLayout)
        // Tab 3 is selected before the listener is added, so this selection starts no request, and
        // the unfiltered call above stays the only first load.
        val tab = tabLayout.getTabAt(3)
        tab?.select()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }


            override fun onTabSelected(tab: TabLayout.Tab?) {
                var tabIndex = tab?.position
                if (tabIndex != null) {
                    // Tabs 0 to 2 send the filters scholarships, contests and events, and tab 3
                    // sends null. For example, choosing tab 1 requests page 0 with contests.
                    if (tabIndex == 0) {
                        presenter.getOpportunities(0,"scholarships")
                        lastLoadedPage = 0
                        savedOpportunitiesList.clear()
                    }

                    if (tabIndex == 1) {
                        presenter.getOpportunities(0,"contests")
                        lastLoadedPage = 0
                        savedOpportunitiesList.clear()
                    }

                    if (tabIndex == 2) {
                        presenter.getOpportunities(0,"events")
                        lastLoadedPage = 0
                        savedOpportunitiesList.clear()
                    }

                    if (tabIndex == 3) {
                        presenter.getOpportunities(0,null)
                        lastLoadedPage = 0
                        savedOpportunitiesList.clear()
                    }
                    // The cleared list is the adapter's, so the list view is told before it can
                    // scroll.
                    requireView().findViewById<RecyclerView>(R.id.opportunitiesRecyclerView).adapter?.notifyDataSetChanged()


                }
            }


        })
    }

    override fun showLoading(isShown: Boolean) {
        // A response can arrive after the view is gone; then there is nothing to show it in.
        if (view == null) return
        if (isShown) {
            requireView().findViewById<ProgressBar>(R.id.oppsProgressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.oppsProgressBar).visibility = View.INVISIBLE
        }
    }

    override fun showOpportunities(list: ArrayList<OpportunityDto>) {

        // The loading flag is cleared even when the view is already gone and the results are
        // dropped.
        isLoading = false
        if (view == null) return
        if(lastLoadedPage==0) {
            // The incoming list itself becomes the saved list, so pages added later with addAll
            // grow the same list the adapter was given.
            savedOpportunitiesList = list
            opportunitiesRecyclerViewManager.setAdapter(
                savedOpportunitiesList,
                requireView().findViewById<RecyclerView>(R.id.opportunitiesRecyclerView)
            )

        }
        else {
            savedOpportunitiesList.addAll(list)
            // Only the existing adapter is refreshed here; if no adapter was set yet, the appended
            // items are not shown.
            requireView().findViewById<RecyclerView>(R.id.opportunitiesRecyclerView)?.adapter?.notifyDataSetChanged()
        }

        // An empty result on any page number sets isLastPage, and nothing in this class sets it
        // back to false.
        if (list.isEmpty())
            isLastPage = true
    }

    override fun showGetOpportunitiesError() {
        // Runs only while an activity is attached; otherwise the error is dropped without any
        // message.
        activity?.let {
            Toast.makeText(it, getString(R.string.faild_get_blogs), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun itemClicked(opportunityDto: OpportunityDto) {
        // The detail screen receives the item's id under the extra key blogId.
        activity?.startActivity<OpportunityDetailsActivity>("blogId" to opportunityDto.id)
    }
}
