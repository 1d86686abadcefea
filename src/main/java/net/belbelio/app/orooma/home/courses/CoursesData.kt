/*
 * Matches the response's data object, which holds the course list.
 */
package net.belbelio.app.orooma.home.courses

data class CoursesData(var courses: List<CourseDto>)
