/*
 * Drives the education and work experience screens in Robolectric and checks what they list
 * against what the server stores, which it reads back through the ProfileScreens helpers. Most
 * tests follow the same path: sign up a fresh user, open the activity, wait for the progress bar
 * to go, fill the form with fillEducation, submit inside toastAfter to capture the toast, then
 * compare the RecyclerView rows after a reload with education(). Rows are compared only after a
 * reload, either a pull-to-refresh or the one a save starts by itself. Other tests cover
 * destroying the screen while requests are pending and a save refused because the profile is
 * incomplete.
 */
package net.belbelio.app.orooma.profile

import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.xm.weidongjian.progressbuttonlib.ProgressButton

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.ProfileScreens.app
import net.belbelio.app.orooma.profile.ProfileScreens.await
import net.belbelio.app.orooma.profile.ProfileScreens.choose
import net.belbelio.app.orooma.profile.ProfileScreens.education
import net.belbelio.app.orooma.profile.ProfileScreens.page
import net.belbelio.app.orooma.profile.ProfileScreens.pickDate
import net.belbelio.app.orooma.profile.ProfileScreens.signUp
import net.belbelio.app.orooma.profile.ProfileScreens.v
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.education.EducationActivity
import net.belbelio.app.orooma.profile.education.EducationFragment
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceFragment
import net.belbelio.app.orooma.sections.SectionsSupport.confirm
import net.belbelio.app.orooma.sections.SectionsSupport.pullToRefresh
import net.belbelio.app.orooma.sections.SectionsSupport.rowTexts
import net.belbelio.app.orooma.sections.SectionsSupport.rows
import net.belbelio.app.orooma.sections.SectionsSupport.toastAfter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The education and work experience lists on their own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SectionScreensTest {
    /**
     * Label maps keyed by the ids the server stores; getValue throws if a key is absent, so a test
     * fails loudly on a wrong key.
     */
    private val c = Constants()

    /**
     * setup() runs the activity through create, start and resume; page() fails unless exactly one
     * EducationFragment is attached, and the wait on the progress bar makes every later check
     * start after the first load.
     */
    private fun openEducation(): Pair<EducationActivity, View> {
        val activity = Robolectric.buildActivity(EducationActivity::class.java).setup().get()
        val page = activity.page<EducationFragment>()
        waitFor { page.v<View>(R.id.educationProgressbar).visibility == View.GONE }
        return activity to page
    }

    /**
     * Fills every field but grade; a save with only these fields still lists the entry (see the
     * second test), so grade is left to the caller.
     */
    private fun View.fillEducation(university: String) {
        v<EditText>(R.id.university).setText(university)
        v<EditText>(R.id.specialization).setText("Computer Science")
        // Key 3's label is chosen here, so the stored degreeId should come back as 3.
        choose(v(R.id.degree), c.EDUCATION_LEVEL.getValue(3))
        // DatePickerDialog months count from zero; only the years are checked on the server side,
        // 2010 and 2014.
        pickDate(v(R.id.startDate), 2010, 8)
        pickDate(v(R.id.graduationDate), 2014, 6)
    }

    @Test
    fun educationIsListedAddedEditedAndDeleted() {
        signUp()
        val page = openEducation().second
        val submit = page.v<ProgressButton>(R.id.submitEducation)
        val list = page.v<RecyclerView>(R.id.previousEducation)
        val swipe = page.v<SwipeRefreshLayout>(R.id.educationSwipeRefresh)
        val added = "Education added successfully"
        // A user with no entries gets the add form already open.
        assertEquals(View.VISIBLE, page.v<View>(R.id.addEducationForm).visibility)

        page.fillEducation("University of Khartoum")
        choose(page.v(R.id.grade), c.GRADE.getValue(2))
        // The same "added" toast is shown for a new entry and for an edit, so each save in this
        // test is checked against it.
        assertEquals(added, toastAfter { submit.performClick() })
        val first = education().single()
        // Traced: degree key 3 gives degreeId 3, grade key 2 gives gradeId 2, and the picker years
        // 2010 and 2014 give startDate and endDate.
        assertEquals(listOf(3, 2, 2010, 2014), listOf(first.degreeId, first.gradeId, first.startDate, first.endDate))
        pullToRefresh(swipe)
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("University of Khartoum") }
        // The row shows the institution as its title and the specialization in a second text view.
        assertEquals(listOf("Computer Science"), rowTexts(list, R.id.tv_ricEducationRvi_listRow))

        // A save hides the form (the next test checks this), so the add button has to reopen it
        // before the fields are filled.
        page.v<View>(R.id.addEducationButton).performClick()
        page.fillEducation("Sudan University")
        assertEquals(added, toastAfter { submit.performClick() })
        pullToRefresh(swipe)
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("University of Khartoum", "Sudan University") }

        // The row the second load brought opens its own entry; saving updates that entry.
        rows(list)[1].performClick()
        val university = page.v<EditText>(R.id.university)
        // Tapping the row loads that entry into the form, so the field already holds its
        // institution.
        assertEquals("Sudan University", university.text.toString())
        university.setText("Sudan University of Science")
        assertEquals(added, toastAfter { submit.performClick() })
        pullToRefresh(swipe)
        // Still two rows, and the second one renamed in place: the save changed the existing entry
        // instead of adding one.
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("University of Khartoum", "Sudan University of Science") }
        assertEquals(View.VISIBLE, list.visibility)

        // After an edit, adding makes a new entry.
        page.v<View>(R.id.addEducationButton).performClick()
        page.fillEducation("Ahfad University")
        assertEquals(added, toastAfter { submit.performClick() })
        // A third entry on the server shows that the form left edit mode after the edit was saved.
        assertEquals(3, education().size)

        // Deletes the first row; confirm() accepts the dialog that asks first, and the server
        // keeps the other two in their order.
        rows(list)[0].v<ImageView>(R.id.deletePreviousItem).performClick()
        confirm()
        waitFor { "University of Khartoum" !in rowTexts(list, R.id.previousItemTitle) }
        assertEquals(listOf("Sudan University of Science", "Ahfad University"), education().map { it.institution })
    }

    @Test
    fun eachEducationSaveIsListedAndAddingAfterAnEditMakesANewEntry() {
        signUp()
        val page = openEducation().second
        val submit = page.v<ProgressButton>(R.id.submitEducation)
        val list = page.v<RecyclerView>(R.id.previousEducation)
        page.fillEducation("University of Khartoum")
        // The toast is not checked here; the wait below only needs the save to finish.
        toastAfter { submit.performClick() }
        // No pull-to-refresh here: the save reloads the list by itself.
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("University of Khartoum") }
        assertEquals(View.GONE, page.v<View>(R.id.addEducationForm).visibility)

        // An edit left unsaved, a reload, then add.
        rows(list).single().performClick()
        // The reload happens while the tapped entry is still open in the form; the add after it
        // must still create a second entry and must not overwrite the first.
        pullToRefresh(page.v(R.id.educationSwipeRefresh))
        waitFor { list.visibility == View.VISIBLE }
        page.v<View>(R.id.addEducationButton).performClick()
        page.fillEducation("Sudan University")
        toastAfter { submit.performClick() }
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("University of Khartoum", "Sudan University") }
    }

    @Test
    fun leavingEducationBeforeItsRepliesArriveKeepsTheAppRunning() {
        signUp()
        val controller = Robolectric.buildActivity(EducationActivity::class.java).setup()
        val page = controller.get().page<EducationFragment>()
        waitFor { page.v<View>(R.id.educationProgressbar).visibility == View.GONE }
        page.fillEducation("University of Khartoum")
        // The save and the reload are both started and the activity is destroyed before either
        // reply is handled; the test passes if nothing crashes and the save still reaches the
        // server.
        page.v<ProgressButton>(R.id.submitEducation).performClick()
        pullToRefresh(page.v(R.id.educationSwipeRefresh))
        controller.pause().stop().destroy()
        waitFor { education().size == 1 }
    }

    @Test
    fun workExperienceActivityShowsTheWorkFragmentOnItsOwn() {
        signUp()
        // Created straight through ServerCaller so the screen has exactly one entry to load; only
        // its title, "Accountant", is checked.
        val entry = PostWorkExperienceRequestDto(null, "Zain", "SD", 2, 1, 2019, null, null, "Accountant", 2, 4, 2, "Books", 2, true)
        // await<Unit> turns the callback pair into a blocking call that fails the test on any
        // error reply.
        await<Unit> { ok, fail -> ServerCaller(app).updateWorkExperience(entry, { ok(Unit) }, fail) }

        val activity = Robolectric.buildActivity(WorkExperienceActivity::class.java).setup().get()
        val list = activity.page<WorkExperienceFragment>().v<RecyclerView>(R.id.previousWork)
        // The adapter may still be null before the first load, hence the safe call.
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Accountant"), rowTexts(list, R.id.previousItemTitle))
    }

    @Test
    fun savingBeforeTheProfileIsCompleteOpensTheMainProfile() {
        // complete = false leaves the profile incomplete, which makes the screen refuse the save.
        signUp(complete = false)
        val (activity, page) = openEducation()
        page.fillEducation("University of Khartoum")
        toastAfter { page.v<ProgressButton>(R.id.submitEducation).performClick() }
        // The refusal starts MainProfileActivity and nothing reaches the server.
        assertEquals(MainProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(education().isEmpty())
    }
}
