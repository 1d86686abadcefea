package net.belbelio.app.orooma.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.thomashaertel.widget.MultiSpinner

import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.education.EducationEntry
import net.belbelio.app.orooma.profile.basic.work_experience.WorkExperienceEntry
import net.belbelio.gewsudan.common.PersistenceManager

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** What the main-profile tests share: users, the server's state read through ServerCaller, and gestures. */
object ProfileScreens {
    val app get() = RuntimeEnvironment.getApplication()
    val persistence get() = PersistenceManager(app)

    /** A new signed-in user; with [complete] the server holds a complete profile for them. */
    fun signUp(complete: Boolean = true): String {
        val email = TestSupport.signUpNewUser()
        if (complete) TestSupport.completeProfile()
        return email
    }

    fun <T : Any> await(call: ((T) -> Unit, (String, String) -> Unit) -> Unit): T {
        var result: T? = null
        call({ result = it }, { code, msg -> throw AssertionError("server answered $code: $msg") })
        TestSupport.waitFor { result != null }
        return result!!
    }

    fun serverProfile(): ProfileDto = await { ok, fail -> ServerCaller(app).getProfile(ok, fail) }

    fun education(): List<EducationEntry> =
        await<List<EducationEntry>> { ok, fail -> ServerCaller(app).getEducation({ ok(it.data.entries) }, fail) }

    fun work(): List<WorkExperienceEntry> =
        await<List<WorkExperienceEntry>> { ok, fail -> ServerCaller(app).getWorkExperience({ ok(it.data.entries) }, fail) }

    inline fun <reified V : View> View.v(id: Int): V = findViewById<V>(id)!!

    inline fun <reified V : View> Activity.v(id: Int): V = findViewById<V>(id)!!

    inline fun <reified F : Fragment> FragmentActivity.page(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the date field and sets this date in the picker it opens. */
    fun pickDate(field: View, year: Int, month: Int, day: Int = 1) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun items(spinner: AutoCompleteTextView) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }

    /** Picks [label] in the drop-down, as a tap on its row does: the text is set, then the click is heard. */
    fun choose(spinner: AutoCompleteTextView, label: String) {
        val position = items(spinner).indexOf(label)
        spinner.setText(label)
        val list = ListView(spinner.context).apply { adapter = spinner.adapter }
        spinner.onItemClickListener?.onItemClick(list, null, position, position.toLong())
    }

    /** Ticks these rows in the multi-select dialog and confirms. */
    fun tick(spinner: MultiSpinner, vararg rows: Int) {
        spinner.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        rows.forEach { dialog.listView.performItemClick(null, it, it.toLong()) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }
}
