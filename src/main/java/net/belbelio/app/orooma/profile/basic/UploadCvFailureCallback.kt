/*
 * Failure path of the CV upload started by ChooseCvFileSelectListener: it shows a short failure
 * toast on the profile activity and dismisses the progress dialog that listener opened.
 */
package net.belbelio.app.orooma.profile.basic

import android.app.ProgressDialog
import android.widget.Toast

import net.belbelio.app.orooma.R

class UploadCvFailureCallback(private val listener: ChooseCvFileSelectListener,
                              private val dialog: ProgressDialog) : (String, String) -> Unit {
    override fun invoke(message: String, code: String) {
        listener.activity.apply {
            Toast.makeText(this, getString(R.string.cv_upload_failed), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
    }
}
