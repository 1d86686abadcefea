/*
 * Declares the app's backend endpoints for Retrofit, which builds an implementation whose methods
 * each return an unstarted Call that the caller runs once with enqueue or execute. Most requests
 * send the interface language as the lan query parameter and a converter-serialized body. Profile
 * sections are read with GET plus a caller-chosen Cache-Control header and written with POST on
 * the same path. Paths with a leading slash resolve from the host root, and paths without one
 * resolve against the base URL's own path.
 */
package net.belbelio.app.orooma.network

import net.belbelio.app.orooma.home.ProfilePercentageResponseDto
import net.belbelio.app.orooma.home.blogers.GetBloggersRequestDto
import net.belbelio.app.orooma.home.blogers.GetBloggersResponse
import net.belbelio.app.orooma.home.blogs.BlogDetailsRequestDto
import net.belbelio.app.orooma.home.blogs.BlogDetailsResponse
import net.belbelio.app.orooma.home.blogs.BlogsRequestDto
import net.belbelio.app.orooma.home.blogs.BlogsResponse
import net.belbelio.app.orooma.home.blogs.details.AddBlogCommentRequestDto
import net.belbelio.app.orooma.home.blogs.details.BlogCommentsRequestDto
import net.belbelio.app.orooma.home.blogs.details.BlogCommentsResponse
import net.belbelio.app.orooma.home.categories.CategoriesResponse
import net.belbelio.app.orooma.home.country.CountryResponseDto
import net.belbelio.app.orooma.home.courses.CourseApplyRequest
import net.belbelio.app.orooma.home.courses.CourseEnquiryRequest
import net.belbelio.app.orooma.home.courses.CoursesResponse
import net.belbelio.app.orooma.home.jobs.JobDetailsRequestDto
import net.belbelio.app.orooma.home.jobs.JobDetailsResponseDto
import net.belbelio.app.orooma.home.jobs.JobsRequestDto
import net.belbelio.app.orooma.home.jobs.JobsResponse
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.JobDescriptionRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.JobDescriptionResponseDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationResponseDto
import net.belbelio.app.orooma.home.messages.MessagesDto
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesResponse
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsResponse
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityCommentsRequestDto
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityCommentsResponse
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.login.signin.LoginResponse
import net.belbelio.app.orooma.login.signup.RegistrationResponse
import net.belbelio.app.orooma.profile.awards.GetAwardResponseDto
import net.belbelio.app.orooma.profile.awards.PostAwardRequestDto
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.ProfileResponseDto
import net.belbelio.app.orooma.profile.basic.education.GetEducationResponseDto
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.GetWorkExperienceResponseDto
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.certifications.GetCertificateResponseDto
import net.belbelio.app.orooma.profile.certifications.PostCertificationRequestDto
import net.belbelio.app.orooma.profile.courses.GetCourseResponseDto
import net.belbelio.app.orooma.profile.courses.PostCourseRequestDto
import net.belbelio.app.orooma.profile.delete.DeleteEntryRequestDto
import net.belbelio.app.orooma.profile.keywords.KeywordsResponse
import net.belbelio.app.orooma.profile.keywords.UpdateKeywordsRequest
import net.belbelio.app.orooma.profile.languages.GetLanguageResponseDto
import net.belbelio.app.orooma.profile.languages.PostLanguageRequestDto
import net.belbelio.app.orooma.profile.publications.GetPublicationResponseDto
import net.belbelio.app.orooma.profile.publications.PostPublicationRequestDto
import net.belbelio.app.orooma.profile.tools.GetToolResponseDto
import net.belbelio.app.orooma.profile.tools.PostToolRequestDto

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit checks each method's annotations when it first builds that method, so a bad combination
 * fails at runtime, not at compile time.
 */
interface ServerAPIs {

    /**
     * The credentials are serialized as the JSON body, and lan is appended to the URL as a
     * URL-encoded ?lan= parameter.
     */
    @POST("/api/user/session/v1/login")
    fun login(@Query("lan") language: String, @Body credentialsDto: CredentialsDto): Call<LoginResponse>

    /**
     * Takes the same CredentialsDto type as login; only the path and the reply type differ.
     */
    @POST("/api/user/session/v1/register")
    fun register(@Query("lan") language: String, @Body credentialsDto: CredentialsDto): Call<RegistrationResponse>

    /**
     * Has an overload below with the same name and path that takes a JobFilterRequestDto; Kotlin
     * picks the overload by the argument's type, so only the serialized body differs.
     */
    @POST("/api/user/jobs/v1/jobs")
    fun getRecentJobs(@Query("lan") language: String, @Body jobsRequestDto: JobsRequestDto): Call<JobsResponse>

    /**
     * Uses the description path, which is separate from the details path that getJob calls, and
     * decodes into JobDescriptionResponseDto.
     */
    @POST("/api/user/jobs/v1/description")
    fun getJobDetails(@Query("lan") language: String, @Body jobDescriptionRequestDto: JobDescriptionRequestDto): Call<JobDescriptionResponseDto>

