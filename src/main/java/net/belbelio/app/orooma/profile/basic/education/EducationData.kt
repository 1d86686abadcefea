package net.belbelio.app.orooma.profile.basic.education

import com.google.gson.annotations.SerializedName

/**
 * Payload of the education response.
 */

data class EducationData(@SerializedName("entries") val entries: ArrayList<EducationEntry>)
