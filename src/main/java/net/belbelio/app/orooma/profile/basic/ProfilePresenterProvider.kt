package net.belbelio.app.orooma.profile.basic

object ProfilePresenterProvider: (ProfileView) -> ProfilePresenter {
    /**
     * Each call builds a new presenter around the screen that asks for it.
     */
    override fun invoke(profileView: ProfileView): ProfilePresenter {
        return ProfilePresenter(profileView)
    }

}
