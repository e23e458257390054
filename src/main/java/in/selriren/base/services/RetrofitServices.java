/*
 * Retrofit endpoint declarations for the backend: login and account calls, course, subject,
 * chapter and topic listing, mock and practice test fetching and submission, log uploads and a
 * version check. Retrofit builds the implementation from these annotations, and each method
 * returns a Call that the caller executes or enqueues. Authenticated calls pass the session token
 * in a "jauth" header, and form posts also set the Content-Type header explicitly. Complex objects
 * such as studentVo, testResult and practiceTestDataVo travel as single string fields, so callers
 * serialize them first. Paths are relative to the base URL of the Retrofit instance.
 */
package in.selriren.base.services;

import in.selriren.base.beans.ChapterListResponse;
import in.selriren.base.beans.CourseListResponse;
import in.selriren.base.beans.ForgotPasswordResponse;
import in.selriren.base.beans.MasterTestListResponse;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.SplashResponse;
import in.selriren.base.beans.StudentResponse;
import in.selriren.base.beans.SubjectListResponse;
import in.selriren.base.beans.SubmitMockTestResponse;
import in.selriren.base.beans.TestQuestionsResponse;
import in.selriren.base.beans.TopStudentList;
import in.selriren.base.beans.TopicListResponse;
import in.selriren.base.model.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RetrofitServices {

    /**
     * The three values go in the form body, and the raw ResponseBody comes back unparsed, so the
     * caller reads the result itself.
     */
    @FormUrlEncoded
    @POST("login/updatePassword")
    Call<ResponseBody> changePassword(@Header("Content-Type") String content_type,
                                      @Field("newPassword") String newPassword,
                                      @Field("cnfPassword") String cnfPassword,
                                      @Field("studentId") String studentId);



    /**
     * Form fields mobile and otp are sent, and the reply is converted into a StudentResponse.
     */
    @FormUrlEncoded
    @POST("login/processOtpAuthentication")
    Call<StudentResponse> loginByOTP(@Header("Content-Type") String content_type,
                                     @Field("mobile") String mobile,
                                     @Field("otp") String otp);

    @FormUrlEncoded
    @POST("login/processGAuth")
    Call<StudentResponse> loginByGoogle(@Header("Content-Type") String content_type,
                                     @Field("userEmail") String userEmail,
                                     @Field("fullName") String fullName);

    /**
     * deviceId goes as a third form field next to the credentials.
     */
    @FormUrlEncoded
    @POST("login/processLoginAuthentication")
    Call<StudentResponse> loginByStudentId(@Header("Content-Type") String content_type,
                                           @Field("loginId") String loginId,
                                          @Field("password") String password,
                                          @Field("deviceId") String deviceId);



    /**
     * The raw response body is returned, so the caller interprets success itself.
     */
    @FormUrlEncoded
    @POST("login/generateOtp")
    Call<ResponseBody> generateOTP(@Header("Content-Type") String content_type,
                                   @Field("mobile") String mobile);


    /**
     * Both sendPassword variants carry their values only as path segments and send no jauth
     * header.
     */
    @GET("login/sendPassword/{mobile}")
    Call<ResponseBody> sendPasswordOnMobile(@Path("mobile") String mobile);

    @GET("login/sendPassword/{studentId}/{notificationType}")
    Call<ResponseBody> sendPassword(@Path("studentId") int studentId,
                                    @Path("notificationType") int notificationType);


    /**
     * Only the session token identifies the student here, because no id is passed.
     */
    @GET("student/getById")
    Call<StudentResponse> getUserInfo(@Header("jauth") String jauth);


    /**
     * studentVo is one form field holding the serialized student, and the updated profile comes
     * back as a StudentResponse.
     */
    @FormUrlEncoded
    @POST("student/updateProfile")
    Call<StudentResponse> updateUserInfo(@Header("Content-Type") String content_type,
                                        @Header("jauth") String jauth,
                                        @Field("studentVo") String studentVo);

    /**
     * Same request shape as updateUserInfo, but the reply is left as a raw body.
     */
    @FormUrlEncoded
    @POST("student/updateProfileImage")
    Call<ResponseBody> updateProfileImage(@Header("Content-Type") String content_type,
                                         @Header("jauth") String jauth,
                                         @Field("studentVo") String studentVo);


    /**
     * The reply is a JSON array converted to a list, one element per subscribed course.
     */
    @GET("course/getSubscriptions")
    Call<List<CourseListResponse>> getCourseList(@Header("jauth") String jauth,
                                                 @Header("Content-Type") String content_type);


    /**
     * Subjects, chapters and topics are fetched level by level, so callers pass the ids from the
     * previous level: courseId, then courseId and subjectId, then chapterId.
     */
    @GET("subject/getByCourse/{courseId}")
    Call<List<SubjectListResponse>> getSubjectList(@Header("jauth") String jauth,
                                                  @Header("Content-Type") String content_type,
                                                  @Path("courseId") int courseId);


    @GET("chapter/getByCourseAndSubject/{courseId}/{subjectId}")
    Call<List<ChapterListResponse>> getChapterList(@Header("jauth") String jauth,
                                                   @Header("Content-Type") String content_type,
                                                   @Path("courseId") int courseId,
                                                   @Path("subjectId") int subjectId);



    @GET("topic/getByChapter/{chapterId}")
    Call<List<TopicListResponse>> getTopicList(@Header("jauth") String jauth,
                                               @Header("Content-Type") String content_type,
                                               @Path("chapterId") int chapterId);


    @GET("mtest/getByStudentId")
    Call<List<MasterTestListResponse>>getMockList(@Header("jauth") String jauth);


    @GET("mtest/getAttemptedTestByStudentId")
    Call<List<MasterTestListResponse>>getAttemptedTestList(@Header("jauth") String jauth);

    /**
     * Screen width and height follow the test id in the path; e.g. mockTestId 12 on a 1080x1920
     * screen requests mtest/getQuestionsById/12/1080/1920.
     */
    @GET("mtest/getQuestionsById/{mockTestId}/{deviceWidth}/{deviceHeight}")
    Call<TestQuestionsResponse>getMockTestQuestions(@Header("jauth") String jauth,
                                                    @Path("mockTestId") int mockTestId,
                                                    @Path("deviceWidth") int deviceWidth,
                                                    @Path("deviceHeight") int deviceHeight);

     /**
      * isAttempted is an int path segment while isMobile is a boolean query, so testId 5,
      * 720x1280, isAttempted 1 and isMobile true give .../5/720/1280/1?isMobile=true.
      */
     @GET("mtest/getMockTestQuestionsForWeb/{testId}/{deviceWidth}/{deviceHeight}/{isAttempted}")
    Call<TestQuestionsResponse>getAttemptedTestQuestions(@Header("jauth") String jauth,
                                                         @Path("testId") int testId,
                                                         @Path("deviceWidth") int deviceWidth,
                                                         @Path("deviceHeight") int deviceHeight,
                                                         @Path("isAttempted") int isAttempted,
                                                         @Query("isMobile") boolean isMobile);

    /**
     * Single-question form of the overloaded getQuestionImage, with every id in the path and one
     * QuestionMobileVo returned.
     */
    @GET("mtest/getQuestionImageByMockTestAndQuestionId/{testId}/{questionId}/{deviceWidth}/{deviceHeight}")
    Call<QuestionMobileVo>getQuestionImage(@Header("jauth") String jauth,
                                           @Path("testId") int testId,
                                           @Path("questionId") int questionId,
                                           @Path("deviceWidth") int deviceWidth,
                                           @Path("deviceHeight") int deviceHeight);

    /**
     * Batch form: each array element becomes a repeated query parameter, so {3, 7} adds
     * questionId=3&questionId=7, and one QuestionMobileVo per question comes back in a list.
     */
    @GET("mtest/getQuestionImageByMockTestAndQuestionIdforMobile/{testId}/{deviceWidth}/{deviceHeight}")
    Call<List<QuestionMobileVo>>getQuestionImage(@Header("jauth") String jauth,
                                           @Path("testId") int testId,
                                           @Path("deviceWidth") int deviceWidth,
                                           @Path("deviceHeight") int deviceHeight,
                                           @Query("questionId") Integer[] questionIds);


    /**
     * Unlike the mock test calls, screen size is sent here as form fields together with the
     * serialized practiceTestDataVo.
     */
    @FormUrlEncoded
    @POST("testmgmt/get")
    Call<TestQuestionsResponse>getPracticeQuestions(@Header("jauth") String jauth,
                                                    @Header("Content-Type") String contentType,
                                                    @Field("practiceTestDataVo") String testData,
                                                    @Field("deviceWidth") int deviceWidth,
                                                    @Field("deviceHeight") int deviceHeight);

    @GET("mtest/pretestdownload/{mockTestId}/{deviceWidth}/{deviceHeight}")
    Call<TestQuestionsResponse>preDownloadTest(@Header("jauth") String jauth,
                                               @Path("mockTestId") int mockTestId,
                                               @Path("deviceWidth") int deviceWidth,
                                               @Path("deviceHeight") int deviceHeight);


    /**
     * testResult holds the serialized answers, and studentId is sent in the form alongside the
     * jauth header.
     */
    @FormUrlEncoded
    @POST("mtest/submitTestResult")
    Call<SubmitMockTestResponse>submitMockTest(@Header("jauth") String jauth,
                                               @Header("Content-Type") String contentType,
                                               @Field("testResult") String testResult,
                                               @Field("studentId") String studentId);


    /**
     * The files are sent as multipart parts, while mailLogsVo is URL-encoded into the query string
     * rather than sent as a part.
     */
    @Multipart
    @POST("login/sendLogMail")
    Call<ResponseBody> sendTrunkMultiPart(@Part List<MultipartBody.Part> files,
                                          @Query("mailLogsVo") String mailLogsVo);

    /**
     * Log uploads send no jauth header and take only the list of file parts.
     */
    @Multipart
    @POST("login/sendLog")
    Call<ResponseBody> sendLogMultiPart(@Part List<MultipartBody.Part> files);

    @Multipart
    @POST("login/sendScreenshotLogs")
    Call<ResponseBody> sendScreenshotLogMultiPart(@Part List<MultipartBody.Part> files);

    /**
     * POST with no body; testId travels as a query parameter and the token as a header.
     */
    @POST("mtest/saveTestLogs")
    Call<ResponseBody> saveTestLogs(@Header("jauth") String jauth,
                                    @Query("testId") int testId);

    @GET("mtest/testStartLogs/{testId}")
    Call<ResponseBody> testStartLog(@Header("jauth") String jauth,
                                    @Path("testId") int testId);

    /**
     * Version check keyed by organization id in the path, with no auth header.
     */
    @GET("login/checkAppUpdate/{organizationId}")
    Call<SplashResponse> getVersion(@Path("organizationId") int orgId);


    /**
     * The int passed as studentId fills the loginId placeholder in the path.
     */
    @POST("logout/{loginId}")
    Call<ResponseBody> logout(@Path("loginId") int studentId);

    /**
     * Unlike submitMockTest, no studentId field is sent, leaving only the jauth token to identify
     * the student.
     */
    @FormUrlEncoded
    @POST("testmgmt/submitResult")
    Call<SubmitMockTestResponse> submitPracticeTest(@Header("jauth") String authToken,
                                                    @Header("Content-Type") String contentType,
                                                    @Field("testResult") String testResult);

    /**
     * activities and testId both go in the query string of a body-less POST, and the reply is
     * converted to a String.
     */
    @POST("mtest/saveAndroidActivity")
    Call<String> setTestActivities(@Header("jauth") String authToken,
                                   @Query("activities") String activities,
                                   @Query("testId") int testId);

    /**
     * The test id in the path selects which test's ranking is returned as a TopStudentList.
     */
    @GET("report/getRank/{testId}")
    Call<TopStudentList> getTopStudents(@Header("jauth") String sessionToken,
                                        @Header("Content-Type") String contentType,
                                        @Path("testId") int testId);

    /**
     * loginId and password are sent as query parameters of a POST with no body, and the reply
     * converts to a User.
     */
    @POST("jcalogin")
    Call<User> loginAuthenticate(@Query("loginId") String loginId,
                                 @Query("password") String password);

    /**
     * Returns the current password of the given test as a String.
     */
    @GET("mtest/getUpdatedTestPassword/{testId}")
    Call<String> getUpdatedTestPassword(@Header("jauth") String sessionToken,
                                        @Path("testId") int testId);

    /**
     * Both lookups take only the login id in the path, with no auth header.
     */
    @GET("login/getOrgProductId/{loginId}")
    Call<ResponseBody> getOrgProductId(@Path("loginId") String loginId);

    @GET("login/getStudentByLoginId/{loginId}")
    Call<ForgotPasswordResponse> getPassword(@Path("loginId") String loginId);

}
