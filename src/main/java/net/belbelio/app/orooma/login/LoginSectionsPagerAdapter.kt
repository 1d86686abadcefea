/*
 * Supplies the login pager's two pages, sign-in at position 0 and sign-up at position 1, with
 * matching tab titles from string resources.
 */
package net.belbelio.app.orooma.login

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.login.signup.SignUpFragment
import net.belbelio.gewsudan.login.signin.SignInFragment

class LoginSectionsPagerAdapter(fm: FragmentManager, private val context: Context) :
    FragmentPagerAdapter(fm) {


    /**
     * Positions outside 0 and 1 fall back to a new SignInFragment; getCount keeps the pager to
     * those two.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SignInFragment()
        1 -> SignUpFragment()
        else -> SignInFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> context.resources.getString(R.string.sign_in)
        1 -> context.resources.getString(R.string.sign_up)
        else -> {
            null
        }
    }


    override fun getCount(): Int {
        return 2
    }
}
