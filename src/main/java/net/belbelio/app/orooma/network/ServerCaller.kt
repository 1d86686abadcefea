/*
 * Wraps server calls behind callback-style methods: each method builds a Retrofit call through the
 * lazily created ServerAPIs proxy and enqueues it with a processor object. That processor receives
 * the asynchronous response and invokes the caller's onSuccess or onFailure, so every method
 * returns before any callback runs. Many calls also carry a language code derived once from the
 * device locale, and several profile-section reads pass the literal "no-cache" as their first
 * argument. Apart from the two lazy fields the class keeps no state between calls, so methods may
 * be called in any order. Only deleteEntry is interactive: it waits for a confirmation dialog
 * before sending anything.
 */
package net.belbelio.app.orooma.network

import android.content.Context

import java.util.Locale

import net.belbelio.app.orooma.R
import net.belbelio.app.orooma.common.BasicResponseProcessor
import net.belbelio.app.orooma.common.Constants
import net.belbelio.app.orooma.home.ProfilePercentageProcessor
import net.belbelio.app.orooma.home.ProfilePercentageResponseDto
import net.belbelio.app.orooma.home.blogers.BloggersProcessor
import net.belbelio.app.orooma.home.blogers.GetBloggersRequestDto
import net.belbelio.app.orooma.home.blogers.GetBloggersResponse
import net.belbelio.app.orooma.home.blogs.BlogDetailsRequestDto
import net.belbelio.app.orooma.home.blogs.BlogDetailsResponse
import net.belbelio.app.orooma.home.blogs.BlogsProcessor
import net.belbelio.app.orooma.home.blogs.BlogsRequestDto
import net.belbelio.app.orooma.home.blogs.BlogsResponse
import net.belbelio.app.orooma.home.blogs.details.AddBlogCommentRequestDto
import net.belbelio.app.orooma.home.blogs.details.BlogCommentsProcessor
import net.belbelio.app.orooma.home.blogs.details.BlogCommentsRequestDto
import net.belbelio.app.orooma.home.blogs.details.BlogCommentsResponse
import net.belbelio.app.orooma.home.blogs.details.BlogDetailsProcessor
import net.belbelio.app.orooma.home.categories.CategoriesProcessor
import net.belbelio.app.orooma.home.categories.CategoriesResponse
import net.belbelio.app.orooma.home.courses.CourseApplyRequest
import net.belbelio.app.orooma.home.courses.CourseEnquiryRequest
import net.belbelio.app.orooma.home.courses.CoursesProcessor
import net.belbelio.app.orooma.home.courses.CoursesResponse
import net.belbelio.app.orooma.home.jobs.JobDetailsRequestDto
import net.belbelio.app.orooma.home.jobs.JobDetailsResponseDto
import net.belbelio.app.orooma.home.jobs.JobsProcessor
import net.belbelio.app.orooma.home.jobs.JobsRequestDto
import net.belbelio.app.orooma.home.jobs.JobsResponse
import net.belbelio.app.orooma.home.jobs.PostViewRequestDto
import net.belbelio.app.orooma.home.jobs.filtered_jobs.JobFilterRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.GetJobDetailsProcessor
import net.belbelio.app.orooma.home.jobs.job_details.JobDescriptionProcessor
import net.belbelio.app.orooma.home.jobs.job_details.JobDescriptionRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.JobDescriptionResponseDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationProcessor
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationRequestDto
import net.belbelio.app.orooma.home.jobs.job_details.job_application.JobApplicationResponseDto
import net.belbelio.app.orooma.home.messages.MessagesDto
import net.belbelio.app.orooma.home.messages.MessagesResponseProcessor
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesProcessor
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunitiesResponse
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsRequestDto
import net.belbelio.app.orooma.home.opportinuties.OpportunityDetailsResponse
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityCommentsProcessor
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityCommentsRequestDto
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityCommentsResponse
import net.belbelio.app.orooma.home.opportinuties.details.OpportunityDetailsProcessor
import net.belbelio.app.orooma.login.CredentialsDto
import net.belbelio.app.orooma.login.signin.LoginProcessor
import net.belbelio.app.orooma.login.signin.LoginResponse
import net.belbelio.app.orooma.login.signup.RegistrationProcessor
import net.belbelio.app.orooma.profile.awards.GetAwardResponseDto
import net.belbelio.app.orooma.profile.awards.GetAwardsProcessor
import net.belbelio.app.orooma.profile.awards.PostAwardRequestDto
import net.belbelio.app.orooma.profile.basic.ProfileDto
import net.belbelio.app.orooma.profile.basic.UpdateProfileProcessor
import net.belbelio.app.orooma.profile.basic.education.GetEducationProcessor
import net.belbelio.app.orooma.profile.basic.education.GetEducationResponseDto
import net.belbelio.app.orooma.profile.basic.education.PostEducationRequestDto
import net.belbelio.app.orooma.profile.basic.work_experience.GetWorkExperienceProcessor
import net.belbelio.app.orooma.profile.basic.work_experience.GetWorkExperienceResponseDto
import net.belbelio.app.orooma.profile.basic.work_experience.PostWorkExperienceRequestDto
import net.belbelio.app.orooma.profile.certifications.GetCertificateResponseDto
import net.belbelio.app.orooma.profile.certifications.GetCertificatesProcessor
import net.belbelio.app.orooma.profile.certifications.PostCertificationRequestDto
import net.belbelio.app.orooma.profile.courses.GetCourseResponseDto
import net.belbelio.app.orooma.profile.courses.GetCoursesProcessor
import net.belbelio.app.orooma.profile.courses.PostCourseRequestDto
import net.belbelio.app.orooma.profile.delete.DeleteEntryRequestDto
import net.belbelio.app.orooma.profile.keywords.GetKeywordsProcessor
import net.belbelio.app.orooma.profile.keywords.KeywordsResponse
import net.belbelio.app.orooma.profile.keywords.UpdateKeywordsRequest
import net.belbelio.app.orooma.profile.languages.GetLanguageProcessor
import net.belbelio.app.orooma.profile.languages.GetLanguageResponseDto
import net.belbelio.app.orooma.profile.languages.PostLanguageRequestDto
import net.belbelio.app.orooma.profile.profile.GetProfileProcessor
import net.belbelio.app.orooma.profile.publications.GetPublicationProcessor
import net.belbelio.app.orooma.profile.publications.GetPublicationResponseDto
import net.belbelio.app.orooma.profile.publications.PostPublicationRequestDto
import net.belbelio.app.orooma.profile.tools.GetToolResponseDto
import net.belbelio.app.orooma.profile.tools.GetToolsProcessor
import net.belbelio.app.orooma.profile.tools.PostToolRequestDto
import net.belbelio.gewsudan.common.PersistenceManager

