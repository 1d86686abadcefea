/*
 * Turns a map of filter sections into ViewPager pages, each a vertical list of FilterDs rows. A
 * page's position picks a key from the map's iteration order, and that key is mapped to a
 * FilterPageEnum that supplies the page title and the list. Taps on rows go to onItemClicked with
 * the row index, the page's map key and the clicked item.
 */
package net.belbelio.app.orooma.home.jobs.filter_controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.recyclerview.RecyclerViewManager
import net.belbelio.app.orooma.home.jobs.filter_controller.FilterPageEnum.*

class FilterSectionsPagerAdapter(
    private val context: Context,
    private val sections: HashMap<String, List<FilterDs>>,
    private val onItemClicked: (position: Int, filterCategory: String, ds: Any) -> Unit
) : PagerAdapter() {

    val constants = Constants()

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // Position indexes the HashMap's key iteration order, which need not match insertion or
        // enum order; a key matching no constant falls back to JOB_ROLE.
        val filterPageEnum = when(sections.keys.elementAt(position)) {
            constants.jobRolesName -> JOB_ROLE
            constants.countriesName -> COUNTRY
            constants.careerLevelsName -> CAREER_LEVEL
            constants.industriesName -> INDUSTRY
            constants.jobStatusesName -> JOB_STATUS
            constants.jobTypesName -> JOB_TYPE
            else -> {
                JOB_ROLE
            }
        }

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.filter_by_category, collection, false) as ViewGroup

        val recyclerView = layout.findViewById<RecyclerView>(R.id.categoriesRV)
        setUpRecyclerView(recyclerView, context)

        // For a recognised key this reads back the same section; with the JOB_ROLE fallback it
        // reads the job roles entry, null if the map lacks it.
        val list = sections[filterPageEnum.sectionKey]

        RecyclerViewManager.setUpOptionalData(
            R.layout.filter_list_item,
            context,
            recyclerView,
            list
        ) { index, any ->
            onItemClicked(index, sections.keys.elementAt(position), any)
        }

        // The pager expects instantiateItem to add the page itself; the returned layout becomes
        // the key object that isViewFromObject compares.
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    // The page count is fixed at the number of enum entries.
    override fun getCount(): Int {
        return FilterPageEnum.values().size
    }

    override fun getPageTitle(position: Int): CharSequence {
        val filterPageEnum =  when(sections.keys.elementAt(position)) {
            constants.jobRolesName -> JOB_ROLE
            constants.countriesName -> COUNTRY
            constants.careerLevelsName -> CAREER_LEVEL
            constants.industriesName -> INDUSTRY
            constants.jobStatusesName -> JOB_STATUS
            constants.jobTypesName -> JOB_TYPE
            else -> { JOB_ROLE }
        }
        return context.getString(filterPageEnum.titleResId)
    }

    // Each page's key object is its own layout, so identity comparison is enough.
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    private fun setUpRecyclerView(recyclerView: RecyclerView, context: Context) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
    }
}