    /**
     * Has no leading slash, so this path is resolved relative to the base URL's path, not the host
     * root.
     */
    @POST("api/user/jobs/v2/apply")
    fun applyForJob(@Query("lan") language: String, @Body jobApplicationRequestDto: JobApplicationRequestDto): Call<JobApplicationResponseDto>

    /**
     * Same endpoint as applyForJob. The server can tell the requests apart only by the body.
     */
    @POST("api/user/jobs/v2/apply")
    fun applyForCourse(@Query("lan") language: String, @Body request: CourseApplyRequest): Call<BasicResponse>

    /**
     * Shares its endpoint with applyForJob and applyForCourse, so only the fields of the
     * CourseEnquiryRequest body set this request apart.
     */
    @POST("api/user/jobs/v2/apply")
    fun enquiryCourse(@Query("lan") language: String, @Body request: CourseEnquiryRequest): Call<BasicResponse>

    @POST("/api/user/profile/v1/profile")
    fun getProfile(@Query("lan") language: String): Call<ProfileResponseDto>

    /**
     * Sends no lan parameter, and the reply decodes only status and msg.
     */
    @POST("api/user/profile/v1/update")
    fun updateProfile(@Body profileDto: ProfileDto): Call<BasicResponse>

    @Multipart
    @POST("/api/user/profile/v1/cv_photo")
    fun uploadCV(@Part cvFile: MultipartBody.Part): Call<BasicResponse>

    /**
     * Handles the part the same way as uploadCV but posts to a different path, so the caller's
     * choice of method decides which endpoint receives the file.
     */
    @Multipart
    @POST("/api/user/profile/v1/cv/upload")
    fun uploadCVFile(@Part cvFile: MultipartBody.Part): Call<BasicResponse>

    /**
     * Is a body-less POST; the call itself is the whole message, apart from lan.
     */
    @POST("/api/user/profile/v1/no_work_experience")
    fun noWorkExperience(@Query("lan") language: String): Call<BasicResponse>

