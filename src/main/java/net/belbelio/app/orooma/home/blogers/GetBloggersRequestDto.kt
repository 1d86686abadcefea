/*
 * Paging parameters for the bloggers request; either may be null.
 */
package net.belbelio.app.orooma.home.blogers

class GetBloggersRequestDto(val pageNo: Int?,
                            val pageSize: Int?)
