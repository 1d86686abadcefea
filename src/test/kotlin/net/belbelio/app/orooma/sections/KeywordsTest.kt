/*
 * Tests the keywords screen's tag group: a keyword typed into the input tag is saved, comes back
 * on a new visit, and can be removed by tapping its tag twice before the next save. Every visit
 * builds a new activity and waits for its progress bar to go, so each check reads tags loaded from
 * the server.
 */
package net.belbelio.app.orooma.sections

import android.view.View
import android.widget.TextView

import me.gujun.android.taggroup.TagGroup

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.profile.keywords.KeywordsActivity
import net.belbelio.app.orooma.sections.SectionsSupport.toastAfter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeywordsTest {

    /** Opens the screen and waits for the user's keywords to load. */
    private fun visit(): KeywordsActivity {
        val a = Robolectric.buildActivity(KeywordsActivity::class.java).setup().get()
        // Keywords count as loaded once the progress bar is GONE.
        waitFor { a.findViewById<View>(R.id.keywordsProgress)!!.visibility == View.GONE }
        return a
    }

    /**
     * TagGroup.tags lists the saved tags; the tests treat the input tag as not part of it.
     */
    private val KeywordsActivity.tags get() = findViewById<TagGroup>(R.id.keywordsTagGroup)!!

    /** Types a keyword in the tag group's input tag (its last child), then taps "update". */
    private fun KeywordsActivity.typeAndUpdate(keyword: String) = toastAfter {
        (tags.getChildAt(tags.childCount - 1) as TextView).text = keyword
        // The update runs inside toastAfter, so the helper returns the toast it shows.
        findViewById<View>(R.id.updateKeywords)!!.performClick()
    }

    @Test
    fun keywordsAreAddedRemovedAndShownOnTheNextVisit() {
        TestSupport.signUpNewUser()
        TestSupport.completeProfile()
        val first = visit()
        // A new user starts with no keywords.
        assertEquals(emptyList<String>(), first.tags.tags.toList())
        assertEquals(first.getString(R.string.keywords_updated_success), first.typeAndUpdate("kotlin"))

        val second = visit()
        waitFor { second.tags.tags.toList() == listOf("kotlin") }
        // A tap checks a tag, a second tap removes it.
        repeat(2) { second.tags.getChildAt(0).performClick() }
        // The saved list is exactly ["android"]: one update both dropped "kotlin" and added the
        // new keyword.
        assertEquals(second.getString(R.string.keywords_updated_success), second.typeAndUpdate("android"))

        val third = visit()
        waitFor { third.tags.tags.toList() == listOf("android") }
    }
}
