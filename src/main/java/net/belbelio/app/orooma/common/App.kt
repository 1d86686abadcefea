/*
 * Sets up process-wide services on each app start: Firebase, a push topic subscription, an FCM
 * token fetch, a default font through ViewPump, and the notification channels. The companion keeps
 * the constructed instance so that code without a Context, such as CommonFunctions.getPlayerId,
 * can still reach the application context.
 */
package net.belbelio.app.orooma.common

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import net.belbelio.app.orooma.notification.MyFirebaseMessagingService
import net.belbelio.app.orooma.notification.notificationChannels

class App() : Application() {

    companion object {
        private var instance: App? = null

        fun applicationContext() : Context {
            // Throws if called before the Application object is constructed, because instance is
            // set only in init.
            return instance!!.applicationContext
        }
    }

    init {//init block is executed right after the 'primary constructor'. Hence instance is set before any other
        instance = this//methods are called
    }

    override fun onCreate() {
        super.onCreate();
        // Firebase is initialized first because the subscription and the token refresh below both
        // use it.
        FirebaseApp.initializeApp(applicationContext())
        FirebaseMessaging.getInstance().subscribeToTopic(MyFirebaseMessagingService.USERS_TOPIC)
        CommonFunctions.refreshToken(this)
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                CalligraphyConfig.Builder()
                    .setDefaultFontPath("NotoSans-Regular.ttf")
                    .build()))
            .build())
        setupNotificationChannels()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can be loaded by then.
        MultiDex.install(this)
    }

    private fun setupNotificationChannels() {
        for (channel in notificationChannels) {
            channel.setup(this)
        }
    }
}
