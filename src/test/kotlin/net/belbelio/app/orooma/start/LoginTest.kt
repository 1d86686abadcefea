/*
 * Tests the login screen's sign-in and sign-up pages and its country switch under Robolectric,
 * against local backends. Helpers find a page fragment by type, type into its fields, tap its
 * button, then wait either for a given toast or for the activity to finish and start Home.
 * signInRefusals keeps one screen open while it changes persistence.baseUrl from a backend that
 * demands a newer app, to one that fails the login path, to a port with nothing listening. The
 * country test opens the screen several times because the choice is stored and read again on each
 * start.
 */
package net.belbelio.app.orooma.start

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.PicassoProvider

import java.net.ServerSocket
import java.time.Duration

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.RwandaConstants
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.login.signup.SignUpFragment
import net.belbelio.gewsudan.common.PersistenceManager
import net.belbelio.gewsudan.login.signin.SignInFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val persistence = PersistenceManager(app)

    /** Robolectric creates no content provider itself; Picasso.get() takes its context from this one. */
    @Before
    fun setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Advances the main looper 50 ms so work posted during setup has run before the tests
        // touch the pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return login
    }

    /**
     * single() fails unless exactly one fragment of that type is attached, and requireView() fails
     * if it has no view.
     */
    private inline fun <reified T : Fragment> LoginActivity.page(): View =
        supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    /**
     * Fills both sign-in fields and taps the button; the outcome is checked through errors, toasts
     * or a finish.
     */
    private fun signIn(login: LoginActivity, email: String, password: String) = login.page<SignInFragment>().run {
        type(R.id.signInEmail, email)
        type(R.id.signInPassword, password)
        findViewById<Button>(R.id.signInButton)!!.performClick()
    }

    private fun signUp(login: LoginActivity, email: String, password: String, repeated: String) = login.page<SignUpFragment>().run {
        type(R.id.signUpEmail, email)
        type(R.id.signUpPassword, password)
        type(R.id.signUpRePassword, repeated)
        findViewById<Button>(R.id.signUpButton)!!.performClick()
    }

    /**
     * Only the latest toast is compared, and the text must match exactly.
     */
    private fun awaitToast(text: String) = TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == text }

    private fun assertOpensHome(login: LoginActivity) {
        // The finish is awaited first because the Home start is queued only once the sign-in
        // answer has arrived.
        TestSupport.waitFor { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun signInWithGoodCredentialsOpensHome() {
        val email = TestSupport.signUpNewUser("secret12")
        // Cleared so that the later assertTrue shows this sign-in set it.
        persistence.signedIn = false
        val login = openLogin()
        signIn(login, email, "secret12")
        assertOpensHome(login)
        TestSupport.waitFor { persistence.accessToken.isNotEmpty() }
        assertTrue(persistence.signedIn)
        assertEquals(email, persistence.userEmail)
    }

    @Test
    fun signInRefusals() {
        val email = TestSupport.signUpNewUser("secret12")
        val login = openLogin()
        val page = login.page<SignInFragment>()
        // Three rounds: an empty email and a malformed email both give invalid_email on the email
        // field, and a valid email with an empty password gives empty_password on the password
        // field.
        for ((typed, field) in listOf("" to R.id.signInEmail, "not-an-email" to R.id.signInEmail, email to R.id.signInPassword)) {
            // The email error is reset each round so an error left by the previous round cannot
            // satisfy the check.
            page.findViewById<EditText>(R.id.signInEmail)!!.error = null
            signIn(login, typed, "")
            assertEquals(app.getString(if (field == R.id.signInEmail) R.string.invalid_email else R.string.empty_password),
                page.findViewById<EditText>(field)!!.error?.toString())
        }
        signIn(login, email, "wrong-password")
        awaitToast("Username or password is incorrect")

        // A backend that wants a newer app than this one (versionCode 1).
        System.setProperty("backend.minAppCode", "99")
        // The property is cleared in finally as soon as the server has started, so later backends
        // are not made strict.
        val strict = try { BackendServer.start(0) } finally { System.clearProperty("backend.minAppCode") }
        try {
            persistence.baseUrl = strict.baseUrl()
            signIn(login, email, "secret12")
            awaitToast("The app is outdated please update to the latest version")
        } finally {
            strict.stop()
        }
        // A gateway's HTML error page of unknown length still ends the sign-in with a failure.
        val server = TestSupport.startBackend()
        // 502 on the login path only; other paths keep answering normally.
        server.failing["/api/user/session/v1/login"] = 502
        try {
            signIn(login, email, "secret12")
            awaitToast("Username or password is incorrect")
            // After the failure the button can be tapped again.
            assertTrue(page.findViewById<Button>(R.id.signInButton)!!.isEnabled)
        } finally {
            server.failing.remove("/api/user/session/v1/login")
        }

        // ServerSocket(0) takes a free port and closes it, so nothing listens there and the
        // sign-in ends with a connection error.
        persistence.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        signIn(login, email, "secret12")
        awaitToast(app.getString(R.string.connection_error))
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerOpensHome() {
        TestSupport.startBackend()
        val login = openLogin()
        // nanoTime makes the email new on each run, so the backend does not refuse it as already
        // taken.
        signUp(login, "new-${System.nanoTime()}@example.com", "secret12", "secret12")
        assertOpensHome(login)
        TestSupport.waitFor { persistence.accessToken.isNotEmpty() }
        assertTrue(persistence.signedIn)
    }

    @Test
    fun registerRefusesMismatchAndTakenEmail() {
        val taken = TestSupport.signUpNewUser()
        val login = openLogin()
        // The passwords differ by one character, which gives the mismatch error on the repeat
        // field.
        signUp(login, "other@example.com", "secret12", "secret13")
        assertEquals(app.getString(R.string.passwords_not_match),
            login.page<SignUpFragment>().findViewById<EditText>(R.id.signUpRePassword)!!.error?.toString())
        // Matching passwords but an existing email, so the refusal comes from the backend as a
        // toast.
        signUp(login, taken, "secret12", "secret12")
        awaitToast("User already exists")
        assertFalse(login.isFinishing)
    }

    @Test
    fun countryStartsAsSudanAndTheLinkSwitchesIt() {
        val first = openLogin()
        // With no stored choice, the first start stores Sudan.
        assertEquals("su", persistence.country)
        assertEquals(View.GONE, first.findViewById<View>(R.id.loadingView)!!.visibility)

        val later = openLogin()
        val link = later.findViewById<TextView>(R.id.changeLocationText)!!
        link.performClick()
        assertEquals("rw", persistence.country)
        assertEquals(app.getString(R.string.change_to_sudan), link.text.toString())
        assertEquals(View.VISIBLE, later.findViewById<View>(R.id.rwandaCountry)!!.visibility)
        assertEquals(View.GONE, later.findViewById<View>(R.id.sudanCountry)!!.visibility)
        // The arrays are turned into lists because array equals compares identity, not contents.
        assertEquals(RwandaConstants().COUNTRIES_CODES.toList(), Constants().COUNTRIES_CODES.toList())
        assertHeader(R.drawable.rwanda_header)
        // A start with Rwanda stored shows it before any tap.
        assertEquals(app.getString(R.string.change_to_sudan), openLogin().findViewById<TextView>(R.id.changeLocationText)!!.text.toString())

        link.performClick()
        assertEquals("su", persistence.country)
        assertEquals(app.getString(R.string.change_to_rwanda), link.text.toString())
        assertEquals(View.VISIBLE, later.findViewById<View>(R.id.sudanCountry)!!.visibility)
        assertEquals(View.GONE, later.findViewById<View>(R.id.rwandaCountry)!!.visibility)
        // Back on Sudan, the shared country codes no longer equal Rwanda's.
        assertNotEquals(RwandaConstants().COUNTRIES_CODES.toList(), Constants().COUNTRIES_CODES.toList())
        assertHeader(R.drawable.header)
    }

    /**
     * Builds Home and checks that its header background comes from the given drawable resource.
     */
    private fun assertHeader(drawable: Int) {
        TestSupport.startBackend()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val background = home.findViewById<AppBarLayout>(R.id.mainHeaderAppBar)!!.background
        assertNotNull(background)
        // Drawables loaded from the same resource share one ConstantState, so assertSame compares
        // the source resource and not the drawable objects.
        assertSame(home.getDrawable(drawable)!!.constantState, background.constantState)
    }
}
