/*
 * Checks app start-up and the app's outside entry points under Robolectric: the Application class
 * with Firebase and the notification channel, the launcher's routing by sign-in state, the default
 * font, the About screen per country, and the Firebase messaging service. The service test sends
 * data messages in turn: one that moves the stored base URL, one with a job id and one with a
 * title and body. Each later step relies on the base URL moved by the first, because the job
 * details are fetched from that backend.
 */
package net.belbelio.app.orooma.start

import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.PicassoProvider

import io.github.inflationx.calligraphy3.TypefaceUtils

import java.net.ServerSocket

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.about.AboutActivity
import net.belbelio.app.orooma.common.App
import net.belbelio.app.orooma.common.LauncherActivity
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.home.jobs.job_details.JobDetailsActivity
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.notification.DefaultNotificationChannel
import net.belbelio.app.orooma.notification.MyFirebaseMessagingService
import net.belbelio.app.orooma.notification.NotificationActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val persistence = PersistenceManager(app)

    /** Robolectric creates no content provider itself; Picasso.get() takes its context from this one. */
    @Before
    fun setUpPicasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @Test
    fun appStartsAndLauncherOpensLoginOrHome() {
        assertTrue(app is App)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(DefaultNotificationChannel.channelId))

        // Pairs of stored signed-in state and the screen the launcher must start: false leads to
        // Login and true to Home.
        for ((signedIn, next) in listOf(false to LoginActivity::class.java, true to HomeActivity::class.java)) {
            persistence.signedIn = signedIn
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            assertEquals(next.name, shadowOf(launcher).nextStartedActivity.component?.className)
            assertTrue(launcher.isFinishing)
        }

        // ViewPump gives the screens' text the default font from the assets.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // assertSame passes only if the view's typeface is the very object the loader returns for
        // that asset.
        assertSame(TypefaceUtils.load(app.assets, "NotoSans-Regular.ttf"),
            login.findViewById<TextView>(R.id.changeLocationText)!!.typeface)
    }

    @Test
    fun aboutShowsTheCountrysTextAndOpensContacts() {
        // Rwanda is stored before the screen is built, so the About text is chosen for it.
        persistence.country = "rw"
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.about_text_rw), about.findViewById<TextView>(R.id.about_text)!!.text.toString())

        // Each contact is tapped in order and its start intent is reduced to action and data
        // scheme. For example the phone gives "android.intent.action.DIAL tel".
        val opened = listOf(R.id.phone, R.id.email, R.id.facebook, R.id.twitter, R.id.website).map {
            about.findViewById<TextView>(it)!!.performClick()
            shadowOf(about).nextStartedActivity.let { intent -> intent.action + " " + intent.data?.scheme }
        }
        assertEquals(listOf("${Intent.ACTION_DIAL} tel", "${Intent.ACTION_SENDTO} mailto", "${Intent.ACTION_VIEW} fb",
            "${Intent.ACTION_VIEW} https", "${Intent.ACTION_VIEW} https"), opened)

        persistence.country = "su"
        val sudan = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.about_text), sudan.findViewById<TextView>(R.id.about_text)!!.text.toString())
    }

    private fun postedIntent(): Intent {
        // single() requires exactly one posted notification when this is called; its
        // PendingIntent's saved intent is returned.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)!!).allNotifications.single()
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun pushMessagesMoveTheBaseUrlAndPostNotifications() {
        val backend = TestSupport.startBackend()
        TestSupport.signUpNewUser()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        // Points at a port nothing listens on, so the profile call can succeed only if the push
        // message moves the base URL.
        persistence.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        service.onMessageReceived(RemoteMessage.Builder("users").setData(mapOf("base_url" to backend.baseUrl())).build())
        assertEquals(backend.baseUrl(), persistence.baseUrl)
        // -1 marks that no answer has come yet, since any real percentage is at least 0.
        var percentage = -1
        ServerCaller(app).getProfilePercentage({ percentage = it.data.percentage }, { code, msg -> throw AssertionError("$code $msg") })
        TestSupport.waitFor { percentage >= 0 }

        // A job id message posts a notification that opens job 5's details, whose title is then
        // fetched from the backend.
        service.onMessageReceived(RemoteMessage.Builder("users").setData(mapOf("job_id" to "5")).build())
        val jobIntent = postedIntent()
        assertEquals(JobDetailsActivity::class.java.name, jobIntent.component?.className)
        val details = Robolectric.buildActivity(JobDetailsActivity::class.java, jobIntent).setup().get()
        TestSupport.waitFor { details.findViewById<TextView>(R.id.jobTitle)!!.text.toString() == "Android Developer" }

        // A title and body message opens NotificationActivity, which shows both texts.
        service.onMessageReceived(RemoteMessage.Builder("users").setData(mapOf("title" to "Hello", "body" to "News")).build())
        val notification = Robolectric.buildActivity(NotificationActivity::class.java, postedIntent()).setup().get()
        assertEquals("Hello", notification.findViewById<TextView>(R.id.notificationTitle)!!.text.toString())
        assertEquals("News", notification.findViewById<TextView>(R.id.notificationContent)!!.text.toString())

        // A new push token is stored as it arrives.
        service.onNewToken("token-1")
        assertEquals("token-1", persistence.fcmToken)
    }
}
