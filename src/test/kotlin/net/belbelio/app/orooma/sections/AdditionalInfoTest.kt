/*
 * Tests the additional-info screen: text fields saved and shown again, an update that is not sent
 * while no profile is loaded, and CV photo and file uploads checked by downloading what the server
 * stored. The class runs in native graphics mode so real bitmaps are decoded and their sizes can
 * be checked. Before each test the Picasso provider is registered and a new user is signed up,
 * with the profile left incomplete. visit() treats a profile cached in PersistenceManager as the
 * sign that the screen has its data. Photos are built with ImageIO, served through Robolectric's
 * content resolver and passed through the crop screen's result chain, as a user's pick would be.
 */
package net.belbelio.app.orooma.sections

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.PicassoProvider
import com.theartofdev.edmodo.cropper.CropImageActivity

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.TestSupport
import net.belbelio.app.orooma.TestSupport.waitFor
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.additional_info.AdditionalInfoActivity
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.sections.SectionsSupport.toastAfter
import net.belbelio.gewsudan.common.PersistenceManager

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Additional info and the CV photo and file uploads, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdditionalInfoTest {

    /**
     * Both getters build a new object on every read; the tests depend on values written through
     * one PersistenceManager being read back through the next.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pm get() = PersistenceManager(app)

    @Before
    fun signUp() {
        // Registers Picasso's content provider so that the image loading the screen does has a
        // context to work with.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        TestSupport.signUpNewUser()
    }

    /** Opens the screen and waits for the server's profile to reach it. */
    private fun visit(): AdditionalInfoActivity {
        val a = Robolectric.buildActivity(AdditionalInfoActivity::class.java).setup().get()
        // The wait ends once the profile fetched from the server has been cached.
        waitFor { pm.userProfile != null }
        return a
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!

    /** The profile as the server returns it now. */
    private fun serverProfile(): ProfileDto {
        var profile: ProfileDto? = null
        ServerCaller(app).getProfile({ profile = it }, { code, msg -> throw AssertionError("$code $msg") })
        waitFor { profile != null }
        return profile!!
    }

    /**
     * Reads the whole response body at that URL, so stored files can be compared byte for byte.
     */
    private fun download(path: String) = URL(path).readBytes()

    @Test
    fun additionalInfoIsSavedAndLoadedAgain() {
        val a = visit()
        // The CV file is offered only to users who may upload one.
        assertEquals(View.GONE, a.findViewById<View>(R.id.uploadCVFileView)!!.visibility)
        // The last employment-status label is used so the value round-trips through a known label.
        val status = Constants().EMPLOYMENT_STATUS.values.last()
        // Yes/no labels are read from the drop-down's own adapter; the check further down expects
        // index 0 to read "Yes" and index 1 "No".
        val yesNo = a.findViewById<AutoCompleteTextView>(R.id.hasCar)!!.adapter.let { a -> List(a.count) { a.getItem(it).toString() } }
        a.text(R.id.middleName).text = "Omer"
        a.text(R.id.secondPhoneNumber).text = "0999000111"
        a.text(R.id.area).text = "Bahri"
        a.text(R.id.employmentStatus).text = status
        // The summary contains HTML tags; after the reload it reads "Civil engineer ten years",
        // with the tags gone from the shown text.
        a.text(R.id.profileSummary).text = "Civil engineer <b>ten</b> years"
        a.text(R.id.martialStatus).text = "Married"
        a.text(R.id.hasCar).text = yesNo[0]
        a.text(R.id.hasDrivingLicense).text = yesNo[1]
        assertEquals("Profile updated successfully",
            toastAfter { a.findViewById<View>(R.id.updateProfileButton)!!.performClick() })

        // Clearing the cached profile makes the next visit load it from the server, so the values
        // checked below come from the server and not from the cache.
        pm.userProfile = null
        val next = visit()
        // visit() returns once the profile is cached, but the fields can fill later, hence this
        // extra wait.
        waitFor { next.text(R.id.middleName).text.toString() == "Omer" }
        assertEquals(listOf("0999000111", "Bahri", status, "Civil engineer ten years", "Married", "Yes", "No"),
            listOf(R.id.secondPhoneNumber, R.id.area, R.id.employmentStatus, R.id.profileSummary,
                R.id.martialStatus, R.id.hasCar, R.id.hasDrivingLicense).map { next.text(it).text.toString() })
    }

    @Test
    fun updateBeforeAnyProfileHasLoadedSendsNothing() {
        // No profile is cached, and the server's cannot load: the session has expired.
        pm.accessToken = "expired"
        // visit() is not used here because its wait for a cached profile would never end.
        val a = Robolectric.buildActivity(AdditionalInfoActivity::class.java).setup().get()
        a.findViewById<View>(R.id.updateProfileButton)!!.performClick()
        // Any toast counts as the screen's answer to the tap.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // An update sent with the expired session would have logged the user out.
        assertTrue(pm.signedIn)
    }

    @Test
    fun cvPhotoIsShrunkUploadedAndShown() {
        // The upload needs this permission, so it is granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = visit()
        // A photo that is already 512x512 goes up whole too.
        for ((width, height) in listOf(800 to 600, 512 to 512)) {
            // Traced for both rounds: an 800x600 and a 512x512 PNG each end up shown 512 pixels
            // wide and stored as a 512x512 image.
            val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }
            // A different URI for each round keeps the second registered stream from being
            // confused with the first.
            val picked = Uri.parse("content://gallery.example/me$width.png")
            shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(photo.toByteArray()))
            a.findViewById<View>(R.id.uploadCVPhoto)!!.performClick()
            // The crop screen lets the user pick the image and hands it back.
            val cropStart = shadowOf(a).nextStartedActivityForResult
            val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropStart.intent).setup().get()
            val pick = shadowOf(crop).nextStartedActivityForResult
            shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
            val message = toastAfter {
                shadowOf(a).receiveResult(cropStart.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
            }
            assertEquals(a.getString(R.string.cv_upload_success), message)

            // The ImageView shows the uploaded bitmap, so its width can be checked directly.
            val shown = a.findViewById<ImageView>(R.id.uploadCVPhoto)!!.drawable as BitmapDrawable
            assertEquals(512, shown.bitmap.width)
            // The profile stores a key, and the file is fetched from the media path built from
            // that key.
            val key = serverProfile().cvPhoto
            assertNotNull(key)
            val stored = download(pm.baseUrl + "media/" + key)
            assertEquals(0xFF.toByte(), stored[0]) // a JPEG
            assertEquals(0xD8.toByte(), stored[1])
            val image = ImageIO.read(ByteArrayInputStream(stored))
            // Decoding the stored bytes confirms the image size on the server, not only the one on
            // screen.
            assertEquals(listOf(512, 512), listOf(image.width, image.height))
        }
    }

    @Test
    fun cvFileIsChosenAmongDocumentsAndUploaded() {
        // Set before the visit, because the upload view's visibility is decided as the screen
        // opens.
        pm.canUploadCv = true
        // Two files are written to external storage: a PDF the picker should offer and a text file
        // it should not.
        val storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        val cv = File(storage, "cv.pdf").apply { writeBytes("%PDF-1.4 my cv".toByteArray()) }
        File(storage, "notes.txt").writeText("not a CV")
        val a = visit()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.uploadCVFileView)!!.visibility)
        a.findViewById<View>(R.id.uploadCVFile)!!.performClick()
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // Entries without a dot are left out of the comparison; among the named files only cv.pdf
        // is offered.
        assertEquals(listOf("cv.pdf"), names.filter { '.' in it })
        // Tapping the row uploads the file; the toast that follows is returned.
        val message = toastAfter { list.performItemClick(null, names.indexOf("cv.pdf"), 0) }
        assertEquals(a.getString(R.string.cv_file_upload_success), message)
        // After the upload the icon changes to file_done and the label to change_cv_file.
        assertEquals(R.drawable.file_done,
            shadowOf(a.findViewById<ImageView>(R.id.uploadCVFile)!!.drawable).createdFromResId)
        assertEquals(a.getString(R.string.change_cv_file), a.text(R.id.cvFileText).text.toString())
        // The file the server holds must match the local one byte for byte.
        assertArrayEquals(cv.readBytes(), download(serverProfile().cvUrl!!))
    }
}
