/*
 * Holds one course record, filled by Gson from JSON and passed between screens. Fields tagged
 * TextViewItem or ImageViewItem name the view ids in the list item layout that the shared recycler
 * view code fills. The other fields travel with the object. Serializable lets CoursesFragment pass
 * a whole record to the details activity as an intent extra.
 */
package net.belbelio.app.orooma.home.courses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.ImageViewItem
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class CourseDto : BaseDs(), Serializable {

    /**
     * The private setters leave id and issuerId to be written only by Gson, through reflection.
     */
    @SerializedName("id")
    var id = 0
        private set

    @SerializedName("issuer_id")
    var issuerId = 0
        private set

    /**
     * These values start empty and are replaced when the JSON carries the matching key.
     */
    @TextViewItem(R.id.courseTitleTextView)
    @SerializedName("title")
    val title = ""

    @TextViewItem(R.id.feesTextView)
    @SerializedName("fees")
    val fees = ""

    @ImageViewItem(R.id.imageView)
    @SerializedName("picture")
    val picture = ""

    @TextViewItem(R.id.issuerNameTextView)
    @SerializedName("center_name")
    val centerName = ""

    /**
     * Read from "course_time", kept as the raw string.
     */
    @SerializedName("course_time")
    val courseDate = ""

    @SerializedName("center_pic")
    val centerPic=""

    @SerializedName("description")
    val description = ""

    @SerializedName("address")
    val address = ""

    @SerializedName("phone")
    val phone = ""

    /**
     * The number of hours comes from the "noh" key as a string, not a number.
     */
    @SerializedName("noh")
    val noOfHours=""

    @SerializedName("instructor_photo_uri")
    val instructorPhotoUri = ""

    @SerializedName("instructor_bio")
    val instructorBio = ""

}
