/*
 * Robolectric tests drive MainProfileActivity's three-page ViewPager (basic info, education, work
 * experience) and ProfileActivity's stepped form by clicking real views. They then check both what
 * the screens show and what the server holds, read back through serverProfile() and work(). Each
 * test calls signUp first, sometimes with complete = false for an empty profile, and only then
 * builds an activity, so the first loads see that account. Replies arrive asynchronously, so
 * results are polled with waitFor, and toastAfter captures the toast that a click raises. Pages
 * are fetched with page<T>() only after the pager or navigation has moved to them.
 */
package net.belbelio.app.orooma.profile

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.xm.weidongjian.progressbuttonlib.ProgressButton

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.thomashaertel.widget.MultiSpinner
import com.weiwangcn.betterspinner.library.BetterSpinner

import java.util.Calendar

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.ProfileScreens.app
import net.belbelio.app.orooma.profile.ProfileScreens.await
import net.belbelio.app.orooma.profile.ProfileScreens.choose
import net.belbelio.app.orooma.profile.ProfileScreens.items
import net.belbelio.app.orooma.profile.ProfileScreens.page
import net.belbelio.app.orooma.profile.ProfileScreens.persistence
import net.belbelio.app.orooma.profile.ProfileScreens.pickDate
import net.belbelio.app.orooma.profile.ProfileScreens.serverProfile
import net.belbelio.app.orooma.profile.ProfileScreens.signUp
import net.belbelio.app.orooma.profile.ProfileScreens.tick
import net.belbelio.app.orooma.profile.ProfileScreens.v
import net.belbelio.app.orooma.profile.ProfileScreens.work
import net.belbelio.app.orooma.profile.basic.ProfileActivity
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basicinfo.BasicInfoFragment
import net.belbelio.app.orooma.profile.education.EducationFragment
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceFragment
import net.belbelio.app.orooma.sections.SectionsSupport.confirm
import net.belbelio.app.orooma.sections.SectionsSupport.pullToRefresh
import net.belbelio.app.orooma.sections.SectionsSupport.rowTexts
import net.belbelio.app.orooma.sections.SectionsSupport.rows
import net.belbelio.app.orooma.sections.SectionsSupport.toastAfter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainProfileActivity and its three pages, and ProfileActivity's three steps, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainProfileTest {
    /**
     * The Constants maps pair codes with labels: keys are what the server stores and values are
     * what the spinners show. Tests compare keys with saved data and values with view text.
     */
    private val c = Constants()
    /**
     * Expected toasts and errors are resolved from the same string resources the screens use,
     * rather than from copied text.
     */
    private fun str(id: Int) = app.getString(id)

    /**
     * setup() runs the activity through create, start, resume and visible, so the pager and its
     * first page exist on return. Each call builds a new activity instance.
     */
    private fun open(): MainProfileActivity = Robolectric.buildActivity(MainProfileActivity::class.java).setup().get()

    private fun MainProfileActivity.showWorkPage(): View {
        // Setting selectedItemId fires the navigation's selection listener just as a tap does, so
        // the activity's own tab-to-page wiring is what moves the pager.
        v<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.menu_work
        // Idling before page<...>() lets the pager switch finish, so the work fragment's view can
        // be looked up.
        ProfileScreens.idle()
        return page<WorkExperienceFragment>()
    }

    @Test
    fun bottomNavigationAndSwipesSwitchTheThreePages() {
        signUp()
        val activity = open()
        val pager = activity.v<ViewPager>(R.id.container)
        val menu = activity.v<BottomNavigationView>(R.id.navigation).menu
        // The menu order fixes the tab-to-page mapping: item 0 is basic, 1 is education and 2 is
        // work, matching the pager positions asserted below.
        assertEquals(listOf(R.id.menu_basic, R.id.menu_education, R.id.menu_work), (0..2).map { menu.getItem(it).itemId })
        assertEquals(3, pager.adapter!!.count)

        activity.showWorkPage()
        assertEquals(2, pager.currentItem)
        // Setting currentItem directly stands in for a swipe; the checked menu item must follow
        // the pager, so the sync runs both ways.
        pager.currentItem = 0
        assertTrue(menu.getItem(0).isChecked)
        // navigateToEducationTab is the activity's own route to page 1, which the work page's
        // no-experience flow also ends on.
        activity.navigateToEducationTab()
        assertEquals(1, pager.currentItem)
        assertTrue(menu.getItem(1).isChecked)
        assertNotNull(activity.page<EducationFragment>())
    }

    @Test
    fun basicInfoShowsTheServersProfileAndSavesChanges() {
        signUp()
        open()
        // The first open fetches the profile and stores it; waiting on the stored first name
        // ensures the activity opened next builds its page from a filled profile.
        waitFor { persistence.userProfile?.firstName == "Amal" }
        val page = open().page<BasicInfoFragment>()
        val jobRole = page.v<MultiSpinner>(R.id.jobRole)
        assertEquals("Amal", page.v<EditText>(R.id.firstName).text.toString())
        assertEquals(c.GENDERS.getValue("F"), page.v<BetterSpinner>(R.id.gender).text.toString())
        // The job role adapter must list every JOB_ROLES label in map order, and the first label
        // is preselected from the server profile.
        assertEquals(c.JOB_ROLES.values.toList(), (0 until jobRole.adapter.count).map { jobRole.adapter.getItem(it) })
        assertEquals(c.JOB_ROLES.values.first(), jobRole.text.toString())

        page.v<EditText>(R.id.firstName).setText("Amina")
        // Ticking index 1 adds a second job type, so the saved list becomes the first two JOB_TYPE
        // keys in map order.
        tick(page.v(R.id.jobType), 1)
        // toastAfter returns the text of the toast raised by the click, here the success message
        // after the save reply.
        assertEquals(str(R.string.profile_updated), toastAfter { page.v<ProgressButton>(R.id.updateProfile).performClick() })
        val saved = serverProfile()
        assertEquals("Amina", saved.firstName)
        assertEquals(c.JOB_TYPE.keys.take(2), saved.jobType)
        // The stored age range maps to an age that lands in the same range again.
        assertEquals(6, saved.ageRange)
    }

    @Test
    fun profileFieldErrorsComeInThePresentersOrderAndSendNothing() {
        // With complete = false the profile starts empty, so every required field fails in turn.
        signUp(complete = false)
        val page = open().page<BasicInfoFragment>()
        val save = page.v<ProgressButton>(R.id.updateProfile)
        val firstName = page.v<EditText>(R.id.firstName)
        val lastName = page.v<EditText>(R.id.lastName)

        // Each click reports only the first missing field, so filling one field per round shows
        // the check order: first name, last name, gender, nationality, country.
        assertEquals(str(R.string.firstname_error), toastAfter { save.performClick() })
        assertNotNull(firstName.error)
        firstName.setText("Amal")
        assertEquals(str(R.string.lastname_error), toastAfter { save.performClick() })
        assertNotNull(lastName.error)
        lastName.setText("Hassan")
        assertEquals(str(R.string.gender_error), toastAfter { save.performClick() })
        // Nationality and country of residence reach the presenter as null while they are empty.
        choose(page.v(R.id.gender), c.GENDERS.values.first())
        // Birth date and phone are filled here so the next click's error is the nationality one.
        pickDate(page.v(R.id.dateOfBirth), 1990, 1)
        page.v<EditText>(R.id.phoneNumber).setText("0912345678")
        assertEquals(str(R.string.nationality_error), toastAfter { save.performClick() })
        choose(page.v(R.id.nationality), c.COUNTRIES_CODES.getValue("SD"))
        assertEquals(str(R.string.country_error), toastAfter { save.performClick() })
        // A null first name on the server shows that none of the failed clicks sent an update.
        assertNull(serverProfile().firstName)
    }

    @Test
    fun aProfileWithoutGenderOrCountriesShowsItsOtherFields() {
        signUp(complete = false)
        // Gender, nationality and country stay null; the page must still fill the other fields
        // rather than stop at the first null.
        val partial = ProfileDto().apply { firstName = "Amal"; dateOfBirth = "01-02-1985"; phoneNumber = "0912345678"; city = "Khartoum" }
        // await turns ServerCaller's success and failure callbacks into a result the test waits
        // for, so the profile is stored before the activity opens.
        await<Unit> { ok, fail -> ServerCaller(app).updateProfile(partial, { ok(Unit) }, fail) }
        val page = open().page<BasicInfoFragment>()
        // The page fills its fields only when the profile reply arrives, so the assertions wait
        // for the first name before reading the rest.
        waitFor { page.v<EditText>(R.id.firstName).text.toString() == "Amal" }
        assertEquals("01-02-1985", page.v<TextView>(R.id.dateOfBirth).text.toString())
        assertEquals("0912345678", page.v<EditText>(R.id.phoneNumber).text.toString())
        assertEquals("Khartoum", page.v<EditText>(R.id.city).text.toString())
    }

    @Test
    fun leavingAPageBeforeItsReplyArrivesKeepsTheAppRunning() {
        signUp()
        val activity = open()
        val pager = activity.v<ViewPager>(R.id.container)
        waitFor { persistence.userProfile?.firstName == "Amal" }
        // Once the work page has slid in, the basic info page's view is gone; a save and a reload are still on the way.
        persistence.userProfile = null
        val basic = activity.page<BasicInfoFragment>()
        basic.v<ProgressButton>(R.id.updateProfile).performClick()
        pullToRefresh(basic.v(R.id.basicSwipeRefresh))
        // With smoothScroll false the jump happens at once, so the basic page loses its view while
        // its save and refresh are still pending.
        pager.setCurrentItem(2, false)
        waitFor { persistence.userProfile != null }
        // No assertion follows. The test passes if replies landing on a page without a view throw
        // nothing and the server still answers.
        serverProfile()

        // Back on basic info, the work page's view is gone; its list and a save are on the way.
        val page = activity.page<WorkExperienceFragment>()
        waitFor { page.v<View>(R.id.addWorkExperienceForm).visibility == View.VISIBLE }
        // The form is filled and submitted, then a refresh is started, all just before the pager
        // jumps away.
        page.fillWork("Developer", c.JOB_ROLES.keys.first())
        page.v<ProgressButton>(R.id.submitWorkExperience).performClick()
        pullToRefresh(page.v(R.id.workSwipeRefresh))
        pager.setCurrentItem(0, false)
        // Waiting for one saved entry shows the save completed even though its page's view was
        // gone.
        waitFor { work().size == 1 }
    }

    /** Picks [label] in the drop-down as [choose] does, once the list is narrowed to the text that choosing sets. */
    private fun View.pick(id: Int, label: String) {
        // setText narrows the autocomplete list through its filter, which runs asynchronously, so
        // the label is awaited in the items before choose selects it.
        val spinner = v<AutoCompleteTextView>(id)
        spinner.setText(label)
        waitFor { label in items(spinner) }
        choose(spinner, label)
    }

    /** Fills every field the work form asks for, in the given role, currently there since March 2018. */
    private fun View.fillWork(title: String, role: Int) {
        v<EditText>(R.id.workJobTitle).setText(title)
        pick(R.id.workJobRole, c.JOB_ROLES.getValue(role))
        pick(R.id.workCareerLevel, c.CAREER_LEVEL.values.first())
        v<EditText>(R.id.workCompanyName).setText("Zain")
        pick(R.id.workCountry, c.COUNTRIES_CODES.getValue("SD"))
        pick(R.id.workCompanyIndustry, c.JOB_INDUSTRY.values.first())
        pick(R.id.workCompanySize, c.COMPANY_SIZE.values.first())
        // The picker month is zero-based, so index 2 is saved as sinceMonth 3, as the other tests
        // assert.
        pickDate(v(R.id.workPeriodStartDate), 2018, 2)
        v<CheckBox>(R.id.currentlyThere).isChecked = true
    }

    @Test
    fun anExpiredSessionOnSaveLogsOutToTheLoginScreen() {
        signUp()
        persistence.userProfile = serverProfile()
        val activity = open()
        // Waiting for the education page's progress bar to go ensures earlier loads used the valid
        // token, so only the save meets the expired one.
        waitFor { activity.page<EducationFragment>().v<View>(R.id.educationProgressbar).visibility == View.GONE }
        // The server rejects this token on the save, and the app must then clear the sign-in and
        // hand over to the login screen.
        persistence.accessToken = "expired"
        activity.page<BasicInfoFragment>().v<ProgressButton>(R.id.updateProfile).performClick()
        waitFor { activity.isFinishing }
        // The shadow records the intent the activity started, so the next started component shows
        // where the logout led.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(persistence.signedIn)
    }

    /**
     * Walks the view tree depth first and collects every ImageView, so the QR image is found
     * without a layout id.
     */
    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun qrCodeOfTheStoredEmailNeedsACompleteProfile() {
        val email = signUp(complete = false)
        val page = open().page<BasicInfoFragment>()
        val qr = page.v<ImageView>(R.id.getQRProfile)
        // While the profile is incomplete, the QR button only shows the complete-profile toast and
        // opens no dialog.
        assertEquals(str(R.string.complete_profile), toastAfter { qr.performClick() })

        // Once the screen has loaded a complete profile, it stores that, and the QR code opens.
        TestSupport.completeProfile()
        pullToRefresh(page.v(R.id.basicSwipeRefresh))
        waitFor { persistence.isProfileCompleted }
        qr.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // single() requires exactly one bitmap-backed image in the dialog, which is taken as the
        // QR code.
        val bitmap = images(dialog.window!!.decorView).mapNotNull { (it.drawable as? BitmapDrawable)?.bitmap }.single()
        // The bitmap's pixels are copied into an ARGB array, one int per pixel, in row order.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // RGBLuminanceSource turns the pixels into luminance, HybridBinarizer thresholds them, and
        // QRCodeReader decodes the result, which must equal the email that signUp returned.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(email, decoded.text)
    }

    @Test
    fun workExperienceIsListedAddedEditedAndDeleted() {
        signUp()
        val activity = open()
        val page = activity.showWorkPage()
        waitFor { page.v<View>(R.id.addWorkExperienceForm).visibility == View.VISIBLE }
        val title = page.v<EditText>(R.id.workJobTitle)
        val role = page.v<BetterSpinner>(R.id.workJobRole)
        val subRole = page.v<BetterSpinner>(R.id.subJobRole)
        val currentlyThere = page.v<CheckBox>(R.id.currentlyThere)
        val submit = page.v<ProgressButton>(R.id.submitWorkExperience)
        val list = page.v<RecyclerView>(R.id.previousWork)

        title.setText("Developer")
        choose(role, c.JOB_ROLES.getValue(1))
        // SUB_ROLES values pair a parent role key with a label; filterValues keeps the sub roles
        // under role key 1.
        val subRoles = c.SUB_ROLES.filterValues { it.first == 1 }
        assertEquals(View.VISIBLE, page.v<View>(R.id.subJobRoleView).visibility)
        // The sub role drop-down holds the filtered labels in map order plus a trailing "Other"
        // item.
        assertEquals(subRoles.values.map { it.second } + "Other", items(subRole))
        choose(subRole, subRoles.values.last().second)
        choose(page.v(R.id.workCareerLevel), c.CAREER_LEVEL.values.first())
        page.v<EditText>(R.id.workCompanyName).setText("Zain")
        choose(page.v(R.id.workCountry), c.COUNTRIES_CODES.getValue("SD"))
        choose(page.v(R.id.workCompanyIndustry), c.JOB_INDUSTRY.values.first())
        choose(page.v(R.id.workCompanySize), c.COMPANY_SIZE.values.first())
        pickDate(page.v(R.id.workPeriodStartDate), 2018, 2)
        // Ticking currently-there hides the end date, so the entry saves without one.
        currentlyThere.performClick()
        assertEquals(View.GONE, page.v<View>(R.id.workPeriodEndDate).visibility)
        assertEquals(str(R.string.work_experience_added), toastAfter { submit.performClick() })
        var entry = work().single()
        assertEquals(subRoles.keys.last(), entry.subRole)
        // Start date 2018 with picker month 2 is saved as sinceMonth 3 and sinceYear 2018, with
        // currentlyThere true.
        assertEquals(listOf(3, 2018, true), listOf(entry.sinceMonth, entry.sinceYear, entry.currentlyThere))

        pullToRefresh(page.v(R.id.workSwipeRefresh))
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("Developer"), rowTexts(list, R.id.previousItemTitle))
        assertEquals(listOf("Zain"), rowTexts(list, R.id.previousItemSubtitle))

        // Tapping a row loads that entry into the form. The next save updates the same entry, so
        // work() still holds a single item.
        rows(list).single().performClick()
        assertEquals("Developer", title.text.toString())
        // Unticking currently-there brings the end date back and makes it required, so saving
        // without it gives the end-date toast.
        currentlyThere.performClick()
        assertEquals(str(R.string.specify_work_end_date), toastAfter { submit.performClick() })
        // Picker month 5 of 2020 is saved as untilMonth 6 and untilYear 2020.
        pickDate(page.v(R.id.workPeriodEndDate), 2020, 5)
        title.setText("Lead developer")
        assertEquals(str(R.string.work_experience_added), toastAfter { submit.performClick() })
        entry = work().single()
        assertEquals(listOf("Lead developer", false, 6, 2020), listOf(entry.title, entry.currentlyThere, entry.untilMonth, entry.untilYear))
        pullToRefresh(page.v(R.id.workSwipeRefresh))
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("Lead developer") }
        assertEquals(View.VISIBLE, list.visibility)

        // After a trip to the Basic tab, the work page's new list shows the entries again.
        activity.v<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.menu_basic
        ProfileScreens.idle()
        // Returning to the work tab gives a new RecyclerView, because the page's view was rebuilt;
        // the entries must still be loaded into it.
        val shown = activity.showWorkPage().v<RecyclerView>(R.id.previousWork)
        assertTrue(shown !== list)
        waitFor { rowTexts(shown, R.id.previousItemTitle) == listOf("Lead developer") }

        // Deleting needs the confirm dialog; afterwards both the list and the server are empty.
        rows(shown).single().v<ImageView>(R.id.deletePreviousItem).performClick()
        confirm()
        waitFor { shown.adapter?.itemCount == 0 }
        assertTrue(work().isEmpty())
    }

    @Test
    fun eachWorkSaveIsListedAndAddingAfterAnEditMakesANewEntryWithItsOwnSubRole() {
        signUp()
        val page = open().showWorkPage()
        waitFor { page.v<View>(R.id.addWorkExperienceForm).visibility == View.VISIBLE }
        val list = page.v<RecyclerView>(R.id.previousWork)
        val submit = page.v<ProgressButton>(R.id.submitWorkExperience)
        // subRole is the first sub role under the first job role, and plainRole is the first job
        // role that no sub role points to. first throws NoSuchElementException if Constants has no
        // such entry.
        val subRole = c.SUB_ROLES.entries.first { it.value.first == c.JOB_ROLES.keys.first() }
        val plainRole = c.JOB_ROLES.keys.first { role -> c.SUB_ROLES.values.none { it.first == role } }

        page.fillWork("Developer", c.JOB_ROLES.keys.first())
        choose(page.v(R.id.subJobRole), subRole.value.second)
        assertEquals(str(R.string.work_experience_added), toastAfter { submit.performClick() })
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("Developer") }

        // An edit left unsaved, a reload, then add: the new entry's role has no sub roles.
        rows(list).single().performClick()
        pullToRefresh(page.v(R.id.workSwipeRefresh))
        waitFor { list.visibility == View.VISIBLE }
        page.v<View>(R.id.addWorkButton).performClick()
        page.fillWork("Accountant", plainRole)
        assertEquals(str(R.string.work_experience_added), toastAfter { submit.performClick() })
        waitFor { rowTexts(list, R.id.previousItemTitle) == listOf("Developer", "Accountant") }
        // The first entry keeps its chosen sub role key; the entry for the role without sub roles
        // is saved with 100.
        assertEquals(listOf(subRole.key, 100), work().map { it.subRole })

        // Editing the entry without a sub role after the one with it keeps it without.
        rows(list)[0].performClick()
        pullToRefresh(page.v(R.id.workSwipeRefresh))
        waitFor { list.visibility == View.VISIBLE }
        rows(list)[1].performClick()
        assertEquals(str(R.string.work_experience_added), toastAfter { submit.performClick() })
        waitFor { list.visibility == View.VISIBLE }
        assertEquals(listOf(subRole.key, 100), work().map { it.subRole })
    }

    @Test
    fun noWorkExperienceAsksForEducationFirst() {
        signUp()
        val activity = open()
        val page = activity.showWorkPage()
        // With no work saved, the page shows the no-experience layout instead of the form.
        waitFor { page.v<View>(R.id.noExperienceLayout).visibility == View.VISIBLE }
        // Ticking the no-experience box shows its own submit button.
        page.v<CheckBox>(R.id.noWorkExperience).performClick()
        val submit = page.v<ProgressButton>(R.id.submitNoWorkExperience)
        assertEquals(View.VISIBLE, submit.visibility)

        assertEquals(str(R.string.please_fill_education), toastAfter { submit.performClick() })
        // Without education on the server, the submit moves the pager to the education page at
        // index 1.
        assertEquals(1, activity.v<ViewPager>(R.id.container).currentItem)

        val education = PostEducationRequestDto(null, "University of Khartoum", "Computer Science", 3, null, 2010, 2014)
        // Once an education entry is saved through ServerCaller, the same submit is accepted.
        await<Unit> { ok, fail -> ServerCaller(app).updateEducation(education, { ok(Unit) }, fail) }
        assertEquals(str(R.string.work_experience_submitted), toastAfter { submit.performClick() })
    }

    private fun openProfileSteps(): ProfileActivity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

    @Test
    fun profileStepsShowTheServersProfileAndKeepItsAgeRange() {
        signUp()
        val activity = openProfileSteps()
        val firstName = activity.v<EditText>(R.id.firstName)
        val next = activity.v<ProgressButton>(R.id.next)
        // The first step fills from the server profile. Next saves it and opens the education
        // step, and the server's age range stays 6 after the save.
        waitFor { firstName.text.toString() == "Amal" }
        firstName.setText("Amina")
        next.performClick()
        waitFor { activity.v<View>(R.id.education).visibility == View.VISIBLE }
        assertEquals(listOf<Any?>("Amina", 6), serverProfile().let { listOf(it.firstName, it.ageRange) })

        // A year picked in the education step is no birth date: the profile still saves.
        pickDate(activity.v(R.id.startDate), Calendar.getInstance().get(Calendar.YEAR), 0)
        activity.v<Button>(R.id.back).performClick()
        firstName.setText("Amal")
        next.performClick()
        waitFor { activity.v<View>(R.id.education).visibility == View.VISIBLE }
        assertEquals("Amal", serverProfile().firstName)
    }

    @Test
    fun profileStepsListSavedEntriesAndOpenOneWithoutAGrade() {
        signUp()
        val education = PostEducationRequestDto(null, "University of Khartoum", "Computer Science", 3, null, 2010, 2014)
        await<Unit> { ok, fail -> ServerCaller(app).updateEducation(education, { ok(Unit) }, fail) }
        val activity = openProfileSteps()
        val list = activity.v<RecyclerView>(R.id.previousEducation)
        // The education list loads from the server, so it is polled until the saved entry appears.
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(listOf("University of Khartoum"), rowTexts(list, R.id.previousItemTitle))
        rows(list).single().performClick()
        // Opening the entry shows the start and graduation dates as bare years, taken from the
        // entry's two year fields.
        assertEquals(listOf("2010", "2014"), listOf(R.id.startDate, R.id.graduationDate).map { activity.v<TextView>(it).text.toString() })
    }

    @Test
    fun profileStepsAskForStartDatesAndSendCurrentlyThere() {
        signUp()
        // The server profile is stored locally before opening, so the first Next goes straight to
        // the education step, as the waitFor below expects.
        persistence.userProfile = serverProfile()
        val activity = openProfileSteps()
        val next = activity.v<ProgressButton>(R.id.next)
        next.performClick()
        waitFor { activity.v<View>(R.id.education).visibility == View.VISIBLE }
        activity.v<EditText>(R.id.university).setText("University of Khartoum")
        activity.v<EditText>(R.id.specialization).setText("Computer Science")
        choose(activity.v(R.id.degree), c.EDUCATION_LEVEL.values.first())
        // The start-date message is a literal string, not a resource, and the click does not
        // advance the step.
        assertEquals("Start Date cannot be empty", toastAfter { next.performClick() })
        pickDate(activity.v(R.id.startDate), 2010, 0)
        pickDate(activity.v(R.id.graduationDate), 2014, 0)
        next.performClick()
        waitFor { activity.v<View>(R.id.workExperience).visibility == View.VISIBLE }

        activity.v<EditText>(R.id.workCompanyName).setText("Zain")
        activity.v<EditText>(R.id.workJobTitle).setText("Developer")
        choose(activity.v(R.id.workCountry), c.COUNTRIES_CODES.getValue("SD"))
        choose(activity.v(R.id.workCareerLevel), c.CAREER_LEVEL.values.first())
        choose(activity.v(R.id.workJobRole), c.JOB_ROLES.values.first())
        choose(activity.v(R.id.workCompanyIndustry), c.JOB_INDUSTRY.values.first())
        choose(activity.v(R.id.workCompanySize), c.COMPANY_SIZE.values.first())
        // toastAfter consumes the toast; the missing start date also leaves an error on the start
        // date field.
        toastAfter { next.performClick() }
        assertNotNull(activity.v<TextView>(R.id.workPeriodStartDate).error)
        pickDate(activity.v(R.id.workPeriodStartDate), 2018, 2)
        activity.v<CheckBox>(R.id.currentlyThere).performClick()
        next.performClick()
        waitFor { work().isNotEmpty() }
        // Picker month 2 of 2018 with currently-there ticked is saved as month 3, year 2018 and
        // true, the same mapping as on the work page.
        assertEquals(listOf(3, 2018, true), work().single().let { listOf(it.sinceMonth, it.sinceYear, it.currentlyThere) })
    }
}
