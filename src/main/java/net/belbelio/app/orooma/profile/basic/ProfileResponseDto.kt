/*
 * Profile response: BasicResponse fields plus data carrying the profile.
 */
package net.belbelio.app.orooma.profile.basic

import net.belbelio.app.orooma.network.BasicResponse

data class ProfileResponseDto (var data: ProfileResponseData) : BasicResponse()
