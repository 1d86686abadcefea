/*
 * Validates the sign-up form, then asks SignUpInteractor to register and maps the outcome onto
 * SignUpFragment calls. Validation stops at the first failed check and shows one error. Only when
 * every check passes does the loading state appear and the request go out, with the credentials
 * carrying a player id and the app version code. On failure, the response code chooses between the
 * connection error, the outdated-app message and the generic failure message.
 */
package net.belbelio.app.orooma.login.signup

import android.content.Context
import android.text.TextUtils
import android.util.Patterns
import net.belbelio.app.orooma.common.CommonCodes
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.network.RestService

class SignUpPresenter(private val signUpFragment: SignUpFragment, internal val context: Context) {
    private val signUpInteractor = SignUpInteractor(context)
    fun signUpClicked(email:String, password: String, rePassword:String) {
        if(fieldsValid(email, password, rePassword)) {
            signUpFragment.showLoading()
            // The version code falls back to 0 when the fragment has no activity or any call in
            // the chain yields null.
            signUpInteractor.signUp(CredentialsDto(email, password, CommonFunctions.getPlayerId(),
                    signUpFragment.activity?.packageManager?.getPackageInfo(signUpFragment.activity?.packageName, 0)?.versionCode ?: 0)
                    , onSignUpSuccess = {
                    signUpFragment.showSignUpSuccess()
                signUpFragment.showHome()
            }, onSignUpFailure = {
                responseCode, message ->
                when {
                    responseCode == RestService.CONNECTION_ERROR_RESPONSE -> signUpFragment.showConnectionError()
                    responseCode == CommonCodes.OUTDATED_APP -> signUpFragment.showOutdatedApp("The app is outdated please update to the latest version")
                    // Response code "1" means the account already exists; the server message is ignored then
                    else -> signUpFragment.showSignUpFailed(if(responseCode == "1") "User already exists" else message)
                }
            })
        }
    }

    private fun fieldsValid(email:String, password: String, rePassword:String): Boolean {
        if (email == "") {
            signUpFragment.showEmailError()
            return false
        }

        if(!isValidEmail(email)) {
            signUpFragment.showEmailError()
            return false
        }

        if (password == "") {
            signUpFragment.showPasswordError()
            return false
        }
        // An empty rePassword fails here, because password is already known to be non-empty.
        if (password != rePassword) {
            signUpFragment.showPasswordMatchError()
            return false
        }

        return true
    }
    /**
     * Empty input returns false before the pattern is tried.
     */
    fun isValidEmail(target: CharSequence): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
