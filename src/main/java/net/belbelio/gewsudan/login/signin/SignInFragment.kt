/*
 * Passes the typed email and password to the presenter when the button is tapped and then only
 * shows what the presenter reports. The presenter is created lazily on the first tap, after the
 * fragment is attached, as requireContext() requires. While a request runs the button is disabled.
 * Each outcome that shows a toast re-enables it through stopLoading, but showHome does not,
 * because the activity is finished.
 */
package net.belbelio.gewsudan.login.signin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_sign_in.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.login.signin.SignInPresenter
import org.jetbrains.anko.toast

/**
 * The sign-in page of LoginActivity: email, password and a button that hands them to
 * [SignInPresenter], which calls back the show* members below.
 */
class SignInFragment : Fragment() {

    private val signInPresenter by lazy { SignInPresenter(this, requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_in, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signInButton.setOnClickListener {
            signInPresenter.signInClicked(signInEmail.text.toString(), signInPassword.text.toString())
        }
    }

    fun showLoading() {
        // With ?., the call does nothing if the view has been destroyed.
        signInProgress?.visibility = View.VISIBLE
        signInButton?.isEnabled = false
    }

    private fun stopLoading() {
        signInProgress?.visibility = View.GONE
        signInButton?.isEnabled = true
    }

    fun showSignInSuccess() {
        stopLoading()
        // activity?. skips the toast when the fragment is detached.
        activity?.toast(getString(R.string.sign_in_success))
    }

    /** Opens Home and closes Login, so Back does not return to the sign-in page. */
    fun showHome() {
        activity?.let {
            it.startActivity(Intent(it, HomeActivity::class.java))
            it.finish()
        }
    }

    fun showConnectionError() {
        stopLoading()
        activity?.toast(getString(R.string.connection_error))
    }

    fun showOutdatedApp(message: String) {
        stopLoading()
        activity?.toast(message)
    }

    /**
     * The message is shown exactly as the presenter passes it.
     */
    fun showLoginFailed(message: String) {
        stopLoading()
        activity?.toast(message)
    }

    /**
     * Marks the field in place; the spinner and button keep their current state.
     */
    fun showEmailError() {
        CommonFunctions.showFieldError(signInEmail, getString(R.string.invalid_email), requireContext())
    }

    fun showPasswordError() {
        CommonFunctions.showFieldError(signInPassword, getString(R.string.empty_password), requireContext())
    }
}
