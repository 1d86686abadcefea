/*
 * Response wrapper whose data field holds the profile percentage payload.
 */
package net.belbelio.app.orooma.home

import net.belbelio.app.orooma.network.BasicResponse

class ProfilePercentageResponseDto(val data: ProfilePercentageDto): BasicResponse()
