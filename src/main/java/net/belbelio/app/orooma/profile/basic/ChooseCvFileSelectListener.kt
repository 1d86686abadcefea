/*
 * Reacts to a file picked in the storage chooser by previewing it in the profile screen's CV image
 * and uploading it as a multipart request. A progress dialog is shown before the server call, and
 * the same dialog is handed to both the success and the failure callback, which dismiss it.
 */
package net.belbelio.app.orooma.profile.basic

import android.app.ProgressDialog
import android.net.Uri
import android.widget.ImageView

import com.codekidlabs.storagechooser.StorageChooser

import java.io.File

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.dashboard.letsgo.letsgodashboard.commons.ImageUploader

import org.jetbrains.anko.indeterminateProgressDialog

class ChooseCvFileSelectListener(val activity: ProfileActivity) : StorageChooser.OnSelectListener {
    override fun onSelect(file: String) {
        val imageUploader = ImageUploader(activity)
        val multiPart = imageUploader.getImageMultipart(file)

        val imageView = activity.findViewById<ImageView>(R.id.uploadCv)
        // The preview is set before the upload starts, and neither callback resets it, so it stays
        // even if the upload fails.
        imageView.setImageURI(Uri.fromFile(File(file)))

        // The dialog message is the uploading text with the chosen file path appended.
        val progressDialog: ProgressDialog = activity.indeterminateProgressDialog(activity.getString(R.string.uploading_cv) + file, activity.getString(R.string.uploading))
        progressDialog.show()
        val serverCaller = ServerCaller(activity)
        serverCaller.uploadCvPhoto(multiPart, UploadCvSuccessCallback(this, progressDialog), UploadCvFailureCallback(this, progressDialog))
    }
}
