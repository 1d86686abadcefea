package net.belbelio.app.orooma.profile.basic

import net.belbelio.app.orooma.profile.basicinfo.BasicInfoFragment

object ProfilePresenterProvider: () -> ProfilePresenter {
    /**
     * Each call builds a new presenter around its own new BasicInfoFragment.
     */
    override fun invoke(): ProfilePresenter {
        return ProfilePresenter(BasicInfoFragment())
    }

}
