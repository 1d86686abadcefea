/*
 * Robolectric tests for the opportunities and blogs tabs and for the opportunity details screen.
 * Besides the row-tap navigation, they drive each tab's filter TabLayout. They treat the
 * RecyclerView's adapter changing identity as the sign that a tab's new list has arrived.
 * titlesPerTab returns at most the first two titles for each tab, so a tab with one result yields
 * a one-element list. The last test scrolls far while a new list is still pending and passes as
 * long as that list still arrives non-empty.
 */
package net.belbelio.app.orooma.content

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.home.blogs.BlogsFragment
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesFragment
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityDetailsActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpportunitiesTest {

    @Before
    fun setUp() = setUpPicasso()

    @Test
    fun opportunitiesTabListsThemAndTheDetailsOfferTheApplyLink() {
        TestSupport.signUpNewUser()
        TestSupport.completeProfile()
        val home = host(OpportunitiesFragment())
        val list = home.findViewById<RecyclerView>(R.id.opportunitiesRecyclerView)!!
        waitFor { list.count() == 5 }
        val row = list.row(0)
        assertEquals("Startup pitch night", row.text(R.id.opportunityItemTitle))
        row.performClick()

        val details = Robolectric.buildActivity(OpportunityDetailsActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        val page = details.window.decorView
        // The details screen fills its title later, so the text is awaited before it is compared.
        waitFor { page.text(R.id.blogTitle).isNotEmpty() }
        assertEquals("Startup pitch night", page.text(R.id.blogTitle))
        assertEquals("Pitch to local investors.", page.text(R.id.blogText).trim())
        // The details screen uses blog view ids; the comment, author and share sections must be
        // hidden for an opportunity.
        for (id in listOf(R.id.commentsView, R.id.authorInfoView, R.id.shareView)) {
            assertEquals(View.GONE, page.findViewById<View>(id)!!.visibility)
        }
        page.findViewById<View>(R.id.applyOpportunityButton)!!.performClick()
        val browsed = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browsed.action)
        // Apply opens the opportunity's link through ACTION_VIEW instead of applying inside the
        // app.
        assertEquals("https://opportunities.example/pitch-night", browsed.dataString)
    }

    /** Selects each tab in turn and reads the first titles of the list it brings. */
    private fun titlesPerTab(root: View, tabsId: Int, listId: Int, tabs: List<Int>): List<List<String>> {
        val tabLayout = root.findViewById<TabLayout>(tabsId)!!
        val list = root.findViewById<RecyclerView>(listId)!!
        // Waits for the first list, so that the adapter saved below is a loaded one and not null.
        waitFor { list.count() > 0 }
        return tabs.map { tab ->
            val old = list.adapter
            tabLayout.getTabAt(tab)!!.select()
            // Reference inequality marks the arrival of the tab's list; comparing item counts
            // would miss a tab whose list has the same size.
            waitFor { list.adapter !== old }
            // Blog rows and opportunity rows use different title view ids.
            val titleId = if (listId == R.id.blogsRecyclerView) R.id.blogItemTitle else R.id.opportunityItemTitle
            (0 until minOf(2, list.count())).map { list.scrollToPosition(it); list.row(it).text(titleId) }
        }
    }

    @Test
    fun filterTabsSendTheirOptions() {
        TestSupport.signUpNewUser()
        val blogs = host(BlogsFragment()).window.decorView
        assertEquals(listOf(
            listOf("Preparing for interviews", "Negotiating your salary"),       // trending: most viewed
            listOf("Writing a CV that gets read", "Remote work habits"),         // popular: most commented
            listOf("Learning a second language at work", "Internships that count")), // latest
            titlesPerTab(blogs, R.id.filterTabLayout, R.id.blogsRecyclerView, listOf(0, 1, 2)))

        val opportunities = host(OpportunitiesFragment()).window.decorView
        // The opportunity filter has four tabs, and the second one returns a single opportunity.
        assertEquals(listOf(
            listOf("Nursing scholarship", "Master's scholarship in data science"),
            listOf("Mobile app contest"),
            listOf("Startup pitch night", "Khartoum career fair"),
            listOf("Startup pitch night", "Nursing scholarship")),
            titlesPerTab(opportunities, R.id.oppFilterTabLayout, R.id.opportunitiesRecyclerView, listOf(0, 1, 2, 3)))
    }

    @Test
    fun scrollingBeforeANewTabsListArrivesKeepsTheListWhole() {
        TestSupport.signUpNewUser()
        for ((root, tabsId, listId) in listOf(
                Triple(host(BlogsFragment()).window.decorView, R.id.filterTabLayout, R.id.blogsRecyclerView),
                Triple(host(OpportunitiesFragment()).window.decorView, R.id.oppFilterTabLayout, R.id.opportunitiesRecyclerView))) {
            val list = root.findViewById<RecyclerView>(listId)!!
            waitFor { list.count() > 0 }
            // Lets layout finish, so the scroll below acts on a laid-out list.
            settle()
            val old = list.adapter
            root.findViewById<TabLayout>(tabsId)!!.getTabAt(0)!!.select()
            // A large scroll made before the new list arrives must not leave the list empty once
            // it does.
            list.scrollBy(0, 100_000)
            waitFor { list.adapter !== old && list.count() > 0 }
        }
    }
}
