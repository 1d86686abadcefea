/*
 * Shows the education screen by inflating its layout when created, and keeps a public, nullable
 * education id that starts as null.
 */
package net.belbelio.app.orooma.profile.education

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import java.util.Calendar

import net.belbelio.app.orooma.R

class EducationActivity : AppCompatActivity() {
    var educationId: Int? = null
    private val calender = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education)
    }
}
