/*
 * Holds one job posting's fields in a mutable data class, with nullable types marking the values
 * that may be absent.
 */
package net.belbelio.app.orooma.home.jobs.job_details

import java.sql.Timestamp
import java.util.Date

/**
 * As a data class, equality, hashing and copy use every constructor property, including id.
 */
data class Job(
    var id: Int?,
    var addedOn:Timestamp,
    var title:String,
    var location:String,
    var city:String,
    var area:String,
    var careerLevel:Int?,
    var yoe:Int?,
    var salary:Int?,
    var salaryCurrency:String?,
    var salaryAddInfo:String?,
    var status:Int,
    var description:String?,
    var vacancies:Int?,
    var employmentStatus:Int,
    var employmentType:Int,
    var educationLevel:Int,
    var gender:String?,
    var issuerId:Int,
    var unifiedAreaId:Int?,
    var unifiedCityId:Int?,
    var companyName:String,
    var hidePicture:Boolean,
    var closingDate:Date?
)
