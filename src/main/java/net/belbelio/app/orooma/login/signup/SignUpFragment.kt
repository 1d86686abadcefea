/*
 * Reads the three sign-up fields on a button tap and leaves validating and sending them to the
 * presenter. The fragment only reflects the outcome the presenter reports. While a request runs,
 * the button stays disabled until an outcome method calls stopLoading. The field-error methods
 * leave the progress state as it is.
 */
package net.belbelio.app.orooma.login.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_sign_up.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.CommonFunctions
import net.belbelio.app.orooma.home.HomeActivity
import org.jetbrains.anko.toast

/**
 * The sign-up page of LoginActivity: email, password and the repeated password, handed to
 * [SignUpPresenter], which calls back the show* members below.
 */
class SignUpFragment : Fragment() {

    /**
     * Built on first use rather than at construction, because requireContext() throws before the
     * fragment is attached.
     */
    private val signUpPresenter by lazy { SignUpPresenter(this, requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signUpButton.setOnClickListener {
            signUpPresenter.signUpClicked(signUpEmail.text.toString(),
                signUpPassword.text.toString(), signUpRePassword.text.toString())
        }
    }

    fun showLoading() {
        // The ?. calls make these lines do nothing once the view is gone.
        signUpProgress?.visibility = View.VISIBLE
        signUpButton?.isEnabled = false
    }

    private fun stopLoading() {
        signUpProgress?.visibility = View.GONE
        signUpButton?.isEnabled = true
    }

    fun showSignUpSuccess() {
        stopLoading()
        // Nothing is shown if the fragment is no longer attached to an activity.
        activity?.toast(getString(R.string.sign_up_success))
    }

    /** Opens Home and closes Login, so Back does not return to the sign-up page. */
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

    /**
     * Shows the server's message as given and stays on the page.
     */
    fun showOutdatedApp(message: String) {
        stopLoading()
        activity?.toast(message)
    }

    /**
     * The message comes from the presenter unchanged, so its wording is whatever the server or
     * presenter supplied.
     */
    fun showSignUpFailed(message: String) {
        stopLoading()
        activity?.toast(message)
    }

    /**
     * Marks the email field itself rather than showing a toast.
     */
    fun showEmailError() {
        CommonFunctions.showFieldError(signUpEmail, getString(R.string.invalid_email), requireContext())
    }

    fun showPasswordError() {
        CommonFunctions.showFieldError(signUpPassword, getString(R.string.empty_password), requireContext())
    }

    /**
     * The error goes on the repeated-password field, not on the first password.
     */
    fun showPasswordMatchError() {
        CommonFunctions.showFieldError(signUpRePassword, getString(R.string.passwords_not_match), requireContext())
    }
}
