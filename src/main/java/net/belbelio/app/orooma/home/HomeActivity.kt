/*
 * Home screen that wires the navigation drawer, tab bar and section pager, then fills the drawer
 * header with the user's name and profile-completion percentage. It also shows server broadcast
 * messages in bottom sheets. All state that outlives the screen goes through persistenceManager:
 * the profile, its completion flag, the message cursor and the cached message list. Both
 * checkProfile and checkAvailableMessages can end in showNotShownMessage, which marks "once"
 * messages as shown and writes the list back. That way a message is not repeated on the next
 * launch. Tapping the header photo shows the user's email as a QR code, but only once the profile
 * is complete.
 */
package net.belbelio.app.orooma.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.github.sumimakito.awesomeqr.AwesomeQRCode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import kotlinx.android.synthetic.main.activity_jobs.*
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.about.AboutActivity
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.home.messages.MessagesDto
import net.belbelio.app.orooma.login.LoginActivity
import net.belbelio.app.orooma.network.ServerCaller
import net.belbelio.app.orooma.profile.additional_info.AdditionalInfoActivity
import net.belbelio.app.orooma.profile.awards.AwardsActivity
import net.belbelio.app.orooma.profile.certifications.CertificationActivity
import net.belbelio.app.orooma.profile.courses.ProfileCoursesActivity
import net.belbelio.app.orooma.profile.education.EducationActivity
import net.belbelio.app.orooma.profile.keywords.KeywordsActivity
import net.belbelio.app.orooma.profile.languages.LanguagesActivity
import net.belbelio.app.orooma.profile.profile.MainProfileActivity
import net.belbelio.app.orooma.profile.publications.PublicationsActivity
import net.belbelio.app.orooma.profile.tools.ToolsActivity
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceActivity
import net.belbelio.gewsudan.common.PersistenceManager
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.startActivity

/**
 * Drawer menu taps arrive in onNavigationItemSelected because this activity registers itself as
 * the listener in setUpNavigationDrawer.
 */
