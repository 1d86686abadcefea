/*
 * Gson request body that sends the course id under the JSON key "id".
 */
package net.belbelio.app.orooma.home.courses

import com.google.gson.annotations.SerializedName

data class CourseEnquiryRequest(@SerializedName("id") val courseId: Int?)
