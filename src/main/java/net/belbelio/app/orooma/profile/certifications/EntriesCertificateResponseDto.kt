/*
 * Wraps the list of certifications found under the entries key, plus the BasicResponse fields.
 */
package net.belbelio.app.orooma.profile.certifications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import net.belbelio.app.orooma.network.BasicResponse

data class EntriesCertificateResponseDto(
    @SerializedName("entries")
    val entries: ArrayList<CertificateEntry>
): BasicResponse()
