/*
 * Shows the title and details that the messaging service's generic notification passes as intent
 * extras.
 */
package net.belbelio.app.orooma.notification

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.belbelio.app.orooma.R

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        findViewById<TextView>(R.id.notificationTitle)
            .apply {
                // The launching intent must carry extras or this line throws, while a missing key
                // only leaves the text empty.
                text = intent.extras!!.getString("title")
            }
        findViewById<TextView>(R.id.notificationContent)
            .apply {
                text = intent.extras!!.getString("details")
            }

    }
}
