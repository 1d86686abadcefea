/*
 * Keeps four parallel arrays of sample course values. Its getCourses method returns an empty list.
 */
package net.belbelio.app.orooma.home.courses

class CoursesDataSource {
    /**
     * Each of the four arrays holds five entries, so index i in one lines up with index i in the
     * others.
     */
    private val titles = arrayOf("Android programming course", "MTN", "Elteital For Detergent & Soap Industry", "Seedstars", "AINAC 2017")
    private val descriptions = arrayOf("Retrofit is a REST Client for Android and Java by Square. It makes it relatively easy to retrieve and upload JSON (or other structured data) via a REST based webservice. In Retrofit you configure which converter is used for the data serialization.", "Mechanical engineer"
            , "Electronics engineer ", "Employee", "Technical Senior Manager")

    private val durations = arrayOf("3 days", "10 days", "12 day", "4 days", "7 days")

    private val photos = arrayOf(
            "http://www.alnilin.com/wp-content/uploads/2016/02/سوداني-لاتصالات.jpeg"
            , "http://a803.phobos.apple.com/us/r30/Purple/v4/f5/c3/d1/f5c3d126-45a0-545a-69b4-400e4bda77f6/mzl.swdeyded.png"
            , "http://www.gfgalliance.com/wp-content/uploads/2017/08/liberty-logo.png"
            , "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSgrjT-HPvejcf97dSo-TUF6kIlmwhOHvDvnAxfI6UcHUoRXxRc"
            , "http://a803.phobos.apple.com/us/r30/Purple/v4/f5/c3/d1/f5c3d126-45a0-545a-69b4-400e4bda77f6/mzl.swdeyded.png")

    /**
     * Builds a new empty ArrayList on every call, so callers never share one instance.
     */
    fun getCourses(): List<CourseDto> {
        return ArrayList()
    }
}
