package net.belbelio.app.orooma.profile.basic

import android.app.Activity

/**
 * The screen a ProfilePresenter drives: ProfileActivity, or BasicInfoFragment through
 * ProfilePresenter's secondary constructor.
 */
interface ProfileView {
    /** The activity showing the screen; null while a fragment is detached. */
    val activity: Activity?
    fun getString(resId: Int): String
    fun showUpdateProfileLoading()
    fun showConnectionError()
    fun showUpdateFailed(message: String)
    fun showFieldError(resId: Int, message: String)
    fun showFieldError(message: String)
}
