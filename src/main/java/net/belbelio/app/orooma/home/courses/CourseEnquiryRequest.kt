package net.belbelio.app.orooma.home.courses

import com.google.gson.annotations.SerializedName

/**
 * Gson writes courseId under the JSON key "id", not "courseId". "enquiry" tells this body apart
 * from CourseApplyRequest's, which goes to the same endpoint.
 */
data class CourseEnquiryRequest(@SerializedName("id") val courseId: Int?, @SerializedName("enquiry") val enquiry: Boolean = true)
