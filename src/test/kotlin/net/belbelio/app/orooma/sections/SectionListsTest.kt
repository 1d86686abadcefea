/*
 * Runs one add, edit and delete job over six profile list screens, each described by a Screen, and
 * then the error paths they share: empty-field checks, an expired session and an incomplete
 * profile. The Screen getters build a new value on every read, so the string resources resolve
 * against the current application. listJob signs up a user with a complete profile, opens a screen
 * with its form already shown, and alternates saves with reloads, checking the rows named by rowId
 * each time. The error tests loop over all six screens for one user and reuse one fill lambda per
 * screen.
 */
package net.belbelio.app.orooma.sections

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.profile.additional_info.AdditionalInfoActivity
import net.belbelio.app.orooma.profile.awards.AwardsActivity
import net.belbelio.app.orooma.profile.certifications.CertificationActivity
import net.belbelio.app.orooma.profile.courses.ProfileCoursesActivity
import net.belbelio.app.orooma.profile.keywords.KeywordsActivity
import net.belbelio.app.orooma.profile.languages.LanguagesActivity
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.publications.PublicationsActivity
import net.belbelio.app.orooma.profile.tools.ToolsActivity
import net.belbelio.app.orooma.sections.SectionsSupport.confirm
import net.belbelio.app.orooma.sections.SectionsSupport.pullToRefresh
import net.belbelio.app.orooma.sections.SectionsSupport.rowTexts
import net.belbelio.app.orooma.sections.SectionsSupport.rows
import net.belbelio.app.orooma.sections.SectionsSupport.toastAfter
import net.belbelio.app.orooma.sections.SectionsSupport.waitForRows
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The six list screens of the profile (awards, certifications, courses, languages, tools,
 * publications) against the backend stand-in, and the error paths they share.
 */
