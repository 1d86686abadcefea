/*
 * Static helpers shared across screens: field errors with an icon, the stored email, relative
 * timestamps, and the FCM token kept in PersistenceManager. refreshToken fetches the token
 * asynchronously and stores it on success. getPlayerId reads that stored value and starts a
 * refresh when it is missing.
 */
package net.belbelio.app.orooma.common

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.google.firebase.iid.FirebaseInstanceId

import java.util.Calendar
import java.util.Date

import net.belbelio.app.orooma.R
import net.belbelio.gewsudan.common.PersistenceManager

class CommonFunctions() {
    companion object {
        private var TAG = "CommonFunctions"
        fun getTAG(): String {
            return TAG
        }
        fun showFieldError(editText: EditText, message: String, context: Context) {
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_error)
            // An error icon passed to setError is drawn only if its bounds are set, so they are
            // set to the drawable's own size.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight);
            editText.setError(message, drawable)
        }
        fun getUserEmail(context: Context): String {
            // Returns an empty string when no email is stored.
            return PersistenceManager(context).userEmail ?: ""
        }
        fun getFormattedDate(timeInMilliseconds: Long): String {
            val date: Date = Date()
            date.setTime(timeInMilliseconds)
            val timeInMilliseconds = date.getTime()
            val now = Calendar.getInstance()
            // Formats relative to now at minute resolution. For example, a time three minutes
            // before now gives "3 minutes ago".
            val timeSpanString =
                DateUtils.getRelativeTimeSpanString(
                    timeInMilliseconds,
                    now.getTimeInMillis(),DateUtils.MINUTE_IN_MILLIS
                )
            return timeSpanString.toString()
        }
        fun refreshToken(context: Context) {
            val persistenceManager = PersistenceManager(context)
            Log.d(getTAG(), "refreshing token")
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { result ->
                    Log.d(getTAG(), "token refreshed")
                    persistenceManager.fcmToken = result.token
                }
                .addOnFailureListener {
                    Log.d(getTAG(), "Failed to refresh token " + it)
                    it.printStackTrace()
                }
        }

        fun getPlayerId(): String {
            val context: Context = App.applicationContext()
            val persistenceManager = PersistenceManager(context)
            val fcmToken = persistenceManager.fcmToken
            if(fcmToken.isNullOrBlank()){
                // The refresh finishes later, so this call still returns an empty string. Only
                // later calls see the new token.
                refreshToken(context)
            }
            return persistenceManager.fcmToken?: ""
        }
    }
}
