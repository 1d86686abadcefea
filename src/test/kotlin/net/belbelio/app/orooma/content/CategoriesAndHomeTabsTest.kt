/*
 * Robolectric tests for the categories tab and for Home's set of tabs, each run after TestSupport
 * signs up a new user. Each fragment is shown alone in a plain host activity through host(). Its
 * list is read only once the adapter reports the expected count. A row tap is checked through the
 * Intent Robolectric records, without starting the next screen. The last test first takes each
 * fragment's view away and then feeds it data directly, so it passes only if those calls do not
 * throw when the view is gone.
 */
package net.belbelio.app.orooma.content

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.home.categories.CategoriesFragment
import net.belbelio.app.orooma.home.categories.FilterCategoryOption
import net.belbelio.app.orooma.home.blogs.BlogsFragment
import net.belbelio.app.orooma.home.courses.CoursesFragment
import net.belbelio.app.orooma.home.jobs.JobsFragment
import net.belbelio.app.orooma.home.jobs.filtered_jobs.FilteredJobsActivity
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesAndHomeTabsTest {

    /**
     * Runs before every test, because each test builds fresh screens that load images through
     * Picasso.
     */
    @Before
    fun setUp() = setUpPicasso()

    @Test
    fun categoriesListRolesWithCountsAndOpenTheRolesJobs() {
        TestSupport.signUpNewUser()
        val home = host(CategoriesFragment())
        val list = home.findViewById<RecyclerView>(R.id.categoriesRecycleView)!!
        // Six categories are expected, and the row checks below need that count reached first.
        waitFor { list.count() == 6 }
        val row = list.row(0)
        assertEquals("Software Development", row.text(R.id.textName))
        // The count is compared as rendered text, so it must appear exactly as "2".
        assertEquals("2", row.text(R.id.textCount))
        row.performClick()

        // nextStartedActivity takes the Intent the click recorded; the filtered jobs screen itself
        // is never launched.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(FilteredJobsActivity::class.java.name, opened.component!!.className)
        val filter = opened.getSerializableExtra("filter") as JobFilterRequestDto
        // A category tap filters by that one role id only, so every other filter field must stay
        // null rather than become an empty list.
        assertEquals(listOf("1"), filter.jobRoles)
        assertTrue(listOf(filter.countries, filter.cities, filter.careerLevels, filter.industries,
            filter.minYearsOfExperience, filter.salaryRanges, filter.jobStatuses, filter.jobTypes, filter.dates).all { it == null })
    }

    @Test
    fun homeHasCoursesAndCategoriesAsItsFourthAndFifthTabs() {
        TestSupport.signUpNewUser()
        // setup() takes the activity through create, start and resume, so its tabs and pager exist
        // when they are read.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(5, tabs.tabCount)

        val pager = home.findViewById<ViewPager>(R.id.container)!!
        // Selecting the tab at index 4 should move the pager, and the categories fragment may be
        // created after the selection, hence the wait.
        tabs.getTabAt(4)!!.select()
        waitFor { home.supportFragmentManager.fragments.any { it is CategoriesFragment } }
        assertEquals(4, pager.currentItem)
        // The test also expects the courses fragment to be held by the fragment manager at this
        // point.
        assertTrue(home.supportFragmentManager.fragments.any { it is CoursesFragment })
    }

    @Test
    fun listsArrivingAfterATabsViewIsGoneAreDropped() {
        TestSupport.signUpNewUser()
        val categories = CategoriesFragment()
        val opportunities = OpportunitiesFragment()
        val jobs = JobsFragment()
        val blogs = BlogsFragment()
        for (fragment in listOf(categories, opportunities, jobs, blogs)) {
            val activity = host(fragment)
            // Replacing the content with an empty Fragment on the back stack destroys the tested
            // fragment's view but keeps the fragment instance.
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
            // Runs the commit now, so each view is gone before the callbacks below are made.
            activity.supportFragmentManager.executePendingTransactions()
        }
        // What the presenters' network callbacks call
        categories.showCategories(listOf(FilterCategoryOption()))
        // These calls make no assertions; the test fails only if a callback reaches for the
        // missing view and throws.
        opportunities.showOpportunities(arrayListOf())
        opportunities.showLoading(false)
        jobs.showJobsList(arrayListOf())
        blogs.showBlogs(arrayListOf())
    }
}
