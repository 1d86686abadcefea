package net.belbelio.app.orooma

import android.os.Looper

import java.util.UUID

import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.login.signup.SignUpInteractor
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.gewsudan.common.PersistenceManager

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.backend.BackendServer

/**
 * What the tests share: the backend stand-in, started in-process once per JVM, with the app
 * pointed at it; a fresh signed-in user and a complete profile for them; and waiting for
 * Retrofit's callbacks, which arrive on the main looper.
 */
object TestSupport {
    private var backend: BackendServer? = null

    fun startBackend(): BackendServer {
        val server = backend ?: BackendServer.start(0).also { backend = it }
        PersistenceManager(RuntimeEnvironment.getApplication()).baseUrl = server.baseUrl()
        return server
    }

    /** Registers a new user through the app's SignUpInteractor; returns the email. */
    fun signUpNewUser(password: String = "secret12"): String {
        startBackend()
        val context = RuntimeEnvironment.getApplication()
        val email = "user-${UUID.randomUUID().toString().take(8)}@example.com"
        var done = false
        SignUpInteractor(context).signUp(CredentialsDto(email, password, appCode = 1),
            { done = true }, { code, msg -> throw AssertionError("sign-up failed: $code $msg") })
        waitFor { done && PersistenceManager(context).accessToken.isNotEmpty() }
        return email
    }

    /**
     * Sends the signed-in user's profile with every field ProfilePresenter requires, with keys of
     * the Constants tables.
     */
    fun completeProfile() {
        val c = Constants()
        val profile = ProfileDto().apply {
            firstName = "Amal"; lastName = "Idris"; gender = "F"; dateOfBirth = "01-02-1985"
            phoneNumber = "0912345678"; nationality = "SD"; countryOfResidence = "SD"; city = "Khartoum"
            yearsOfExperience = c.YOE.keys.first(); fieldOfStudy = arrayListOf(c.SPECIALITY.keys.first())
            jobType = arrayListOf(c.JOB_TYPE.keys.first()); jobCommitment = arrayListOf(c.JOB_COMMIT.keys.first())
            jobRole = arrayListOf(c.JOB_ROLES.keys.first()); ageRange = 6
        }
        var done = false
        ServerCaller(RuntimeEnvironment.getApplication()).updateProfile(profile, { done = true },
            { code, msg -> throw AssertionError("profile update failed: $code $msg") })
        waitFor { done }
    }

    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
