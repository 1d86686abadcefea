package net.belbelio.app.orooma.content

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider

import java.time.Duration

import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.ProfileDto

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.backend.BackendServer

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

/** A new user whose profile is complete (blog and opportunity details need one). */
fun signUpCompleteUser(): String {
    val email = TestSupport.signUpNewUser()
    val profile = Gson().fromJson("""{"first_name": "Amal", "last_name": "Idris", "gender": "F",
        "date_of_birth": "1996-02-01", "phone_number": "+249900000009", "nationality": "SD",
        "country_of_residence": "SD", "city": "Khartoum", "years_of_experience": 2, "field_of_study": [1],
        "job_type": [1], "job_commitment": [1], "job_role": [1]}""", ProfileDto::class.java)
    var done = false
    ServerCaller(RuntimeEnvironment.getApplication()).updateProfile(profile,
        { done = true }, { code, msg -> throw AssertionError("profile update failed: $code $msg") })
    TestSupport.waitFor { done }
    return email
}

/** What the backend stand-in recorded under [name] (courseRequests). */
@Suppress("UNCHECKED_CAST")
fun recorded(name: String): List<JsonObject> {
    val server = TestSupport.startBackend()
    return BackendServer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(server) as List<JsonObject>
}
