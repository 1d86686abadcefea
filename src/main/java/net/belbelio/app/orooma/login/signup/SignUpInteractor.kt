/*
 * Runs a registration call through ServerCaller. On success it records the signed-in flag, the
 * email and the access token through PersistenceManager, and notifies the caller between those
 * writes. On failure it only forwards the code and message.
 */
package net.belbelio.app.orooma.login.signup

import android.content.Context
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.gewsudan.common.PersistenceManager

class SignUpInteractor(internal val context: Context) {

    /**
     * Built on first use, so no PersistenceManager is created unless a sign-up succeeds.
     */
    private val persistenceManager:PersistenceManager by lazy {
        PersistenceManager(context)
    }
    fun signUp(credentialsDto: CredentialsDto, onSignUpSuccess: () -> Unit, onSignUpFailure: (responseCode:String, message: String) -> Unit) {
        ServerCaller(context).register(credentialsDto, {
            accessToken ->
                    setUserLoggedIn()
                        saveUserEmail(credentialsDto.email)
                    onSignUpSuccess.invoke()
                    // The token is not yet saved when onSignUpSuccess runs, because it is written
                    // only after that callback returns.
                    saveAccessToken(accessToken)
                    }
                , { responseCode, message -> onSignUpFailure.invoke(responseCode, message) })
    }

    private fun setUserLoggedIn() {
        persistenceManager.signedIn = true
    }

    private fun saveUserEmail(email: String) {
        persistenceManager.userEmail = email
    }

    private fun saveAccessToken(accessToken: String) {
        persistenceManager.accessToken = accessToken
    }

}
