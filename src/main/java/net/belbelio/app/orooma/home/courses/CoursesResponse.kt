/*
 * The course list response, with the shared BasicResponse fields plus data.
 */
package net.belbelio.app.orooma.home.courses

import net.belbelio.app.orooma.network.BasicResponse

data class CoursesResponse(var data: CoursesData) : BasicResponse()
