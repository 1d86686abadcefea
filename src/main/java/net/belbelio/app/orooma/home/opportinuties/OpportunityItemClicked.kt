/*
 * Callback the list manager invokes with the OpportunityDto of a tapped row.
 */
package net.belbelio.app.orooma.home.opportinuties

interface OpportunityItemClicked {
    fun itemClicked(opportunityDto: OpportunityDto)
}
