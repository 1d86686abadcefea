package net.belbelio.app.orooma.home.opportinuties

/**
 * The presenter calls showLoading(false) after either showOpportunities or showGetOpportunitiesError.
 */
interface OpportunitiesCallback {
    fun showLoading(isShown: Boolean)
    fun showOpportunities(list: ArrayList<OpportunityDto>)
    fun showGetOpportunitiesError()
}