    /**
     * Sends cacheControl verbatim as the request's Cache-Control header, so a caller can pass, for
     * example, no-cache to make a client-side HTTP cache revalidate. The other profile-section
     * reads below take the same parameter pair.
     */
    @GET("api/user/profile/v1/work_experience")
    fun getWorkExperience(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetWorkExperienceResponseDto>

    /**
     * Shares its path with getWorkExperience; only the HTTP method separates reading from writing.
     */
    @POST("api/user/profile/v1/work_experience")
    fun updateWorkExperience(@Query("lan") language: String, @Body postWorkExperienceRequestDto: PostWorkExperienceRequestDto): Call<BasicResponse>

    @GET("api/user/profile/v1/education")
    fun getEducation(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetEducationResponseDto>

    /**
     * Writes to the path that getEducation reads, with the same language parameter.
     */
    @POST("api/user/profile/v1/education")
    fun updateEducation(@Query("lan") language: String, @Body postEducationRequestDto: PostEducationRequestDto): Call<BasicResponse>

    /**
     * Has a leading slash while submitCourse has none, so the two resolve to the same URL only
     * while the base URL has no path segment.
     */
    @GET("/api/user/profile/v1/course_experience")
    fun getProfileCourses(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetCourseResponseDto>

    @POST("api/user/profile/v1/course_experience")
    fun submitCourse(@Query("lan") language: String, @Body postCourseRequestDto: PostCourseRequestDto): Call<BasicResponse>

    /**
     * Follows the same GET/POST pairing as the sections above, with submitAward writing to the
     * same path.
     */
    @GET("/api/user/profile/v1/award")
    fun getAwards(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetAwardResponseDto>

    @POST("api/user/profile/v1/award")
    fun submitAward(@Query("lan") language: String, @Body postAwardRequestDto: PostAwardRequestDto): Call<BasicResponse>

    /**
     * Pairs with submitCertificate on the same path.
     */
    @GET("/api/user/profile/v1/certificate")
    fun getCertification(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetCertificateResponseDto>

    @POST("api/user/profile/v1/certificate")
    fun submitCertificate(@Query("lan") language: String, @Body postCertificationRequestDto: PostCertificationRequestDto): Call<BasicResponse>

    /**
     * Pairs with submitLanguage on the same path.
     */
    @GET("/api/user/profile/v1/language")
    fun getLanguages(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetLanguageResponseDto>

    @POST("api/user/profile/v1/language")
    fun submitLanguage(@Query("lan") language: String, @Body postLanguageRequestDto: PostLanguageRequestDto): Call<BasicResponse>

    /**
     * Pairs with submitTool on the same path.
     */
    @GET("/api/user/profile/v1/tool")
    fun getTools(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetToolResponseDto>

    @POST("api/user/profile/v1/tool")
    fun submitTool(@Query("lan") language: String, @Body postToolRequestDto: PostToolRequestDto): Call<BasicResponse>

    /**
     * Pairs with submitPublication on the same path.
     */
    @GET("/api/user/profile/v1/publication")
    fun getPublications(@Header("Cache-Control") cacheControl: String, @Query("lan") language: String): Call<GetPublicationResponseDto>

    @POST("api/user/profile/v1/publication")
    fun submitPublication(@Query("lan") language: String, @Body postPublicationRequestDto: PostPublicationRequestDto): Call<BasicResponse>

    /**
     * Serves every profile section through a single path, so the DeleteEntryRequestDto alone has
     * to identify the entry; it sends no lan parameter.
     */
    @POST("/api/user/profile/v1/delete")
    fun deleteEntry(@Body deleteEntryRequestDto: DeleteEntryRequestDto): Call<BasicResponse>

    /**
     * Has a reply typed BasicResponse, so only status and msg come back.
     */
    @POST("/api/user/profile/v1/view")
    fun postView(@Body postViewRequestDto: PostViewRequestDto): Call<BasicResponse>

    /**
     * Is the filter overload of getRecentJobs, posting a JobFilterRequestDto to the same jobs
     * path.
     */
    @POST("/api/user/jobs/v1/jobs")
    fun getRecentJobs(@Query("lan") language: String, @Body jobFilterRequestDto: JobFilterRequestDto): Call<JobsResponse>

    /**
     * Is a GET with no Cache-Control parameter, so the client's default caching rules apply to the
     * categories reply.
     */
    @GET("/api/user/jobs/v1/filter")
    fun getCategories(@Query("lan") language: String): Call<CategoriesResponse>

    // Keywords apis
    @POST("/api/user/keywords/v1/update")
    fun updateKeywords(@Body keywords: UpdateKeywordsRequest): Call<BasicResponse>

    /**
     * Is a body-less POST with no lan parameter; the reply decodes into KeywordsResponse.
     */
    @POST("/api/user/keywords/v1/all")
    fun getKeywords(): Call<KeywordsResponse>


    /**
     * Uses the details path, which is distinct from the description path that getJobDetails calls,
     * and returns JobDetailsResponseDto.
     */
    @POST("/api/user/jobs/v1/details")
    fun getJob(
        @Query("lan") language: String,
        @Body job: JobDetailsRequestDto
    ): Call<JobDetailsResponseDto>

    /**
     * Has an absolute URL in its annotation, so Retrofit ignores the base URL for this call and
     * sends it to that host directly.
     */
    @GET("https://api.jobs.example/api/public/user/get_country/ip")
    fun getCountry(): Call<CountryResponseDto>

    /**
     * Is a body-less POST that sends only the lan parameter.
     */
    @POST("/api/user/courses/v1/courses")
    fun getCourses(@Query("lan") language: String): Call<CoursesResponse>

    // Blog related api calls

    @POST("/api/user/blogs/v1/all")
    fun getBlogs(@Body request: BlogsRequestDto): Call<BlogsResponse>

    /**
     * Like the other blog calls, it sends no lan query parameter; everything the server gets is in
     * the request DTO.
     */
    @POST("/api/user/blogs/v1/blog/details")
    fun getBlogDetails(@Body request: BlogDetailsRequestDto): Call<BlogDetailsResponse>

    /**
     * Reads comments, while addComment below posts new ones to the sibling add path.
     */
    @POST("/api/user/blogs/v1/blog/comments/all")
    fun getBlogComments(@Body request: BlogCommentsRequestDto): Call<BlogCommentsResponse>

    /**
     * Has a reply typed BasicResponse, so the caller learns only status and msg, not the stored
     * comment.
     */
    @POST("/api/user/blogs/v1/blog/comments/add")
    fun addComment(@Body request: AddBlogCommentRequestDto): Call<BasicResponse>

    /**
     * The opportunity calls mirror the blog calls: list, details and comments, each with its own
     * request DTO.
     */
    @POST("/api/user/opportunities/v1/all")
    fun getOpportunities(@Body request: OpportunitiesRequestDto): Call<OpportunitiesResponse>

    /**
     * This path nests a blog segment under the opportunities prefix.
     */
    @POST("/api/user/opportunities/v1/blog/details")
    fun getOpportunityDetails(@Body request: OpportunityDetailsRequestDto): Call<OpportunityDetailsResponse>

    /**
     * Returns OpportunityCommentsResponse for the given request.
     */
    @POST("/api/user/opportunities/v1/blog/comments/all")
    fun getOpportunityComments(@Body request: OpportunityCommentsRequestDto): Call<OpportunityCommentsResponse>

    /**
     * Is listed under the blogs prefix even though it returns bloggers.
     */
    @POST("/api/user/blogs/v1/bloggers/all")
    fun getBloggers(@Body request: GetBloggersRequestDto): Call<GetBloggersResponse>

    /**
     * Is a body-less POST with neither lan nor a body.
     */
    @POST("/api/user/profile/v1/percentage")
    fun getProfilePercentage(): Call<ProfilePercentageResponseDto>

    @GET("")
    fun getMessages(@Header("Cookie") cookies: String, @Url url: String): Call<List<MessagesDto>>
}
