/*
 * Request body for posting a tool; only id is nullable, and yearsOfExperience is sent under the
 * key "yoe".
 */
package net.belbelio.app.orooma.profile.tools

import com.google.gson.annotations.SerializedName

data class PostToolRequestDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String,
    @SerializedName("proficiency")
    val proficiency: Int,
    @SerializedName("yoe")
    val yearsOfExperience: Int
)
