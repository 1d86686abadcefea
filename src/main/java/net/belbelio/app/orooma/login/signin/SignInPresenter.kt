/*
 * Validates the sign-in form, then asks SignInInteractor to log in and shows the outcome through
 * SignInFragment. Validation stops at the first bad field, and only input that passes it reaches
 * the network call.
 */
package net.belbelio.app.orooma.login.signin

import android.content.Context
import android.text.TextUtils
import android.util.Patterns

import net.belbelio.app.orooma.common.CommonCodes
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.network.RestService
import net.belbelio.gewsudan.login.signin.SignInFragment

class SignInPresenter(private val signInFragment: SignInFragment, internal val context: Context) {

    private val signInInteractor = SignInInteractor(context)

    /**
     * Builds CredentialsDto from the typed fields, the player id from CommonFunctions and the
     * installed version code; on success it shows the success message and then home.
     */
    fun signInClicked(email: String, password: String) {

        if (isFieldsValid(email, password)) {

            signInFragment.showLoading()
            // appCode falls back to 0 when the fragment has no activity. Only connection errors
            // and the outdated-app code get their own messages; every other code, including a
            // non-zero login status, shows the credentials message.
            signInInteractor.signIn(
                CredentialsDto(
                    email = email,
                    password = password,
                    deviceId = CommonFunctions.getPlayerId(),
                    appCode = signInFragment.activity?.packageManager?.getPackageInfo(
                        signInFragment.activity?.packageName, 0
                    )?.versionCode ?: 0
                ), onLoginSuccess = {
                    signInFragment.showSignInSuccess()
                    signInFragment.showHome()
                }, onLoginFailure = { responseCode: String, message: String ->
                    if (responseCode == RestService.CONNECTION_ERROR_RESPONSE)
                        signInFragment.showConnectionError()
                    else if (responseCode== CommonCodes.OUTDATED_APP)
                        signInFragment.showOutdatedApp("The app is outdated please update to the latest version")
                    else
                        signInFragment.showLoginFailed("Username or password is incorrect")
                }
            )

        }
    }

    /**
     * Checks run in the order email empty, email format, password empty; the first failure shows
     * its error and returns false, so a blank email with a blank password shows only the email
     * error.
     */
    private fun isFieldsValid(username: String, password: String): Boolean {

        if (username == "") {
            signInFragment.showEmailError()
            return false
        }

        if (!isValidEmail(username)) {
            signInFragment.showEmailError()
            return false
        }

        // Only emptiness is checked, so a password of a single space passes.
        if (password == "") {
            signInFragment.showPasswordError()
            return false

        }

        return true

    }

    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

}
