/*
 * Hosts three profile sections (basic info, education and work experience) in a swipeable pager
 * that stays in step with a bottom navigation bar. Swiping checks the matching menu item, and
 * tapping a menu item moves the pager to that page. Page indices 0, 1 and 2 must match both the
 * adapter order and the menu item order, because page selection looks up menu items by position.
 */
package net.belbelio.app.orooma.profile.profile

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.android.synthetic.main.activity_main_profile.*

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.profile.basicinfo.BasicInfoFragment
import net.belbelio.app.orooma.profile.education.EducationFragment
import net.belbelio.app.orooma.profile.work_experience.WorkExperienceFragment

class MainProfileActivity : AppCompatActivity() {

    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_profile)

        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        container.adapter = mSectionsPagerAdapter

        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Menu items are looked up by position, so the bottom menu must list its items in page
            // order and have at least as many items as there are pages.
            override fun onPageSelected(position: Int) {
                val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
                val menuItem = bottomNavigationView.menu.getItem(position)
                menuItem.isChecked = true
            }
        })

        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_basic -> {
                        container.currentItem = 0
                    }
                    R.id.menu_education -> {
                        container.currentItem = 1
                    }
                    R.id.menu_work -> {
                        container.currentItem = 2
                    }
                }
                // Returning false stops the navigation view from marking the tapped item itself;
                // the pager's page-change callback checks it instead.
                return false
            }
        })
    }

    /**
     * Animated jump to the education page, after which the page-change listener updates the bottom
     * bar.
     */
    fun navigateToEducationTab() {
        container.setCurrentItem(1, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Creates a new fragment for each index, and any position outside 0 to 2 falls back to an
         * education fragment.
         */
        override fun getItem(position: Int): Fragment {
            when (position){
                0-> return BasicInfoFragment()
                1-> return EducationFragment()
                2-> return WorkExperienceFragment()
            }
            return EducationFragment()
        }

        /**
         * Fixed at three pages, matching the three menu entries handled above.
         */
        override fun getCount(): Int {
            return 3
        }
    }
}
