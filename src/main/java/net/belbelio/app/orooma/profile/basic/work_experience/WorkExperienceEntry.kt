/*
 * One work-experience record that Gson fills from JSON, extending BaseDs for list display;
 * TextViewItem ties company and title to the view ids previousItemSubtitle and previousItemTitle.
 * Fields missing from the JSON keep the defaults set by the no-argument constructor.
 */
package net.belbelio.app.orooma.profile.basic.work_experience

import com.google.gson.annotations.SerializedName

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.recyclerview.BaseDs
import net.belbelio.app.orooma.common.recyclerview.TextViewItem

class WorkExperienceEntry() : BaseDs() {

    @SerializedName("id")
    var id:Int =0
        /**
         * Private setters stop other code from changing the value, while Gson still writes the
         * backing field directly by reflection.
         */
        private set

    @SerializedName("company")
    @TextViewItem(resId = R.id.previousItemSubtitle)
    val company: String=""

    @SerializedName("country")
    val countryCode:String=""

    @SerializedName("career_level")
    var careerLevel:Int = 0
        private set

    @SerializedName("since_month")
    var sinceMonth:Int = 0
        private set

    @SerializedName("since_year")
    var sinceYear:Int = 0
        private set

    @SerializedName("until_month")
    var untilMonth:Int = 0
        private set

    @SerializedName("until_year")
    var untilYear:Int = 0
        private set

    @SerializedName("title")
    @TextViewItem(resId = R.id.previousItemTitle)
    var title: String? = null
        private set

    @SerializedName("role")
    var role:Int =0
        private set


    @SerializedName("sub_role")
    val subRole:Int =100

    @SerializedName("company_industry")
    var companyIndustry:Int = 0
        private set

    @SerializedName("role_desc")
    val roleDesc:String=""

    @SerializedName("company_size")
    var companySize:Int = 0
        private set

    @SerializedName("currently_there")
    var currentlyThere:Boolean=false
        private set

    var jobRoleText: String=""

}
