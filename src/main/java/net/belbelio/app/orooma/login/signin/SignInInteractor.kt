/*
 * Sends credentials through ServerCaller and, on success, writes the session to
 * PersistenceManager: signed-in flag, email, access token, profile and profile-complete flag.
 * Failures go straight to the caller's callback and nothing is stored.
 */
package net.belbelio.app.orooma.login.signin

import android.content.Context

import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.gewsudan.common.PersistenceManager

class SignInInteractor(internal val context: Context) {

    private val persistenceManager = PersistenceManager(context)

    fun signIn(credentialsDto: CredentialsDto, onLoginSuccess: () -> Unit,
               onLoginFailure: (responseCode: String, message: String) -> Unit) {

        // The caller's onLoginSuccess runs after the flag and email are stored but before the
        // token and profile, so code inside that callback still sees the earlier token and
        // profile.
        ServerCaller(context).login(credentialsDto, onSuccess = {
            setUserLoggedIn()
            saveUserEmail(credentialsDto.email)
            onLoginSuccess()
            saveAccessToken(it.data.accessToken)
            saveUserProfile(it)
        }, onFailure = { responseCode: String, message: String ->
            onLoginFailure(responseCode, message)
        })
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

    private fun saveUserProfile(loginResponse: LoginResponse){
        persistenceManager.userProfile=loginResponse.data.profile
        persistenceManager.isProfileCompleted=loginResponse.data.isProfileCompleted
    }


}
