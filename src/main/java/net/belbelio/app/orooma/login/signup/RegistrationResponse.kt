/*
 * Adds the registration payload, read from the data key, to BasicResponse.
 */
package net.belbelio.app.orooma.login.signup

import net.belbelio.app.orooma.network.BasicResponse

data class RegistrationResponse(var data: RegisterResponseDto) : BasicResponse()
