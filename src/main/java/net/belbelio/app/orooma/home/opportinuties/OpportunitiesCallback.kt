package net.belbelio.app.orooma.home.opportinuties

/**
 * The presenter calls showLoading(false) after either showBlogs or showGetBlogsError.
 */
interface OpportunitiesCallback {
    fun showLoading(isShown: Boolean)
    fun showBlogs(list: ArrayList<OpportunityDto>)
    fun showGetBlogsError()
}
