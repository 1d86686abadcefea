/*
 * Success path of the CV upload started by ChooseCvFileSelectListener: it shows a short
 * confirmation toast and dismisses that listener's progress dialog.
 */
package net.belbelio.app.orooma.profile.basic

import android.app.ProgressDialog
import android.widget.Toast

import net.belbelio.app.orooma.R

class UploadCvSuccessCallback(private val listener: ChooseCvFileSelectListener,
                              private val dialog: ProgressDialog) : () -> Unit {
    override fun invoke() {
        listener.activity.apply {
            Toast.makeText(this, getString(R.string.cv_upload_success), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
    }
}
