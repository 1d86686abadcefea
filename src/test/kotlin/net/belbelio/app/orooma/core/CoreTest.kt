package net.belbelio.app.orooma.core

import java.util.Locale

import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.common.ArabicConstants
import net.belbelio.app.orooma.common.CommonCodes
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.EnglishConstants
import net.belbelio.app.orooma.common.RwandaConstants
import net.belbelio.app.orooma.home.ProfilePercentageResponseDto
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.login.signin.SignInInteractor
import net.belbelio.app.orooma.login.signup.SignUpInteractor
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs get() = PersistenceManager(context)
    private val locale = Locale.getDefault()

    @Before fun backend() { TestSupport.startBackend() }
    @After fun restoreLocale() = Locale.setDefault(locale)

    @Test fun constantsFollowStoredCountryThenLocale() {
        prefs.country = "rw"
        assertEquals(RwandaConstants().JOB_ROLES, Constants().JOB_ROLES)
        prefs.country = "su"
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(EnglishConstants().JOB_ROLES, Constants().JOB_ROLES)
        Locale.setDefault(Locale("ar"))
        assertEquals(ArabicConstants().JOB_ROLES, Constants().JOB_ROLES)
    }

    @Test fun signInStoresSessionAndReportsEachFailure() {
        val email = TestSupport.signUpNewUser("secret12")
        prefs.signedIn = false
        prefs.accessToken = ""
        var failure: String? = null
        var ok = false
        val interactor = SignInInteractor(context)
        interactor.signIn(CredentialsDto(email, "wrong", appCode = 1), { ok = true }, { code, _ -> failure = code })
        TestSupport.waitFor { failure != null }
        assertEquals("1", failure)

        failure = null
        interactor.signIn(CredentialsDto(email, "secret12", appCode = 0), { ok = true }, { code, _ -> failure = code })
        TestSupport.waitFor { failure != null }
        assertEquals(CommonCodes.OUTDATED_APP, failure)

        interactor.signIn(CredentialsDto(email, "secret12", appCode = 1), { ok = true }, { _, _ -> })
        TestSupport.waitFor { ok }
        assertTrue(prefs.signedIn)
        assertEquals(email, prefs.userEmail)
        assertTrue(prefs.accessToken.isNotEmpty())
        assertTrue(prefs.userProfile != null)

        val stopped = BackendServer.start(0)
        stopped.stop()
        prefs.baseUrl = stopped.baseUrl()
        failure = null
        interactor.signIn(CredentialsDto(email, "secret12", appCode = 1), { }, { code, _ -> failure = code })
        TestSupport.waitFor { failure != null }
        assertEquals(RestService.CONNECTION_ERROR_RESPONSE, failure)
    }

    @Test fun registerRefusesTakenEmail() {
        val email = TestSupport.signUpNewUser()
        var failure: String? = null
        SignUpInteractor(context).signUp(CredentialsDto(email, "other123", appCode = 1), { }, { code, _ -> failure = code })
        TestSupport.waitFor { failure != null }
        assertEquals("1", failure)
    }

    @Test fun processorsMapStatusAndHttpOutcomes() {
        val caller = ServerCaller(context)
        var failure: Pair<String, String>? = null
        var percentage: ProfilePercentageResponseDto? = null
        caller.getProfilePercentage({ percentage = it }, { code, msg -> failure = code to msg })
        TestSupport.waitFor { failure != null }
        assertEquals(RestService.UNAUTHORIZED, failure!!.first)

        TestSupport.signUpNewUser()
        caller.getProfilePercentage({ percentage = it }, { code, msg -> failure = code to msg })
        TestSupport.waitFor { percentage != null }

        // A non-zero status reaches onFailure with the server's status and message: a new user's
        // profile is not complete ("11").
        failure = null
        caller.noWorkExperience({ }, { code, msg -> failure = code to msg })
        TestSupport.waitFor { failure != null }
        assertEquals("11", failure!!.first)
        assertNotEquals("", failure!!.second)
    }
}
