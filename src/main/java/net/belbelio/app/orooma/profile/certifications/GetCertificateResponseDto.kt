/*
 * Top-level reply to a certificates fetch; its data key holds the entries wrapper.
 */
package net.belbelio.app.orooma.profile.certifications

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.network.BasicResponse

data class GetCertificateResponseDto(
    @SerializedName("data")
    val data: EntriesCertificateResponseDto
)  : BasicResponse()
