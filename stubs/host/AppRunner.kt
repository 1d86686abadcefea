// Host stand-in: plays the Android host's part for this project under Robolectric, and no more.
// It starts the backend stand-in, points the app at it, launches LauncherActivity, follows the
// activity it starts, prints that screen's name and visible texts and saves a PNG of it
// (target/screen.png) drawn with Robolectric's native graphics.
// Run: mvn -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.squareup.picasso.PicassoProvider

import java.io.File

import net.belbelio.app.orooma.common.LauncherActivity
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRunner {
    @Test
    fun run() {
        val backend = BackendServer.start(Integer.getInteger("backend.port", 0))
        PersistenceManager(RuntimeEnvironment.getApplication()).baseUrl = backend.baseUrl()
        println("Backend stand-in: " + backend.baseUrl())

        // The host creates the content providers that the manifest declares (Picasso's).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val intent = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(intent.component!!.className) as Class<out Activity>
        val screen = Robolectric.buildActivity(screenClass, intent).setup().visible().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        println("Screen: " + screenClass.simpleName)
        val root = screen.window.decorView
        texts(root).forEach { println("  " + it) }

        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved " + png.absolutePath)
        backend.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.toString()?.takeIf { it.isNotBlank() }?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
