/*
 * Connects the fragment's callback to ServerCaller. Each fetch first turns the loader on, then
 * sends the page number and filter. On success it passes data.blogs to the view; on failure it
 * shows an error. In both cases it then turns the loader off.
 */
package net.belbelio.app.orooma.home.opportinuties

import net.belbelio.app.orooma.network.ServerCaller

class OpportunitiesPresenter(
    private val opportunitiesCallback: OpportunitiesCallback,
    private val serverCaller: ServerCaller
) {
    fun getOpportunities(pageNumber :Int, filterText:String?) {
        opportunitiesCallback.showLoading(true)
        serverCaller.getOpportunities(
            OpportunitiesRequestDto(pageNumber,filterText,null),
            onSuccess = {
                opportunitiesCallback.showOpportunities(it.data.blogs)
                opportunitiesCallback.showLoading(false)
            },
            onFailure = { _, _ ->
                opportunitiesCallback.showGetOpportunitiesError()
                opportunitiesCallback.showLoading(false)
            }
        )
    }
}
