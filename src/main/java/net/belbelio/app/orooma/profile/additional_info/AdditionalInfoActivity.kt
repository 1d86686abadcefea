/*
 * Shows and edits the user's extra profile fields, and uploads a CV photo and a CV document. On
 * create, the dropdowns get their choices, the screen is filled from the locally stored profile,
 * and then it is filled again from the server's copy, which is also saved locally. The update
 * button copies field text back into the shared profileDto and sends it. An unauthorized reply
 * logs the user out. A photo passes through a storage permission check, the cropper activity and
 * onActivityResult before upload, while a document comes from a file chooser limited to doc, docx
 * and pdf.
 */
package net.belbelio.app.orooma.profile.additional_info

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.obsez.android.lib.filechooser.ChooserDialog
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import kotlinx.android.synthetic.main.activity_additional_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.toast

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.common.logout
import net.belbelio.app.orooma.network.RestService
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.dashboard.letsgo.letsgodashboard.commons.ImageUploader
import net.belbelio.gewsudan.common.PersistenceManager

class AdditionalInfoActivity : AppCompatActivity() {
    /**
     * Supplies the EMPLOYMENT_STATUS key-to-label map, used both to fill the dropdown and to
     * convert between stored keys and shown labels, plus the country value compared in onCreate.
     */
    val constants = Constants()

    /**
     * Set only by setProfileData or a successful getProfile. Reading it before either has run
     * throws UninitializedPropertyAccessException, so the update button does nothing until then.
     */
    lateinit var profileDto: ProfileDto

