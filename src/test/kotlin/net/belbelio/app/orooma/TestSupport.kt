package net.belbelio.app.orooma

import android.os.Looper

import java.util.UUID

import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.login.signup.SignUpInteractor
import net.belbelio.gewsudan.common.PersistenceManager

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.backend.BackendServer

/**
 * What the tests share: the backend stand-in, started in-process once per JVM, with the app
 * pointed at it; a fresh signed-in user; and waiting for Retrofit's callbacks, which arrive on
 * the main looper.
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
