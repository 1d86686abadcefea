/*
 * Wraps the work-experience payload in the shared BasicResponse envelope fields.
 */
package net.belbelio.app.orooma.profile.basic.work_experience

import net.belbelio.app.orooma.network.BasicResponse

data class GetWorkExperienceResponseDto(val data:WorkData) : BasicResponse()