    /**
     * Adapters are set before any field text. The stored profile shows at once while getProfile
     * runs, and a later successful reply calls setProfileData again, so server values replace
     * whatever is on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_info)

        fillSpinnersInfo()
        setProfileData()
        getProfile()

        updateProfileButton.setOnClickListener {
            // Neither the stored profile nor the server has supplied a profile yet, so there is
            // nothing to fill or send.
            if (!::profileDto.isInitialized) return@setOnClickListener
            setDataFromUser()

            updateProfileButton.startRotate()

            ServerCaller(this).updateProfile(profileDto, onSuccess = {
                toast("Profile updated successfully")
                updateProfileButton.animFinish()
            }, onFailure = { code, message ->
                if (code == RestService.UNAUTHORIZED) {
                    logout(this)
                } else {
                    toast(message)
                    updateProfileButton.animError()
                }
            })
        }

        setUploadCVPhotoAction()
        uploadCVFileAction()

        // The header image depends on the country kept in PersistenceManager: the Rwanda value
        // gets its own drawable and every other value gets the default one.
        if (PersistenceManager(this).country == constants.RWANDA) {
            additionalAB.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        }
        else {
            additionalAB.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)
        }
    }

    private fun uploadCVFileAction() {
        // When CV upload is not allowed, both the upload row and its separator are hidden. The
        // click listener below is still attached.
        if (!PersistenceManager(this).canUploadCv) {
            uploadCVFileView.visibility = View.GONE
            separatorView.visibility = View.GONE
        }

        uploadCVFile.setOnClickListener {
            browseDocuments()
        }
    }

    private fun browseDocuments() {
        ChooserDialog(this)
            .withFilter(false, false, "doc","docx","pdf")
            // to handle the result(s)
            .withChosenListener { path, pathFile ->
                val extension = pathFile.extension
                val selectedFile = File(pathFile.path)
                uploadCVFile(extension, selectedFile)
            }
            .withOnCancelListener(DialogInterface.OnCancelListener { dialog -> dialog.cancel() })
            .build()
            .show()
    }

    private fun setUploadCVPhotoAction() {
        uploadCVPhoto.setOnClickListener {
            checkStoragePermission()
        }
    }

    /**
     * If the permission is missing, only the request is made. The cropper opens from a later tap
     * once the permission is granted.
     */
    private fun checkStoragePermission() {
        // Check if the Storage permission is already available.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            // Storage permission has not been granted.
            makeRequest()
        } else {
            // Storage permissions are available
            CropImage.activity()
                .start(this)
        }
    }

    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1)
    }

    private fun getProfile() {
        // The reply is saved to PersistenceManager first because setProfileData reads the profile
        // from there, not from this callback's argument.
        ServerCaller(this).getProfile(onSuccess = {
            PersistenceManager(this).userProfile = it
            it?.let {
                profileDto = it
                setProfileData()
            }
        }, onFailure = { code, message ->
            toast(message)
        })
    }

    fun setDataFromUser() {
        profileDto.middleName = middleName.text.toString()
        profileDto.otherPhoneNumber = secondPhoneNumber.text.toString()
        profileDto.area = area.text.toString()

        val employmentStatusMap = constants.EMPLOYMENT_STATUS

        // The shown label is mapped back to its key by position, since a Map's keys and values
        // iterate in the same order. If the label is the third value, pos is 2 and the third key
        // is stored. A label that matches nothing gives -1 and leaves the previous status
        // unchanged.
        val pos = employmentStatusMap.values.indexOf(employmentStatus.text.toString())
        if (pos != -1) {
            profileDto.employmentStatus = employmentStatusMap.keys.elementAt(pos)
        }

        // Markup is stripped before saving, so text entered as "<b>Hi</b>" is stored as "Hi".
        profileDto.profileSummary = Html.fromHtml(profileSummary.text.toString()).toString()
        profileDto.martialStatus = martialStatus.text.toString()

        // This matches the literal "Yes"/"No" strings that setProfileData writes. Any other text,
        // including empty, is stored as null.
        profileDto.hasCar = when(hasCar.text.toString()) {
            "Yes" -> true
            "No" -> false
            else -> null
        }

        profileDto.hasDrivingLicense = when(hasDrivingLicense.text.toString()) {
            "Yes" -> true
            "No" -> false
            else -> null
        }
    }

    private fun showCVFileUploadState(cvUrl: String?) {
        // Only a non-null cvUrl switches to the done icon and the change-file label. Null leaves
        // the layout's defaults in place.
        cvUrl?.let {
            uploadCVFile.setImageResource(R.drawable.file_done)
            cvFileText.text = getString(R.string.change_cv_file)
        }
    }

    private fun fillSpinnersInfo() {
        // The dropdown lists labels (the map's values), not the keys that are stored in the
        // profile.
        employmentStatus.setAdapter(getAdapter(constants.EMPLOYMENT_STATUS.values))
        hasCar.setAdapter(ArrayAdapter(this, android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.yesNo)))
        hasDrivingLicense.setAdapter(ArrayAdapter(this, android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.yesNo)))
    }

    private fun setProfileData() {
        // With no stored profile, the fields stay empty and profileDto stays uninitialized.
        val userProfile = PersistenceManager(this).userProfile
        if (userProfile != null) {
            profileDto = userProfile

            middleName.setText(profileDto.middleName)
            secondPhoneNumber.setText(profileDto.otherPhoneNumber)

            area.setText(profileDto.area)
            profileSummary.setText(profileDto.profileSummary)

            martialStatus.setText(profileDto.martialStatus)

            // A null hasCar passes null to setText, which clears the field.
            hasCar.setText(when (profileDto.hasCar) {
                true -> "Yes"
                false -> "No"
                else -> null
            })

            hasDrivingLicense.setText(when (profileDto.hasDrivingLicense) {
                true -> "Yes"
                false -> "No"
                else -> null
            })

            // The photo URL is built from the stored cvPhoto name. The image is resized to 50x50
            // and centre-cropped, and a placeholder shows while it loads.
            Picasso.get()
                .load(Uri.parse("https://app.example/media/${profileDto.cvPhoto}"))
                .resize(50, 50)
                .placeholder(R.drawable.profile_photo_placeholder)
                .centerCrop()
                .into(uploadCVPhoto)

            showCVFileUploadState(profileDto.cvUrl)

            // The elvis `return` leaves setProfileData when the status is null or empty. getValue
            // throws if the stored key is not in EMPLOYMENT_STATUS.
            employmentStatus.setText(constants.EMPLOYMENT_STATUS.getValue(
                    profileDto.employmentStatus.takeIf { it != "" }
                ?: return))
        }
    }

    private fun getAdapter(items: Collection<String>): ArrayAdapter<String> {
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_list_item, items.toTypedArray())
        adapter.notifyDataSetChanged()
        return adapter
    }

    /**
     * Only the cropper's result is handled here. On success, the cropped file's local path drives
     * both the upload and the preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val croppedFileUri = result.uri
                val path = croppedFileUri.path
                // A Uri without a path skips both the upload and the preview.
                path?.let {
                    uploadPhoto(path)
                    setPickedUpPhoto(croppedFileUri)
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
    }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 34 is this request's code. Earlier versions grant the permission at install time, so
            // no request is made there.
            requestPermissions(arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), 34)
        }
    }

    private fun uploadCVFile(extension: String, file: File) {
        requestPermission()

        // The MIME type comes from the extension, so "pdf" gives "application/pdf". For an
        // extension the map does not know, the raw extension is passed to MediaType.parse, which
        // returns null for a string that is not a valid type.
        val requestFile = RequestBody.create(MediaType.parse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: extension),file)

        // The file is sent under the multipart field name "cv" with its original file name.
        val body = MultipartBody.Part.createFormData("cv", file.name, requestFile)

        val dialog = indeterminateProgressDialog(getString(R.string.uploading_cv_file), getString(R.string.uploading))

        dialog.show()

        // On success, the icon and label change the same way showCVFileUploadState does for an
        // existing cvUrl. Both callbacks close the progress dialog.
        ServerCaller(this).uploadCvFile(body, onSuccess = {
            toast(getString(R.string.cv_file_upload_success))
            uploadCVFile.setImageResource(R.drawable.file_done)
            cvFileText.text = getString(R.string.change_cv_file)
            dialog.dismiss()
        }, onFailure = { code, message ->
            toast(getString(R.string.cv_upload_failed))
            dialog.dismiss()
        })
    }

    private fun setPickedUpPhoto(photoUri: Uri) {
        uploadCVPhoto.setImageURI(photoUri)
    }

    private fun uploadPhoto(imagePath: String) {

        val body = ImageUploader(this).getImageMultipart(imagePath)

        // The cropped image is shown before the upload starts, so the preview stays even if the
        // upload fails.
        uploadCVPhoto.setImageURI(Uri.fromFile(File(imagePath)))

        val dialog = indeterminateProgressDialog(getString(R.string.uploading_cv) + imagePath, getString(R.string.uploading))

        dialog.show()

        // Success and failure each show a toast and close the dialog. The preview is left as it is
        // in both cases.
        ServerCaller(this).uploadCvPhoto(body, onSuccess = {
            toast(getString(R.string.cv_upload_success))
            dialog.dismiss()
        }, onFailure = { code, message ->
            toast(getString(R.string.cv_upload_failed))
            dialog.dismiss()
        })
    }
}
