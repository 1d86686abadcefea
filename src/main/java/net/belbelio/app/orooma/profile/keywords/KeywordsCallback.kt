package net.belbelio.app.orooma.profile.keywords

/**
 * The set of view actions the keywords presenter drives: loading states, keyword display, update
 * results, and the redirect to the profile screen.
 */
interface KeywordsCallback {
    fun showLoading(isShown: Boolean)
    fun showUpdateLoading(isShown: Boolean)
    fun showKeywords(keywords: List<String>)
    fun showUpdateSuccess()
    fun showUpdateError()
    fun showProfile()
}
