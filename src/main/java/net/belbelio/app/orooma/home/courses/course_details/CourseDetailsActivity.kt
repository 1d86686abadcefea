/*
 * Shows one course passed in through the launching Intent under the "courseDs" extra, and lets the
 * user call its phone number, apply for it, or send an enquiry. onCreate fills the views once from
 * that CourseDto and then sets three click listeners. The apply and enquiry listeners read the
 * same extra again on each click and send its id to the server, reporting the result in a short
 * toast. Calling needs the CALL_PHONE permission: without it the click asks for the permission,
 * and onRequestPermissionsResult places the call once it is granted.
 */
package net.belbelio.app.orooma.home.courses.course_details

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_course_details.*
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.courses.CourseApplyRequest
import net.belbelio.app.orooma.home.courses.CourseDto
import net.belbelio.app.orooma.home.courses.CourseEnquiryRequest
import net.belbelio.app.orooma.network.ServerCaller
import org.jetbrains.anko.makeCall

class CourseDetailsActivity : AppCompatActivity() {


    /**
     * Request code that ties the CALL_PHONE permission request to its result in
     * onRequestPermissionsResult; results with any other code go to the superclass.
     */
    private val REQUEST_CALL_PHONE = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_details)
        setSupportActionBar(toolbar)

        displayCourseData()
        onPhoneNumberClicked()
        onApplyClicked()
        onEnquiryClicked()
    }


    private fun displayCourseData() {
        // Both the extras and this extra must be present and hold a CourseDto; otherwise !! or the
        // cast throws and the screen cannot open.
        val courseDs = intent.extras!!.get("courseDs") as CourseDto


        title = courseDs.title

        courseTitle.text = courseDs.title
        // Number and unit are joined with no space, so 40 hours becomes "40" directly followed by
        // the hours string; the fee below is built the same way.
        courseHours.text = """${courseDs.noOfHours}${getString(R.string.hours)}"""
        courseDate.text = courseDs.courseDate

        courseDetailedPrice.text = """${courseDs.fees}${getString(R.string.sdg)}"""
        courseDetailedCenterName.text = courseDs.centerName
        // The description and instructor bio arrive as HTML and are rendered as styled text
        // instead of raw tags.
        courseDescription.text = Html.fromHtml(courseDs.description)
        coursePhone.text = courseDs.phone
        courseAddress.text = courseDs.address

        instructorBio.text = Html.fromHtml(courseDs.instructorBio)

        // Picasso loads both images asynchronously, each from its stored path appended to a fixed
        // media base address.
        Picasso.get().load(Uri.parse("https://media-host.example/media/" + courseDs.instructorPhotoUri)).into(instructorImage)

        Picasso.get().load(Uri.parse("https://media-host.example/media/" + courseDs.centerPic)).into(courseCenterLogo)

    }


    private fun onPhoneNumberClicked() {
        coursePhone.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this@CourseDetailsActivity,
                    android.Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this@CourseDetailsActivity, arrayOf(Manifest.permission.CALL_PHONE), REQUEST_CALL_PHONE)
            } else
                makeCall(coursePhone.text.toString())
        }
    }

    private fun onApplyClicked() {
        courseApply.setOnClickListener {
            ServerCaller(this).applyForCourse(CourseApplyRequest((intent.extras!!.get("courseDs") as CourseDto).id),
                onSuccess = { showOutcome(R.string.course_apply_success) },
                onFailure = { _, _ -> showOutcome(R.string.course_request_failed) })
        }
    }


    private fun onEnquiryClicked() {
        courseEnquiry.setOnClickListener {
            ServerCaller(this).enquiryCourse(CourseEnquiryRequest((intent.extras!!.get("courseDs") as CourseDto).id),
                onSuccess = { showOutcome(R.string.course_enquiry_success) },
                onFailure = { _, _ -> showOutcome(R.string.course_request_failed) })
        }
    }

    private fun showOutcome(messageId: Int) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults:
    IntArray) {

        when (requestCode) {
            REQUEST_CALL_PHONE -> {

                // The result array is empty when the request is interrupted, so only a first entry
                // of PERMISSION_GRANTED dials; a denial does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall(coursePhone.text.toString())
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
