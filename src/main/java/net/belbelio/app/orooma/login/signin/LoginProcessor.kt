/*
 * Maps a login reply onto two callbacks: status "0" goes to onLoginSuccess, any other status goes
 * to onLoginFailure as incorrect credentials, and transport failures pass their code and message
 * through unchanged.
 */
package net.belbelio.app.orooma.login.signin

import net.belbelio.app.orooma.network.BaseProcessor

class LoginProcessor (private val onLoginSuccess: (response: LoginResponse) -> Unit,
                      private val onLoginFailure: (responseCode: String, message: String) -> Unit
): BaseProcessor<LoginResponse>() {
    override fun onSuccess(response: LoginResponse) {

        print(response.msg)
        if (response.status=="0"){
            onLoginSuccess(response)
        }
        else{
            onLoginFailure(response.status,"Username or password is incorrect")
        }
    }

    override fun onFailure(responseCode: String, message: String) {
        onLoginFailure(responseCode, message)
    }
}
