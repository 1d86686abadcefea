/*
 * Receives Firebase Cloud Messaging data messages and either stores a new base URL or posts a
 * notification that opens the job details screen or NotificationActivity. Data flows from
 * onMessageReceived through processDataMessage to showNotificationWithIntent. Refreshed tokens are
 * saved to PersistenceManager, which is created lazily on first use, once the service has its
 * context.
 */
package net.belbelio.app.orooma.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.jobs.job_details.JobDetailsActivity
import net.belbelio.gewsudan.common.PersistenceManager

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val persistenceManager: PersistenceManager by lazy {
        PersistenceManager(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage == null) return
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            // Messages with no data entries produce no stored value and no notification.
            processDataMessage(remoteMessage.data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each refresh overwrites the previously stored token.
        persistenceManager.fcmToken = token ?: ""
    }

    /**
     * Keys are checked in priority order: base_url, then job_id, then a generic message. For
     * example, {"base_url":"x","job_id":"3"} only updates the base URL and shows nothing.
     */
    private fun processDataMessage(json: Map<String, String>?) {
        if (json != null) {
            if (json["base_url"] != null) {
                persistenceManager.baseUrl = json["base_url"]
                Log.e("Log", persistenceManager.baseUrl ?: "")
            } else if (json["job_id"] != null) {
                // A non-numeric id such as "abc" gives null, so the method returns with no
                // notification and does not fall through to the generic branch.
                val jobId = json["job_id"]?.toIntOrNull() ?: return
                val title: String = json["title"] ?: getString(R.string.job_notification_title)
                val body: String = json["body"] ?: getString(R.string.job_notification_body)
                val intent = Intent(this, JobDetailsActivity::class.java).apply {
                    putExtra("job_id", jobId)
                    // NEW_TASK is required to start an activity from outside an activity context,
                    // and REORDER_TO_FRONT brings an existing instance of the screen forward.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                showNotificationWithIntent(title, body, intent)
            } else {
                val title: String = json["title"] ?: getString(R.string.new_notification_title)
                // The body may be empty, while the title falls back to a resource string.
                val body: String = json["body"] ?: ""
                // The extra keys "title" and "details" are the ones NotificationActivity reads.
                val intent = Intent(this, NotificationActivity::class.java).apply {
                    putExtra("title", title)
                    putExtra("details", body)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                showNotificationWithIntent(title, body, intent)
            }
        }
    }

    private fun processShowCarSelector(remoteMessage: RemoteMessage) {
        val showCarSelectorStr = remoteMessage.data["show_car_selector"]
        // toBoolean returns true only for "true", ignoring case, and a missing key gives false.
        val showCarSelector = showCarSelectorStr?.toBoolean() ?: false
    }


    private fun showNotificationWithIntent(title: String?, messageBody: String?, intent: Intent?) {
        // All notifications share request code 0, so FLAG_UPDATE_CURRENT replaces the extras of an
        // equal pending intent already held. FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        // Setting the default channel id places the notification in that channel on API 26 and
        // above.
        val notificationBuilder = NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.placeholder)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setChannelId(DefaultNotificationChannel.channelId)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 5 makes each new notification replace the one shown before, so only the
        // latest is visible.
        notificationManager.notify(5, notificationBuilder.build())
    }


    companion object {

        private const val DRIVER_ACCEPTED = 1
        private const val ADMIN_CANCELLED = 2
        private const val RIDE_STATUS_UPDATED = 3
        private const val DRIVER_CANCELLED = 4
        private const val DRIVER_LOCATION = 5
        private const val SHOW_CAR_SELECTOR = 6
        private const val BASE_URL = 10
        private const val LOGOUT = 11
        private const val BROADCAST_MESSAGE = 20

        val USERS_TOPIC = "users"
        private val TAG = MyFirebaseMessagingService::class.java.simpleName

    }
}
