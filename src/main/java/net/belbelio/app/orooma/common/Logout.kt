package net.belbelio.app.orooma.common

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.gewsudan.common.PersistenceManager

/**
 * Signout the user and open the [LoginActivity]
 *
 * @receiver Activity is the current activity who is calling this.
 */
fun Activity.logout()
{
    PersistenceManager(this).signedIn = false
    val intent = Intent(this, LoginActivity::class.java)
    // NEW_TASK with CLEAR_TASK empties the existing task, so Back cannot return to signed-in
    // screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    this.finish()
    startActivity(intent)

    // Resetting applied_jobs to an empty set means the next sign-in starts with no applied jobs
    // recorded.
    PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putStringSet("applied_jobs", HashSet<String>()).apply()
}

/**
 * Calls [Activity.logout] on [activity], the form the screens call. @JvmName keeps its JVM
 * signature apart from the extension's.
 */
@JvmName("logoutActivity")
fun logout(activity: Activity) = activity.logout()
