/*
 * Drives the home screen under Robolectric against a local backend. Each test signs up a fresh
 * user, writes stored state through PersistenceManager, builds HomeActivity and checks its tabs,
 * drawer header, drawer menu, avatar, broadcast dialogs and the handling of failed or unauthorized
 * calls. The private helpers open the screen, reach the drawer header, take the next started
 * activity and search a dialog's views for a bitmap image. Stored state is written before
 * openHome() so the screen starts from it, and the broadcast test changes it between two openings
 * to act as a later start.
 */
package net.belbelio.app.orooma.start

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.PicassoProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mikhaellopez.circularprogressbar.CircularProgressBar

import java.time.Duration

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.about.AboutActivity
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.home.messages.MessagesDto
import net.belbelio.app.orooma.home.messages.MessagesResponseProcessor
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerAPIs
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.additional_info.AdditionalInfoActivity
import net.belbelio.app.orooma.profile.awards.AwardsActivity
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.certifications.CertificationActivity
import net.belbelio.app.orooma.profile.courses.ProfileCoursesActivity
import net.belbelio.app.orooma.profile.education.EducationActivity
import net.belbelio.app.orooma.profile.keywords.KeywordsActivity
import net.belbelio.app.orooma.profile.languages.LanguagesActivity
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.publications.PublicationsActivity
import net.belbelio.app.orooma.profile.tools.ToolsActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * persistence wraps the same test application the activities run in, so values written here
     * are the ones the screens read.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val persistence = PersistenceManager(app)

    /** Robolectric creates no content provider itself; Picasso.get() takes its context from this one. */
    @Before
    fun setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so header
     * views and click listeners exist once this returns.
     */
    private fun openHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Only header 0 is read; it holds the name, percentage and avatar views.
     */
    private fun HomeActivity.header(): View = findViewById<NavigationView>(R.id.nav_view)!!.getHeaderView(0)

    /**
     * Takes the next queued start intent, so each call consumes one; it gives null when nothing
     * was started.
     */
    private fun started(activity: android.app.Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun homeShowsTabsNameAndProfilePercentage() {
        TestSupport.signUpNewUser()
        var updated = false
        // The failure callback throws with the server's code and message, so a refused update
        // shows why the test failed.
        ServerCaller(app).updateProfile(ProfileDto().apply { firstName = "Ada"; lastName = "Lovelace" },
            { updated = true }, { code, msg -> throw AssertionError("$code $msg") })
        TestSupport.waitFor { updated }
        // The same names are stored locally, so the header shows them without waiting for a fetch.
        persistence.userProfile = ProfileDto().apply { firstName = "Ada"; lastName = "Lovelace" }
        persistence.canUploadCv = true

        val home = openHome()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("Jobs", "Blogs", "Opportunities"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Ada Lovelace", home.header().findViewById<TextView>(R.id.userNameHeader)!!.text.toString())

        val percentage = home.header().findViewById<TextView>(R.id.percentageText)!!
        // The percentage is filled in after the screen opens, so the test waits for the % sign.
        // For example "42%" gives 42, which must lie between 1 and 99 and equal the bar's progress
        // as a float.
        TestSupport.waitFor { percentage.text.endsWith("%") }
        val value = percentage.text.removeSuffix("%").toString().toInt()
        assertTrue(value in 1..99)
        assertEquals(value.toFloat(), home.header().findViewById<CircularProgressBar>(R.id.percentageBar)!!.progress)
        // The flag was set to true before opening, so false here shows Home cleared it.
        assertFalse(persistence.canUploadCv)
        // The stored profile was not complete, so Home fetched the server's and stored it.
        TestSupport.waitFor { persistence.userProfile?.isProfileCompleted == false }
        assertEquals("Ada", persistence.userProfile?.firstName)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndLogoutSignsOut() {
        TestSupport.signUpNewUser()
        persistence.userProfile = ProfileDto().apply { firstName = "Ada" }
        val home = openHome()
        val menu = home.findViewById<NavigationView>(R.id.nav_view)!!.menu
        // Emptied first so the loop sees only the starts caused by the drawer items.
        shadowOf(home).clearNextStartedActivities()
        mapOf(R.id.nav_about to AboutActivity::class.java, R.id.nav_additional_info to AdditionalInfoActivity::class.java,
            R.id.nav_awards to AwardsActivity::class.java, R.id.nav_certifications to CertificationActivity::class.java,
            R.id.nav_course to ProfileCoursesActivity::class.java, R.id.nav_education to EducationActivity::class.java,
            R.id.nav_keywords to KeywordsActivity::class.java, R.id.nav_languages to LanguagesActivity::class.java,
            R.id.nav_profile to MainProfileActivity::class.java, R.id.nav_publications to PublicationsActivity::class.java,
            R.id.nav_tools to ToolsActivity::class.java, R.id.nav_work_experience to WorkExperienceActivity::class.java
        ).forEach { (item, screen) ->
            assertTrue(menu.performIdentifierAction(item, 0))
            // Checked right after each click, so every item is matched against its own single
            // start intent.
            assertEquals(screen.name, started(home))
        }

        // Cleared again so the logout check reads the login start and not a leftover screen.
        shadowOf(home).clearNextStartedActivities()
        menu.performIdentifierAction(R.id.nav_logout, 0)
        assertEquals(LoginActivity::class.java.name, started(home))
        assertTrue(home.isFinishing)
        assertFalse(persistence.signedIn)
        // Logout clears both the signed-in flag and the stored profile.
        assertNull(persistence.userProfile)
    }

    @Test
    fun avatarShowsTheEmailAsQrWhenTheProfileIsComplete() {
        TestSupport.signUpNewUser()
        // A completed profile makes the avatar open the QR dialog instead of asking for
        // completion.
        persistence.isProfileCompleted = true
        val home = openHome()
        home.header().findViewById<ImageView>(R.id.userImageView)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's view tree is searched for the first image showing a bitmap, which is taken
        // to be the QR code.
        val bitmap = (findImage(dialog.window!!.decorView)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // getPixels copies the bitmap row by row as ARGB ints, the layout RGBLuminanceSource
        // reads.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // decode throws when it finds no QR code, so a blank or unreadable image fails the test
        // here.
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(persistence.userEmail, qr.text)
    }

    @Test
    fun avatarAsksToCompleteAnIncompleteProfile() {
        // A freshly signed-up user has no completed profile, so the avatar shows a toast and then
        // a confirmation dialog.
        TestSupport.signUpNewUser()
        val home = openHome()
        home.header().findViewById<ImageView>(R.id.userImageView)!!.performClick()
        assertEquals(app.getString(R.string.complete_profile), ShadowToast.getTextOfLatestToast())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The start caused by the dialog button is run by idling the main looper before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainProfileActivity::class.java.name, started(home))
    }

    /**
     * Depth-first search in child order. An ImageView without a BitmapDrawable gives null, so the
     * search goes on to its siblings.
     */
    private fun findImage(view: View): ImageView? = when (view) {
        is ImageView -> view.takeIf { it.drawable is BitmapDrawable }
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findImage(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * The fetch goes to a fixed https host on port 443, which a plain test run cannot point at the
     * stand-in, so this runs the stored messages: a "once" message is shown a single time, an
     * "always" one on every start.
     */
    @Test
    fun storedBroadcastMessagesShowOnceOrAlways() {
        TestSupport.signUpNewUser()
        // One message has the "once" mode and one has "always"; the test expects only the first to
        // be marked shown afterwards.
        persistence.broadCastMessages = listOf(MessagesDto("Welcome", "Shown once", "once", "info"),
            MessagesDto("Stay safe", "Shown always", "always", "warning"))
        persistence.isProfileCompleted = true
        assertEquals(listOf("Welcome", "Stay safe"), shownMessages { true })
        // After the first opening, only the "once" message is stored as shown.
        assertEquals(listOf(true, false), persistence.broadCastMessages!!.map { it.isShown })

        // On a later start the stored list is shown again once Home has fetched the profile.
        persistence.isProfileCompleted = false
        // The "once" message is now stored as shown, so only the "always" one appears again.
        assertEquals(listOf("Stay safe"), shownMessages { persistence.userProfile != null })
    }

    /**
     * Opens Home once and returns the titles of the bottom-sheet dialogs it showed.
     */
    private fun shownMessages(ready: () -> Boolean): List<String> {
        // The shown-dialog list is cleared so dialogs from an earlier opening are not counted.
        ShadowDialog.reset()
        openHome()
        TestSupport.waitFor(condition = ready)
        // Advances the main looper 2.1 s of virtual time so work Home posts with a delay runs
        // before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>()
            .map { it.findViewById<TextView>(R.id.msgTitle)!!.text.toString() }
    }

    @Test
    fun failedMessagesRequestsReachTheFailureCallback() {
        val server = TestSupport.startBackend()
        val api = RestService.getRetrofitInstance(app).create(ServerAPIs::class.java)
        val codes = ArrayList<String?>()
        // 500: a server error; 0: the connection drops unanswered
        for (failure in listOf(500, 0)) {
            // The backend's failing map ties a path to a failure; 500 answers with that status and
            // 0 drops the connection.
            server.failing["/broadcasts"] = failure
            try {
                api.getMessages("", server.baseUrl() + "broadcasts")
                    .enqueue(MessagesResponseProcessor({ _, _ -> codes.add("success") }, { code, _ -> codes.add(code) }))
                // codes keeps growing across rounds: the 500 round waits for one entry and the
                // drop round for a second. The result is ["500", CONNECTION_ERROR_RESPONSE].
                TestSupport.waitFor { codes.size == (if (failure == 0) 2 else 1) }
            } finally {
                // Removed in finally so a failed wait leaves no failure behind for the next round.
                server.failing.remove("/broadcasts")
            }
        }
        assertEquals(listOf("500", RestService.CONNECTION_ERROR_RESPONSE), codes)
    }

    @Test
    fun unauthorizedCallLogsOutToAClearedTask() {
        TestSupport.startBackend()
        persistence.signedIn = true
        // An access token the backend rejects makes Home's first authorized call come back
        // unauthorized.
        persistence.accessToken = "expired"
        // One applied job is stored so the test can show that the logout empties the set.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("applied_jobs", setOf("1")).apply()
        val home = openHome()
        TestSupport.waitFor { home.isFinishing }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // Only the two task flags are masked out, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertFalse(persistence.signedIn)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("applied_jobs", null)!!.isEmpty())
    }
}
