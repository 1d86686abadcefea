/*
 * Hosts the sign-in and sign-up tabs and keeps a stored country choice that drives which country
 * panel is shown. onCreate inflates the layout and wires the toolbar, pager and tabs. It then
 * either picks a country or, if one is already stored, hides the loading view. The country lives
 * only in PersistenceManager and is read again on each click and display, so the toggle and the
 * panels stay in step through that shared value.
 */
package net.belbelio.app.orooma.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.Constants
import net.belbelio.gewsudan.common.PersistenceManager

class LoginActivity : AppCompatActivity() {

    /**
     * Built lazily on first access, once the activity's fragment manager and context exist.
     */
    private val loginSectionsPagerAdapter by lazy {
        LoginSectionsPagerAdapter(supportFragmentManager, this)
    }
    /**
     * The lazy value is cached on first read, so it must first be read after setContentView has
     * run, as setViewPager and setTabLayout do.
     */
    private val mViewPager by lazy {
        findViewById<ViewPager>(R.id.container)
    }
    private val persistenceManager by lazy {
        PersistenceManager(context = this@LoginActivity)
    }
    val constants = Constants()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setToolbar()
        setTabLayout()
        setViewPager()

        // An empty stored country means none was chosen. On that path handleCountryCode or the
        // dialog hides the loading view.
        if (persistenceManager.country == "") {
            getCountry()
        } else {
            val loadingView = findViewById<RelativeLayout>(R.id.loadingView)
            loadingView.visibility = View.GONE
        }
        setupChangeLocation()
    }

    private fun setupChangeLocation() {
        val changeLocationView = findViewById<TextView>(R.id.changeLocationText)
        // Shows the label and panel for the current value before any click.
        showStoredCountry(changeLocationView)
        // Each click swaps between the two known codes; any other stored value is left unchanged,
        // and the display then keeps its previous state.
        changeLocationView.setOnClickListener {
            if (persistenceManager.country == constants.SUDAN) {
                persistenceManager.country = constants.RWANDA
            }else if (persistenceManager.country == constants.RWANDA) {
                persistenceManager.country = constants.SUDAN
            }
            showStoredCountry(changeLocationView)
        }
    }

    /**
     * Labels the text with the country it would switch to and shows only the stored country's
     * panel; for any other value, nothing on screen changes.
     */
    private fun showStoredCountry(changeLocationView: TextView) {
        if (persistenceManager.country == constants.RWANDA) {
            changeLocationView.text = getString(R.string.change_to_sudan)
            findViewById<LinearLayout>(R.id.rwandaCountry).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.sudanCountry).visibility = View.GONE
        }else if (persistenceManager.country == constants.SUDAN) {
            changeLocationView.text = getString(R.string.change_to_rwanda)
            findViewById<LinearLayout>(R.id.sudanCountry).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rwandaCountry).visibility = View.GONE
        }
    }


    /**
     * Always passes SUDAN, so handleCountryCode takes its first branch and the chooser dialog is
     * not reached from this path.
     */
    private fun getCountry() {
        handleCountryCode(constants.SUDAN)
    }

    /**
     * Accepts only the two known codes. Anything else opens the chooser, which keeps the loading
     * view up until a country is picked.
     */
    private fun handleCountryCode(responseCode:String){
        if (responseCode == constants.SUDAN || responseCode == constants.RWANDA) {
            persistenceManager.country = responseCode
            findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
        } else {
            showCountryOptions()
        }
    }

    private fun showCountryOptions() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.choose_country))
        val countries = arrayOf(getString(R.string.sudan), getString(R.string.rwanda))
        // which is 0 or 1, following the order of the countries array above.
        builder.setItems(countries) { dialog, which ->
            when (which) {
                0 -> {
                    persistenceManager.country = constants.SUDAN
                    findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
                }
                1 -> {
                    persistenceManager.country = constants.RWANDA
                    findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
                }
            }
        }
        // The dialog cannot be dismissed without a pick, and that pick is what hides the loading
        // view.
        builder.setCancelable(false)
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    private fun setViewPager() {
        mViewPager.adapter = loginSectionsPagerAdapter
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
    }

    private fun setTabLayout() {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.setupWithViewPager(mViewPager)
    }

    /**
     * Wraps the base context with ViewPump so that views inflated in this activity go through its
     * wrapper.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
