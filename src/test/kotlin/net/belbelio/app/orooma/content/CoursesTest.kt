package net.belbelio.app.orooma.content

import android.Manifest
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.home.courses.CourseDto
import net.belbelio.app.orooma.home.courses.CoursesFragment
import net.belbelio.app.orooma.home.courses.course_details.CourseDetailsActivity

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoursesTest {

    @Before
    fun setUp() = setUpPicasso()

    @Test
    fun coursesListOpensTheDetailsAndThePhoneDials() {
        TestSupport.signUpNewUser()
        val home = host(CoursesFragment())
        val list = home.findViewById<RecyclerView>(R.id.coursesRecyclerView)!!
        waitFor { list.count() == 4 }
        val row = list.row(0)
        assertEquals("Android programming", row.text(R.id.courseTitleTextView))
        assertEquals("150", row.text(R.id.feesTextView))
        assertEquals("Horizon Academy", row.text(R.id.issuerNameTextView))
        row.performClick()

        val details = Robolectric.buildActivity(CourseDetailsActivity::class.java,
            shadowOf(home).nextStartedActivity).setup().get()
        val page = details.window.decorView
        assertEquals("36 hours", page.text(R.id.courseHours))
        assertEquals("150 SDG", page.text(R.id.courseDetailedPrice))
        assertEquals("Sundays and Tuesdays, 5-8 pm", page.text(R.id.courseDate))
        assertEquals("Horizon Academy", page.text(R.id.courseDetailedCenterName))
        assertEquals("Kotlin, layouts and REST calls.", page.text(R.id.courseDescription).trim())
        assertEquals("Riyadh, Khartoum", page.text(R.id.courseAddress))
        assertEquals("Ten years of mobile work.", page.text(R.id.instructorBio).trim())

        val phone = page.findViewById<View>(R.id.coursePhone)!!
        phone.performClick()
        assertArrayEquals(arrayOf(Manifest.permission.CALL_PHONE),
            shadowOf(details).lastRequestedPermission.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        phone.performClick()
        val call = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:+249900000101", call.dataString)
    }

    @Test
    fun applyAndEnquiryReachTheServerAndTellTheOutcome() {
        val email = TestSupport.signUpNewUser()
        fun details(courseId: Int) = Robolectric.buildActivity(CourseDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity::class.java)
                .putExtra("courseDs", Gson().fromJson("""{"id": $courseId, "title": "Course"}""", CourseDto::class.java)))
            .setup().get().window.decorView
        fun tap(page: View, button: Int, toast: String) {
            ShadowToast.reset()
            page.findViewById<View>(button)!!.performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == toast }
        }

        val page = details(202)
        tap(page, R.id.courseApply, "Your application was sent")
        tap(page, R.id.courseEnquiry, "Your enquiry was sent")
        assertEquals(2, recorded("courseRequests").count { it["course_id"].asInt == 202 && it["email"].asString == email })

        tap(details(999), R.id.courseApply, "Could not send your request")
    }
}
