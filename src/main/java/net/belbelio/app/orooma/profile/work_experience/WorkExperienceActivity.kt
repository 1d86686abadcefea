package net.belbelio.app.orooma.profile.work_experience

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.belbelio.app.orooma.R

/**
 * Shows WorkExperienceFragment on its own, the way EducationActivity shows EducationFragment.
 */
class WorkExperienceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_experience)
    }
}
