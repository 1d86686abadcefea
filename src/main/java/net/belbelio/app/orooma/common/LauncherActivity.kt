/*
 * onCreate shows the launcher layout and immediately routes on the stored sign-in flag, so this
 * screen is visible only until the chosen activity starts.
 */
package net.belbelio.app.orooma.common

import android.app.Activity
import android.os.Bundle
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.home.HomeActivity
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.gewsudan.common.PersistenceManager
import org.jetbrains.anko.startActivity

/**
 * If user is already SignedIn, launch [HomeActivity] and finish this activity
 * otherwise, launch [LoginActivity] and finish this activity.
 */
class LauncherActivity : Activity()
{
    /**
     * This is lazy so the PersistenceManager is built from the activity context only on first use,
     * inside onCreate.
     */
    val persistenceManager: PersistenceManager by lazy { PersistenceManager(this) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        launchHomeIfUserSignedIn()
    }

    private fun launchHomeIfUserSignedIn()
    {
        if (isUserSignedIn()) {
            startActivity<HomeActivity>()
        } else {
            startActivity<LoginActivity>()
        }
        // Finishing removes the launcher from the back stack, so Back from the next screen does
        // not return here.
        finish()
    }

    private fun isUserSignedIn() : Boolean {
        return persistenceManager.signedIn
    }
}
