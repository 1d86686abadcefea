/*
 * The server's reply for categories, which adds a data payload to the fields of BasicResponse.
 */
package net.belbelio.app.orooma.home.categories

import net.belbelio.app.orooma.network.BasicResponse

data class CategoriesResponse (
        var data: FilterCategoriesResponseDto
) : BasicResponse()
