package net.belbelio.app.orooma.profile.basic.education

import net.belbelio.app.orooma.network.BasicResponse

/**
 * Education response DTO.
 */

data class GetEducationResponseDto(val data: EducationData) : BasicResponse()
