package net.belbelio.app.orooma.content

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.PicassoProvider

import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric creates no content provider on its own; Picasso.get() takes its context from this
 * one, which the manifest declares.
 */
fun setUpPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Shows the fragment in a plain host activity, as Home's pager would. */
fun host(fragment: Fragment): AppCompatActivity {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return activity
}

/** Lets pending layout passes run. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

fun RecyclerView.count() = adapter?.itemCount ?: -1

fun RecyclerView.row(position: Int): View {
    settle()
    return findViewHolderForAdapterPosition(position)!!.itemView
}
