/*
 * Request body for one certification, with the same JSON keys as CertificateEntry; Gson leaves out
 * null fields by default.
 */
package net.belbelio.app.orooma.profile.certifications

import com.google.gson.annotations.SerializedName

data class PostCertificationRequestDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("organization")
    val organization: String?,
    @SerializedName("date_awarded")
    val dateAwarded: String?
)
