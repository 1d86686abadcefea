/*
 * Request parameters for a page of opportunities; pageNo is 0 when omitted.
 */
package net.belbelio.app.orooma.home.opportinuties

import java.io.Serializable

data class OpportunitiesRequestDto (var pageNo : Int? = 0, val options :String?, val bloggerId:Int?) : Serializable
