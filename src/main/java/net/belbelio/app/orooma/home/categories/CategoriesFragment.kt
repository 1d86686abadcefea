/*
 * Shows job categories in a vertical list and opens filtered job results when one is tapped. The
 * fragment inflates its layout, then in onActivityCreated gives the list its layout manager before
 * creating a presenter and asking it for categories. The presenter answers through showCategories
 * with the loaded options, or through showCategoriesError on failure. Each tap builds a filter
 * request that holds only the tapped category's id and starts FilteredJobsActivity with it.
 */
package net.belbelio.app.orooma.home.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.startActivity

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsActivity
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto

class CategoriesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the request, so the list already has its layout manager when results arrive.
        setUpRecyclerView()
        // The presenter is not kept in a field, so categories are requested again each time the
        // activity is created.
        val presenter = CategoriesPresenter(this)
        presenter.getCategories()
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.categoriesRecycleView)
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Called from a network callback, so it does nothing once the fragment has no activity or
     * view.
     */
    fun showCategories(categoriesList: List<FilterCategoryOption>) {
        val activity = activity
        if (activity != null && view != null) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.categoriesRecycleView)
            RecyclerViewManager.setUp(
                    resLayoutId = R.layout.categories_list_item,
                    context = activity,
                    recyclerView = recyclerView,
                    list = categoriesList.toMutableList()) { position, itemDs ->
                        // Opens the jobs list filtered by the tapped category only
                        val filterRequestDto = JobFilterRequestDto(null, null, null, null,
                                arrayListOf(categoriesList[position].id),
                                null, null, null, null, null, null)
                        // The request travels as an intent extra under the "filter" key, which the
                        // receiving activity has to read by the same key.
                        activity.startActivity<FilteredJobsActivity>("filter" to filterRequestDto)
            }
        }
    }

    fun showCategoriesError() {
        val activity = activity
        // When the fragment is detached, the failure is dropped without any message.
        if (activity != null) {
            val toast = Toast.makeText(activity, "Error loading categories", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