import okhttp3.MultipartBody

import org.jetbrains.anko.alert

/**
 * The context is used to build the Retrofit instance, to read string resources and the persisted
 * country, and to show the confirmation dialog in deleteEntry. For that last method it must be a
 * context that can display a dialog, such as an Activity.
 */
class ServerCaller(internal val context: Context) {
    /**
     * Created on first use rather than at construction, so building a ServerCaller does no network
     * setup. create is called at most once per ServerCaller instance.
     */
    private val restService by lazy {
        RestService.getRetrofitInstance(context).create(ServerAPIs::class.java)
    }
    /**
     * Any default-locale language other than English maps to "ar": a device set to "fr" sends
     * "ar", one set to "en" sends "en". Being lazy, the value is fixed at first use, so a later
     * locale change is not picked up by this instance.
     */
    private val language:String by lazy {
        if(Locale.getDefault().language != "en") "ar" else "en"
    }
    /**
     * onSuccess receives a single String that RegistrationProcessor extracts from the response.
     * Failures arrive as two strings, in the same shape that most methods here use.
     */
    fun register(
        credentialsDto: CredentialsDto,
        onSuccess: (String) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.register(language, credentialsDto).enqueue( RegistrationProcessor(onSuccess, onFailure))
    }

    /**
     * The language code goes alongside the credentials, and LoginProcessor hands the parsed
     * LoginResponse to onSuccess.
     */
    fun login(
        credentialsDto: CredentialsDto,
        onSuccess: (LoginResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.login(language, credentialsDto).enqueue(LoginProcessor(onSuccess, onFailure))
    }

    /**
     * Unlike most writes here, no language code is sent with the profile update.
     */
    fun updateProfile(
        profileDto: ProfileDto,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.updateProfile(profileDto).enqueue(UpdateProfileProcessor(onSuccess, onFailure))
    }

    /**
     * The recent-jobs list and the filtered list below share JobsProcessor, so both deliver a
     * JobsResponse.
     */
    fun getJobs(
        jobsRequestDto: JobsRequestDto,
        onSuccess: (JobsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getRecentJobs(language, jobsRequestDto).enqueue(JobsProcessor(onSuccess, onFailure))
    }

    /**
     * Reuses the getRecentJobs endpoint method with a JobFilterRequestDto instead of a
     * JobsRequestDto, so ServerAPIs must offer a form of getRecentJobs taking that type.
     */
    fun getFilteredJobs(
        jobFilterRequestDto: JobFilterRequestDto,
        onSuccess: (JobsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getRecentJobs(language, jobFilterRequestDto).enqueue(JobsProcessor(onSuccess, onFailure))
    }

    fun getCourses(
        onSuccess: (CoursesResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getCourses(language).enqueue(CoursesProcessor(onSuccess, onFailure))
    }

    fun getCategories(
        onSuccess: (CategoriesResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getCategories(language).enqueue(CategoriesProcessor(onSuccess, onFailure))
    }

    /**
     * Calls the getJobDetails endpoint method, which is separate from the getJob call used by
     * getJob further down; each path has its own request, response and processor types.
     */
    fun getJobDescription(
        jobDescriptionRequestDto: JobDescriptionRequestDto,
        onSuccess: (JobDescriptionResponseDto) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getJobDetails(language, jobDescriptionRequestDto).enqueue(JobDescriptionProcessor(onSuccess, onFailure))
    }

    /**
     * The caller builds the multipart part. This method targets uploadCV, while uploadCvFile
     * targets uploadCVFile; both report plain success or failure through BasicResponseProcessor.
     */
    fun uploadCvPhoto(cvFile: MultipartBody.Part,
                      onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        restService.uploadCV(cvFile).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun uploadCvFile(cvFile: MultipartBody.Part,
                      onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        restService.uploadCVFile(cvFile).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * BasicResponseProcessor gives onSuccess no data, so callers must re-read education (see
     * getEducation) to see the saved state.
     */
    fun updateEducation(
                       postEducationRequestDto: PostEducationRequestDto,
                       onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        restService.updateEducation(
            language,
            postEducationRequestDto
        ).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Same shape as updateEducation: the language code plus the request body, answered with bare
     * success or failure.
     */
    fun updateWorkExperience(
        postWorkExperienceRequestDto: PostWorkExperienceRequestDto,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.updateWorkExperience(
            language,postWorkExperienceRequestDto
        ).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Passes the literal "no-cache" ahead of the language code. The other profile-section reads
     * below (education, awards, certificates, courses, languages, publications, tools) do the
     * same.
     */
    fun getWorkExperience(
        onSuccess:(GetWorkExperienceResponseDto)-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.getWorkExperience("no-cache",language).enqueue(GetWorkExperienceProcessor(onSuccess, onFailure))
    }

    fun getEducation(
        onSuccess:(GetEducationResponseDto)-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.getEducation("no-cache",language).enqueue(GetEducationProcessor(onSuccess, onFailure))
    }

    /**
     * This and the following submit methods (language, certificate, tool, award, publication) all
     * send the language code plus one request body. Each reports through BasicResponseProcessor,
     * so success carries no payload.
     */
    fun submitCourse(
        postCourseRequestDto:PostCourseRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitCourse(language,postCourseRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun submitLanguage(
        postLanguageRequestDto:PostLanguageRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitLanguage(language,postLanguageRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun submitCertificate(
        postCertificationRequestDto:PostCertificationRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitCertificate(language,postCertificationRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun submitTool(
        postToolRequestDto:PostToolRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitTool(language,postToolRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun submitAward(
        postAwardRequestDto:PostAwardRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitAward(language,postAwardRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun submitPublication(
        postPublicationRequestDto:PostPublicationRequestDto,
        onSuccess:()-> Unit,
        onFailure:(String, String)-> Unit
    ){
        restService.submitPublication(language,postPublicationRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Its failure callback takes a single String, unlike the two-string failure callbacks used by
     * most methods here.
     */
    fun applyForJob(jobApplicationRequestDto: JobApplicationRequestDto,
                    onSuccess: (JobApplicationResponseDto) -> Unit, onFailure: (String) -> Unit) {
        restService.applyForJob(language,jobApplicationRequestDto)
            .enqueue(JobApplicationProcessor(onSuccess, onFailure))
    }

    /**
     * Here and in the other profile-section reads that follow, as well as getJob, onFailure takes
     * no arguments, so callers learn only that the call failed.
     */
    fun getAwards(onSuccess:(GetAwardResponseDto)-> Unit, onFailure:()-> Unit){
        restService.getAwards("no-cache",language).enqueue(GetAwardsProcessor(onSuccess, onFailure))
    }

    fun getCertificates(onSuccess:(GetCertificateResponseDto)-> Unit, onFailure:()-> Unit){
        restService.getCertification("no-cache",language).enqueue(GetCertificatesProcessor(onSuccess, onFailure))
    }

    fun getProfileCourses(onSuccess: (GetCourseResponseDto) -> Unit, onFailure: () -> Unit) {
        restService.getProfileCourses("no-cache",language).enqueue(GetCoursesProcessor(onSuccess, onFailure))
    }

    fun getLanguages(onSuccess: (GetLanguageResponseDto) -> Unit, onFailure: () -> Unit) {
        restService.getLanguages("no-cache",language).enqueue(GetLanguageProcessor(onSuccess, onFailure))
    }

    fun getPublications(onSuccess: (GetPublicationResponseDto) -> Unit, onFailure: () -> Unit) {
        restService.getPublications("no-cache",language).enqueue(GetPublicationProcessor(onSuccess, onFailure))
    }

    fun getTools(onSuccess: (GetToolResponseDto) -> Unit, onFailure: () -> Unit) {
        restService.getTools("no-cache",language).enqueue(GetToolsProcessor(onSuccess, onFailure))
    }

    /**
     * Sends the language code with the job request and uses GetJobDetailsProcessor, which delivers
     * a JobDetailsResponseDto.
     */
    fun getJob(jobDetailsRequestDto: JobDetailsRequestDto,
                                 onSuccess:(JobDetailsResponseDto)-> Unit, onFailure: () -> Unit){
        restService.getJob(language,jobDetailsRequestDto).enqueue(GetJobDetailsProcessor(onSuccess, onFailure))
    }

    /**
     * Fetches the profile with only the language code and hands the parsed ProfileDto to
     * onSuccess.
     */
    fun getProfile(onSuccess: (ProfileDto) -> Unit, onFailure: (String, String) -> Unit) {
        restService.getProfile(language).enqueue(GetProfileProcessor(onSuccess, onFailure))
    }

    /**
     * Sends only the language code and no request body; the outcome is reported as bare success or
     * failure.
     */
    fun noWorkExperience(onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        restService.noWorkExperience(language).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Nothing is sent until the user confirms. If the user taps the negative button, neither
     * callback ever runs, so callers waiting on one of them must not rely on it firing.
     */
    fun deleteEntry(deleteEntryRequestDto: DeleteEntryRequestDto,
                    onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        // The dialog is built and shown on the calling thread with the context's resources, so
        // this method must be called where showing a dialog is allowed.
        context.alert(context.getString(R.string.delete_confirmation)){
            positiveButton(context.getString(R.string.yes)){
                // The delete request is enqueued only from the positive-button handler. Each tap
                // on yes would enqueue its own call.
                restService.deleteEntry(deleteEntryRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
            }
            // The empty handler lets the negative button just close the dialog without sending
            // anything.
            negativeButton(context.getString(R.string.no)){}
        }.show()

    }

    /**
     * Sends the view record without a language code and reports bare success or failure.
     */
    fun postView(postViewRequestDto: PostViewRequestDto,
                    onSuccess: () -> Unit, onFailure: (String, String) -> Unit) {
        restService.postView(postViewRequestDto).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Unlike the other methods, the endpoint URL is chosen at call time and sent together with a
     * caller-supplied cookie string.
     */
    fun getNewMessages(cookies:String,onSuccess: (String,List<MessagesDto>) -> Unit,
                       onFailure: (String, String) -> Unit){
        // A new PersistenceManager is read on every call. Only a stored country equal to
        // Constants().RWANDA selects the first host; any other value picks the second host.
        val url:String = if(PersistenceManager(context).country == Constants().RWANDA){
            "https://rw.jobs-portal.example/broadcasts"
        }else{
            "https://sd.jobs-portal.example/broadcasts"
        }
        // The caller's cookie string is passed through as given. The lambdas adapt the processor's
        // nullable values to the non-null ones that callers receive.
        restService.getMessages(cookies,url).enqueue(MessagesResponseProcessor({str:String?,list:List<MessagesDto>? -> onSuccess(str ?: "",list ?: listOf())},{code, msg -> onFailure(code ?: "", msg ?: "")}))
    }
    /**
     * Sends no language code or body, and GetKeywordsProcessor parses the KeywordsResponse.
     */
    fun getKeywords(
        onSuccess: (KeywordsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getKeywords().enqueue(
            GetKeywordsProcessor(
                onSuccess,
                onFailure
            )
        )
    }

    /**
     * Sends the keywords request without a language code; success carries no data, so callers
     * re-fetch with getKeywords to see the stored list.
     */
    fun updateKeywords(
        request: UpdateKeywordsRequest,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.updateKeywords(request).enqueue(
            BasicResponseProcessor(
                onSuccess,
                onFailure
            )
        )
    }

    /**
     * This method and the opportunities, details and comments methods below send only their
     * request object, with no language code, and each uses its own processor type.
     */
    fun getBlogs(
        request: BlogsRequestDto,
        onSuccess: (BlogsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getBlogs(request).enqueue(BlogsProcessor(onSuccess, onFailure))
    }

    fun getOpportunities(
        request: OpportunitiesRequestDto,
        onSuccess: (OpportunitiesResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getOpportunities(request).enqueue(OpportunitiesProcessor(onSuccess, onFailure))
    }

    fun getBlogDetails(
        request: BlogDetailsRequestDto,
        onSuccess: (BlogDetailsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getBlogDetails(request).enqueue(BlogDetailsProcessor(onSuccess, onFailure))
    }

    fun getOpportunityDetails(
        request: OpportunityDetailsRequestDto,
        onSuccess: (OpportunityDetailsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getOpportunityDetails(request).enqueue(OpportunityDetailsProcessor(onSuccess, onFailure))
    }

    fun getBlogComments(
        request: BlogCommentsRequestDto,
        onSuccess: (BlogCommentsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getBlogComments(request).enqueue(BlogCommentsProcessor(onSuccess, onFailure))
    }

    fun getOpportunityComments(
        request: OpportunityCommentsRequestDto,
        onSuccess: (OpportunityCommentsResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.getOpportunityComments(request).enqueue(OpportunityCommentsProcessor(onSuccess, onFailure))
    }

    /**
     * Goes to the addComment endpoint method. It reports bare success or failure, so callers
     * refresh through getBlogComments to show the new comment.
     */
    fun addBlogComment(
        request: AddBlogCommentRequestDto,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.addComment(request).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    fun getBloggers(
        request:GetBloggersRequestDto, onSuccess: (GetBloggersResponse) -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        // Passes the request through as-is. Parsing is left to BloggersProcessor.
        restService.getBloggers(request).enqueue(BloggersProcessor(onSuccess, onFailure))
    }
    /**
     * Takes no input at all and returns the parsed ProfilePercentageResponseDto through
     * ProfilePercentageProcessor.
     */
    fun getProfilePercentage(onSuccess: (ProfilePercentageResponseDto) -> Unit, onFailure: (String, String) -> Unit){
        restService.getProfilePercentage().enqueue(ProfilePercentageProcessor(onSuccess, onFailure))
    }

    /**
     * Sends the language code with the application request and reports bare success or failure.
     */
    fun applyForCourse(
        request: CourseApplyRequest,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.applyForCourse(language, request).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }

    /**
     * Same shape as applyForCourse, but it goes to the enquiryCourse endpoint method with a
     * CourseEnquiryRequest.
     */
    fun enquiryCourse(
        request: CourseEnquiryRequest,
        onSuccess: () -> Unit,
        onFailure: (String, String) -> Unit
    ) {
        restService.enquiryCourse(language, request).enqueue(BasicResponseProcessor(onSuccess, onFailure))
    }
}
