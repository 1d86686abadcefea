package net.belbelio.app.orooma.home

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.blogs.BlogsFragment
import net.belbelio.app.orooma.home.categories.CategoriesFragment
import net.belbelio.app.orooma.home.courses.CoursesFragment
import net.belbelio.app.orooma.home.jobs.JobsFragment
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesFragment

/**
 * Page order is fixed: 0 Jobs, 1 Blogs, 2 Opportunities, 3 Courses, 4 Categories. getItem,
 * getPageTitle and getCount must change together.
 */
class HomeSectionsPagerAdapter(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm) {

    /**
     * Any position outside 0..4 falls back to JobsFragment. getCount keeps the pager from asking
     * for one.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when(position) {
            0 -> JobsFragment()
            1 -> BlogsFragment()
            2 -> OpportunitiesFragment()
            3 -> CoursesFragment()
            4 -> CategoriesFragment()
            else -> JobsFragment()
        }
    }

     /**
      * The positions here must line up with getItem. Out of range gives a null title.
      */
     override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> context.resources.getString(R.string.title_activity_jobs)
            1 -> context.resources.getString(R.string.blogs)
            2 -> context.resources.getString(R.string.opportunities)
            3 -> context.resources.getString(R.string.home_tab_courses)
            4 -> context.resources.getString(R.string.home_tab_categories)
            else -> null
        }

    }

    override fun getCount(): Int {
        // Show 5 total pages.
        return 5
    }
}
