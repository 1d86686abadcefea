/*
 * Holds nullable paging numbers and an options string for an opportunities request.
 */
package net.belbelio.app.orooma.home.opportinuties

class GetOpportunitiesRequestDto(val pageNo: Int?,val pageSize: Int?,val options: String?) {

}
