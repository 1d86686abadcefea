/*
 * Names the single opportunity whose details are requested, by its id.
 */
package net.belbelio.app.orooma.home.opportinuties

data class OpportunityDetailsRequestDto (val id: Int)
