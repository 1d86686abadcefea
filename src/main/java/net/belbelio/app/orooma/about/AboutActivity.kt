/*
 * Shows the about screen and wires each contact button to an intent: the social pages, the dialer,
 * email and the website. onCreate picks the about text from the stored country before setting up
 * the buttons. attachBaseContext wraps the context so the font set up in App also styles these
 * views.
 */
package net.belbelio.app.orooma.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import kotlinx.android.synthetic.main.activity_about.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.gewsudan.common.PersistenceManager

import org.jetbrains.anko.email

class AboutActivity : AppCompatActivity() {
    val constants = Constants()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // When the stored country matches the Rwanda constant, the text is replaced with its own
        // string. Any other country keeps the text set in the layout.
        if(PersistenceManager(this).country==constants.RWANDA){
            about_text.setText(R.string.about_text_rw)
        }
        facebook.setOnClickListener() {openFacebookIntent()}
        twitter.setOnClickListener() {openTwitterIntent()}
        phone.setOnClickListener() {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:+000000000000")
            startActivity(intent)
        }
        email.setOnClickListener() {
            // Calls Anko's email helper with the address, an empty subject and an empty body.
            email(
                "info@company.example", "", ""
            )
        }
        website.setOnClickListener() {openWebsiteIntent() }
    }


    private fun openFacebookIntent() {
        try {
            // Starting the app-specific page link throws when no installed app handles it. The
            // catch then opens the web address in its place.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000")))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")))
        }
    }

    private fun openTwitterIntent() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")))
    }

    private fun openWebsiteIntent() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example")))
    }

    private fun openCallIntent() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_account")))
    }
    override fun attachBaseContext(newBase: Context) {
        // Without this wrap, the default font registered with ViewPump in App would not be applied
        // to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