@RunWith(RobolectricTestRunner::class)
class SectionListsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private fun str(id: Int) = app.getString(id)
    /**
     * Sets text straight on the view, skipping any picker or drop-down; a null value is allowed.
     */
    private fun Activity.type(id: Int, text: String?) = findViewById<TextView>(id)!!.setText(text)
    private fun Activity.textOf(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** One list screen: its views, its "saved" toast, the row view naming an entry, and its form. */
    private class Screen(
        val activity: Class<out Activity>, val list: Int, val swipe: Int, val form: Int, val submit: Int,
        val added: String, val rowId: Int, val nameField: Int,
        /** The form's fields in the order the screen checks them, each with its message. */
        val checks: List<Pair<Int, String>>,
        /** Puts an entry named [String] in the form, every field filled. */
        val fill: Activity.(String) -> Unit
    )

    /**
     * Rebuilt on each read, like the Screen getters.
     */
    private val constants get() = Constants()

    /**
     * Three checks for awards: name, organization, then date.
     */
    private val awards get() = Screen(AwardsActivity::class.java, R.id.previousEntries, R.id.awardsSwipeRefresh,
        R.id.addEntryForm, R.id.submitAward, str(R.string.award_added), R.id.previousItemTitle, R.id.profileAwardName,
        listOf(R.id.profileAwardName to str(R.string.specify_award_name),
            R.id.profileAwardOrganization to str(R.string.specify_award_organization),
            R.id.profileAwardDate to str(R.string.specify_award_date))) {
        type(R.id.profileAwardName, it); type(R.id.profileAwardOrganization, "Khartoum Society")
        // The date comes from the picker, as the user sets it.
        findViewById<View>(R.id.profileAwardDate)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so month 2 is March and the field shows
        // "05-03-2021", day first.
        picker.updateDate(2021, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("05-03-2021", textOf(R.id.profileAwardDate))
    }

    /**
     * Certifications use literal messages and toast text instead of string resources.
     */
    private val certifications get() = Screen(CertificationActivity::class.java, R.id.previousCertEntries,
        R.id.certsSwipeRefresh, R.id.addCertEntryForm, R.id.submitCert, "Certificate added successfully",
        R.id.previousItemTitle, R.id.certificateName,
        listOf(R.id.certificateName to "Please specify Certificate name",
            R.id.certificateOrganization to "Please specify Certificate organization",
            R.id.certificateDate to "Please specify Certificate date")) {
        // The date is typed directly, in the same day-month-year form the picker produces.
        type(R.id.certificateName, it); type(R.id.certificateOrganization, "Cisco"); type(R.id.certificateDate, "01-06-2020")
    }

    private val courses get() = Screen(ProfileCoursesActivity::class.java, R.id.previousCourseEntries,
        R.id.courseSwipeRefresh, R.id.addCourseEntryForm, R.id.submitCourse, str(R.string.course_added),
        R.id.previousItemTitle, R.id.profileCourseName,
        listOf(R.id.profileCourseName to str(R.string.specify_course_name),
            R.id.profileCourseInstitution to str(R.string.specify_course_institution),
            R.id.profileCourseDate to str(R.string.specify_course_date))) {
        type(R.id.profileCourseName, it); type(R.id.profileCourseInstitution, "Open University")
        type(R.id.profileCourseDate, "10-10-2019")
    }

    /**
     * Languages have only two checks, and their rows name an entry through item_country_name.
     */
    private val languages get() = Screen(LanguagesActivity::class.java, R.id.previousLangEntries,
        R.id.langSwipeRefresh, R.id.addLangEntryForm, R.id.submitLanguage, str(R.string.language_added),
        R.id.item_country_name, R.id.language,
        listOf(R.id.language to str(R.string.specy_language),
            R.id.profileLanguageProficiency to str(R.string.specify_language_proficeincy))) {
        // The name passed in is typed into the language field, so for this screen it should be a
        // known language label.
        type(R.id.language, it); type(R.id.profileLanguageProficiency, constants.LANG_PRO.values.last())
    }

    /**
     * Tools are checked on name, proficiency and years of experience, all three set from labels in
     * Constants.
     */
    private val tools get() = Screen(ToolsActivity::class.java, R.id.previousToolEntries, R.id.toolsSwipeRefresh,
        R.id.addToolEntryForm, R.id.submitTool, str(R.string.tool_added), R.id.tvName, R.id.profileToolName,
        listOf(R.id.profileToolName to str(R.string.specify_tool_name),
            R.id.profileToolProficiency to str(R.string.specify_tool_proficiency),
            R.id.toolYearsOfExperience to str(R.string.specy_years_of_experience))) {
        type(R.id.profileToolName, it); type(R.id.profileToolProficiency, constants.TOOL_PRO.values.last())
        type(R.id.toolYearsOfExperience, constants.TOOL_YOE.values.last())
    }

    /**
     * The description is filled but is not among the checks, so it is not required.
     */
    private val publications get() = Screen(PublicationsActivity::class.java, R.id.previousPubEntries,
        R.id.publicationsSwipeRefresh, R.id.addPubEntryForm, R.id.submitPublication, str(R.string.publication_added),
        R.id.tvName, R.id.publicationName,
        listOf(R.id.publicationName to str(R.string.specify_publication),
            R.id.publicationLink to str(R.string.specify_publication_link),
            R.id.publicationDate to str(R.string.specify_publication_date))) {
        type(R.id.publicationName, it); type(R.id.publicationLink, "https://journal.example/$it")
        type(R.id.publicationDescription, "About $it"); type(R.id.publicationDate, "02-02-2022")
    }

    /**
     * The loops below visit the screens in this order.
     */
    private val all get() = listOf(awards, certifications, courses, languages, tools, publications)

    /** Opens the screen of a signed-in user with no entries: the form opens by itself. */
    private fun open(s: Screen): Activity {
        val a = Robolectric.buildActivity(s.activity).setup().get()
        // The form opens by itself only when the user has no entries, so this wait also holds when
        // the screen comes up empty.
        waitFor { a.findViewById<View>(s.form)!!.visibility == View.VISIBLE }
        return a
    }

    /**
     * The job of a list screen: add two entries, edit the one a reload brought, add another,
     * delete one, each step checked in the rows the screen shows after it reloads.
     */
    private fun listJob(s: Screen, names: List<String>): Activity {
        TestSupport.signUpNewUser()
        TestSupport.completeProfile()
        val a = open(s)
        val list = a.findViewById<RecyclerView>(s.list)!!
        // Fills and submits inside toastAfter, expecting the screen's "added" toast for every
        // save, edits included.
        fun save(name: String) = assertEquals(s.added, toastAfter { s.fill(a, name); a.findViewById<View>(s.submit)!!.performClick() })
        fun reloadShows(vararg expected: String) {
            pullToRefresh(a.findViewById(s.swipe)!!)
            // After each pull-to-refresh the rows must match exactly, and the list must be
            // visible.
            waitForRows(list, s.rowId, expected.toList())
            assertEquals(View.VISIBLE, list.visibility)
        }
        // Exactly four names are used; a shorter list throws on this line.
        val (first, second, edited, added) = names
        save(first)
        // A save reloads the list by itself.
        waitForRows(list, s.rowId, listOf(first))
        reloadShows(first)
        save(second)
        reloadShows(first, second)
        // The row that the second load added opens its own entry for editing.
        rows(list)[1].performClick()
        assertEquals(second, a.textOf(s.nameField))
        // The form still holds the second entry, so this save renames it.
        save(edited)
        // After saving the edit, the form adds a new entry again.
        save(added)
        // Traced: the rows are now first, edited and added, the edit in the second entry's place.
        reloadShows(first, edited, added)
        // Deletes the row at index 1, the edited entry, leaving first and added.
        rows(list)[1].findViewById<View>(R.id.deletePreviousItem)!!.performClick()
        confirm()
        // The screen reloads by itself after a delete.
        waitForRows(list, s.rowId, listOf(first, added))
        return a
    }

    @Test
    fun awardsAreListedAddedEditedAndDeleted() {
        listJob(awards, listOf("Best Engineer", "Top Seller", "Top Seller 2020", "Volunteer of the Year"))
    }

    @Test
    fun certificationsAreListedAddedEditedAndDeleted() {
        listJob(certifications, listOf("CCNA", "PMP", "PMP Agile", "CPA"))
    }

    @Test
    fun coursesAreListedAddedEditedAndDeleted() {
        listJob(courses, listOf("Excel Basics", "Public Speaking", "Public Speaking II", "First Aid"))
    }

    @Test
    fun languagesMapTheirLabelsToKeysBothWays() {
        // The first four language labels serve as names, because the language field needs real
        // labels.
        val labels = constants.LANGUAGES.values.take(4)
        val a = listJob(languages, labels)
        // The stored key comes back as the same labels.
        assertEquals(List(2) { constants.LANG_PRO.values.last() },
            rowTexts(a.findViewById(R.id.previousLangEntries)!!, R.id.item_country_proficiency))
    }

    @Test
    fun toolsMapTheirLabelsToKeysBothWays() {
        val a = listJob(tools, listOf("Excel", "Photoshop", "Photoshop CC", "AutoCAD"))
        val list = a.findViewById<RecyclerView>(R.id.previousToolEntries)!!
        assertEquals(List(2) { constants.TOOL_PRO.values.last() }, rowTexts(list, R.id.tvDescription))
        // Row 1 is the last name added, "AutoCAD"; opening it shows the years-of-experience label
        // that was typed.
        rows(list)[1].performClick()
        assertEquals(constants.TOOL_YOE.values.last(), a.textOf(R.id.toolYearsOfExperience))
    }

    @Test
    fun publicationsAreListedAddedEditedAndDeleted() {
        val a = listJob(publications, listOf("On Rain", "On Sand", "On Sand, revised", "On Wind"))
        // The two remaining rows show the descriptions that fill built from their names.
        assertEquals(listOf("About On Rain", "About On Wind"),
            rowTexts(a.findViewById(R.id.previousPubEntries)!!, R.id.tvDescription))
    }

    @Test
    fun eachFormNamesTheFirstEmptyFieldInItsOrder() {
        // The profile is not completed here, yet each message names an empty field, so the field
        // checks run before the profile check.
        TestSupport.signUpNewUser()
        for (s in all) {
            val a = open(s)
            for ((field, message) in s.checks) {
                // Reset so that a toast from the previous submit cannot pass as this one's.
                ShadowToast.reset()
                a.findViewById<View>(s.submit)!!.performClick()
                // The screen's class name is the assertion message, to show which screen failed.
                assertEquals(s.activity.simpleName, message, ShadowToast.getTextOfLatestToast())
                // Filling this field moves the next submit on to the next field; after the last
                // field nothing is submitted again.
                a.type(field, "x")
            }
        }
    }

    @Test
    fun unauthorizedSaveLogsTheUserOut() {
        TestSupport.signUpNewUser()
        TestSupport.completeProfile()
        val pm = PersistenceManager(app)
        // The real token is kept so each round can be undone before the next screen.
        val token = pm.accessToken
        fun expectLogout(a: Activity, submit: Int) {
            pm.accessToken = "expired"
            a.findViewById<View>(submit)!!.performClick()
            // The save sent with the expired token ends the session; the wait is for signedIn to
            // turn false.
            waitFor { !pm.signedIn }
            assertEquals(a.javaClass.simpleName, LoginActivity::class.java.name,
                shadowOf(a).nextStartedActivity.component!!.className)
            // Restoring the token and the signed-in flag lets the next screen start from a working
            // session.
            pm.accessToken = token
            pm.signedIn = true
        }
        for (s in all) {
            val a = open(s)
            // A language label is used as the name for every screen, since it is valid for
            // languages and plain text for the others.
            s.fill(a, constants.LANGUAGES.values.first())
            expectLogout(a, s.submit)
        }
        // Additional info goes through the same check once its profile is cached, which needs the
        // Picasso provider that this screen uses.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val info = Robolectric.buildActivity(AdditionalInfoActivity::class.java).setup().get()
        waitFor { pm.userProfile != null }
        expectLogout(info, R.id.updateProfileButton)
    }

    @Test
    fun incompleteProfileOpensTheMainProfile() {
        // The profile is left incomplete, so each full save is refused.
        TestSupport.signUpNewUser()
        for (s in all) {
            val a = open(s)
            val message = toastAfter { s.fill(a, constants.LANGUAGES.values.first()); a.findViewById<View>(s.submit)!!.performClick() }
            assertEquals("Please complete your profile first", message)
            assertEquals(s.activity.simpleName, MainProfileActivity::class.java.name,
                shadowOf(a).nextStartedActivity.component!!.className)
        }
        // The keywords screen sends the user to the main profile without any submit; the wait
        // lasts until it starts an activity.
        val keywords = Robolectric.buildActivity(KeywordsActivity::class.java).setup().get()
        waitFor { shadowOf(keywords).peekNextStartedActivity() != null }
        assertEquals(MainProfileActivity::class.java.name, shadowOf(keywords).nextStartedActivity.component!!.className)
    }
}
