/*
 * Holds the "blogs" array of a blogs response, filled by Gson.
 */
package net.belbelio.app.orooma.home.blogs

import com.google.gson.annotations.SerializedName

data class BlogsResponseDto (@SerializedName("blogs") val blogs: ArrayList<BlogDto>)