class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    val constants = Constants()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the synthetic references used below (jobsToolBar,
        // nav_view, tabs, container, drawer_layout) resolve against it.
        setContentView(R.layout.activity_jobs)
        // The toolbar becomes the action bar before the drawer toggle is attached to it in
        // setUpNavigationDrawer.
        setSupportActionBar(jobsToolBar)
        setUpNavigationDrawer()
        setupProfilePhoto()
        setTabLayout()
        setViewPager()
        checkProfile()
        checkAvailableMessages()
        setHeaderImage()
        getProfilePercentage()
    }

    private fun getProfilePercentage() {
        val headerView = nav_view.getHeaderView(0)
        val userNameHeader = headerView.findViewById<View>(R.id.userNameHeader) as TextView
        // Missing profile fields fall back to empty strings, so a first name "Ana" with no last
        // name shows as "Ana ".
        userNameHeader.text = (persistenceManager.userProfile?.firstName ?: "") +
                " " + (persistenceManager.userProfile?.lastName ?: "")
        // On failure the callback does nothing, so the bar and text keep whatever the header
        // layout defines.
        ServerCaller(this).getProfilePercentage({ response ->
            val percentageText = headerView.findViewById<View>(R.id.percentageText) as TextView
            val percentageBar = headerView.findViewById<View>(R.id.percentageBar) as CircularProgressBar
            // A percentage of 75 gives bar progress 75f and the label "75%".
            percentageBar.progress = response.data.percentage.toFloat()
            percentageText.text = response.data.percentage.toString() + "%"
            // The server decides whether CV upload is allowed, and the flag is kept in persistence
            // for other screens to read.
            persistenceManager.canUploadCv = response.data.showCvButton
        }, { _, _ ->

        })
    }

    private fun setHeaderImage() {
        // The header background depends only on the stored country: the Rwanda drawable for
        // constants.RWANDA, and the generic one for anything else.
        if (persistenceManager.country == constants.RWANDA) {
            mainHeaderAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rwanda_header)
        } else {
            mainHeaderAppBar.backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.header)

        }
    }

    private fun setupProfilePhoto() {
        val headerView = nav_view.getHeaderView(0)
        val userImageView = headerView.findViewById<View>(R.id.userImageView) as ImageView
        userImageView.setOnClickListener {
            showProfileInQR()
        }
    }

    private fun checkProfile() {
        // The profile is fetched only until the server reports it complete; after that flag is
        // stored, this request is skipped.
        if (!persistenceManager.isProfileCompleted) {
            ServerCaller(this).getProfile({ response ->
                persistenceManager.userProfile = response
                // A null response or null flag returns from the callback early, so cached messages
                // are not replayed in that case.
                val profileCompleted = response?.isProfileCompleted ?: return@getProfile
                persistenceManager.isProfileCompleted = profileCompleted
                persistenceManager.broadCastMessages?.let {
                    showNotShownMessage(it)
                }
            }, { _, errorMessage ->
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
            })
        }
    }

    private fun getMessages() {
        // The stored cursor (empty when null) is sent, and the callback returns the next cursor,
        // which replaces it. The message list is cached only when no next cursor comes back.
        ServerCaller(this).getNewMessages(persistenceManager.broadcastMessagesIds ?: "", { nextUrl, messages ->
            persistenceManager.broadcastMessagesIds = nextUrl
            if (nextUrl == null) {
                persistenceManager.broadCastMessages = messages
            }

            // Null messages become an empty list, so nothing is shown.
            showNotShownMessage(messages ?: ArrayList())
        }, { _, _ ->

        })
    }

    private fun checkAvailableMessages() {
        val broadCastMessages = persistenceManager.broadCastMessages
        // If any cached "once" message is still unshown, the cached list is replayed with no
        // server call. Otherwise new messages are fetched.
        val availableMessage = broadCastMessages?.find { !it.isShown && it.frequency == "once" }
        if (availableMessage == null)
            getMessages()
        else
            showNotShownMessage(broadCastMessages)

    }

    // "always" messages are shown every time, others only once and then marked as shown
    private fun showNotShownMessage(broadCastMessages: List<MessagesDto>) {
        broadCastMessages.forEach { dto ->
            when (dto.frequency) {
                "always" -> {
                    // Each "always" message gets its own Handler post 2000 ms later, so several
                    // messages open their sheets at about the same moment.
                    Handler().postDelayed({ showMessage(dto.body, dto.title) }, 2000)
                }
                else -> {
                    if (!dto.isShown) {

                        Handler().postDelayed({
                            showMessage(dto.body, dto.title)
                        }, 2000)
                        // The message is marked shown when the dialog is posted, not when it
                        // appears. A message whose sheet fails to open still counts as shown.
                        broadCastMessages[broadCastMessages.indexOf(dto)].isShown = true
                    }
                }
            }
        }

        // The list with the updated isShown flags is written back so the next launch sees which
        // messages were shown.
        persistenceManager.broadCastMessages = broadCastMessages


    }

    fun showMessage(message: String, title: String) {
        val dialog = BottomSheetDialog(this)
        // The view is inflated with no parent because the dialog becomes its container.
        val view = layoutInflater.inflate(R.layout.popup_msg, null)
        view.findViewById<TextView>(R.id.msgTitle).text = title
        view.findViewById<TextView>(R.id.msgText).text = message
        view.findViewById<Button>(R.id.hideMsgButton).setOnClickListener {
            dialog.dismiss()
        }
        // The sheet cannot be dismissed by back or an outside tap; only hideMsgButton closes it.
        dialog.setCancelable(false)
        dialog.setContentView(view)

        // Any exception from show is swallowed, so the message simply does not appear.
        try {
            dialog.show()
        } catch (e: Exception) {
        }
    }

    private fun showProfileInQR() {
        // The QR code needs a non-empty stored email and a completed profile.
        if (persistenceManager.userEmail != "" && persistenceManager.isProfileCompleted) {

            // The stored email is rendered into an 800-pixel QR bitmap, which is placed in a plain
            // ImageView inside the dialog.
            val qrCode = AwesomeQRCode.create(
                    persistenceManager.userEmail
                    , 800, 32, 0.9f, Color.BLACK, Color.WHITE, null, true, true)

            val imageView = ImageView(this)
            imageView.setImageBitmap(qrCode)
            val builder = AlertDialog.Builder(this)
            builder.setNegativeButton("Close") { dialog, which ->
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.setTitle(getString(R.string.my_profile))
            dialog.setView(imageView)
            dialog.show()
        } else {
            // The incomplete case shows both a toast and an alert. The alert's button opens the
            // main profile screen.
            Toast.makeText(this, getString(R.string.complete_profile), Toast.LENGTH_SHORT).show()
            alert("Please complete your profile first to get the QR", "Profile not completed") {
                positiveButton("Complete profile") {
                    startActivity<MainProfileActivity>()
                }
            }.show()
        }
    }


    private fun setUpNavigationDrawer() {
        val drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val toggle = ActionBarDrawerToggle(
                this, drawerLayout, jobsToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        // Registering the toggle as the drawer listener keeps the toolbar icon in step with the
        // drawer; syncState aligns the icon with the drawer's current state.
        drawerLayout.setDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)

    }

    private fun setViewPager() {
        mViewPager.adapter = homeSectionsAdapter
        // Up to three pages on each side of the current one stay alive instead of being destroyed
        // when swiped away.
        mViewPager.offscreenPageLimit = 3
    }

    private fun setTabLayout() {
        tabs.setupWithViewPager(mViewPager)
    }

    /**
     * The adapter is built on first access, which happens in setViewPager.
     */
    private val homeSectionsAdapter by lazy {
        HomeSectionsPagerAdapter(supportFragmentManager, this)
    }

    /**
     * The persistence manager is created lazily because the activity context is not usable during
     * construction.
     */
    private val persistenceManager by lazy {
        PersistenceManager(this)
    }

    /**
     * The pager is read lazily from the synthetic container view, so it must not be accessed
     * before setContentView.
     */
    private val mViewPager: ViewPager by lazy {
        container
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_about -> {
                startActivity<AboutActivity>()
            }
            R.id.nav_additional_info -> {
                startActivity<AdditionalInfoActivity>()
            }
            R.id.nav_awards -> {
                startActivity<AwardsActivity>()
            }
            R.id.nav_certifications -> {
                startActivity<CertificationActivity>()
            }
            R.id.nav_course -> {
                startActivity<ProfileCoursesActivity>()
            }
            R.id.nav_education -> {
                startActivity<EducationActivity>()
            }
            R.id.nav_keywords -> {
                startActivity<KeywordsActivity>()
            }
            R.id.nav_languages -> {
                startActivity<LanguagesActivity>()
            }
            R.id.nav_logout -> {
                exitJobsActivityAndStartLogin()
            }
            R.id.nav_profile -> {
                startActivity<MainProfileActivity>()
            }
            R.id.nav_publications -> {
                startActivity<PublicationsActivity>()
            }
            R.id.nav_tools -> {
                startActivity<ToolsActivity>()
            }
            R.id.nav_work_experience -> {
                startActivity<WorkExperienceActivity>()
            }
        }

        // The drawer closes after every item, including logout and IDs not listed above. Returning
        // true marks the item as selected.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context routes view inflation for this activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    private fun exitJobsActivityAndStartLogin() {
        // After the login screen is started, the session flag, the stored profile and the
        // "applied_jobs" set are reset. finish then removes this screen from the back stack.
        startActivity<LoginActivity>()
        PersistenceManager(this).signedIn = false
        PersistenceManager(this).clearProfile()
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet("applied_jobs", HashSet<String>()).apply()
        finish()
    }


}
