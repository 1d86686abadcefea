/*
 * Job record that Gson fills from JSON through the SerializedName keys. It is Serializable, so it
 * can be passed whole, for example as an Intent extra. Some fields also carry TextViewItem or
 * ImageViewItem annotations that name a list-item view id.
 */
package net.belbelio.app.orooma.home.jobs

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.ImageViewItem
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class JobDs : BaseDs(), Serializable {


    @SerializedName("id")
    var id: Int = 0

    @TextViewItem(resId = R.id.jobName)
    @SerializedName("title")
    lateinit var title: String

    @SerializedName("location")
    lateinit var location: String

    @SerializedName("salary_info")
    var salaryAddInfo: String?=null

    @SerializedName("closing_date")
    var closingDate: Long? = null

    @SerializedName("career_level")
    var careerLevel: String?=null

    @SerializedName("max_yoe")
    var maxYoe: String?=null

    @SerializedName("salary_range")
    lateinit var salaryRange: String

    @SerializedName("employment_type")
    var employmentType: String?=null

    @SerializedName("employment_status")
    var employmentStatus: String?=null

    @SerializedName("education_level")
    var educationLevel: String?=null

    @SerializedName("gender")
    var gender: String?=null

    @SerializedName("job_role")
    var jobRole: String?=null

    @SerializedName("issuer_id")
    var issuerId:Int?=null

    @ImageViewItem(resId = R.id.companyLogo)
    @SerializedName("company_pic")
    var companyPic:String?=null

    @TextViewItem(resId = R.id.jobTime)
    @SerializedName("added_on")
    var addedOn:Long?=null

    @TextViewItem(resId = R.id.jobCompanyName)
    @SerializedName("company_name")
    var companyName:String?=null


    @SerializedName("is_applied")
    var isApplied:Boolean = false

    @SerializedName("industry")
    var industry:String?=null

    @SerializedName("vacancies")
    var vacancies:Int?=null


    /**
     * It has no SerializedName, so it stays empty unless it is filled after parsing or a key with
     * its exact field name appears; it shares R.id.jobTime with addedOn.
     */
    @TextViewItem(resId = R.id.jobTime)
    var formattedAddedOn:String=""

    @SerializedName("city")
    var city:String=""
    @SerializedName("yoe")
    var yoe:String=""
}
