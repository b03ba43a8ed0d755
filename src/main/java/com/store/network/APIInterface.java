/*
 * Declares the store server's requests for Retrofit; callers use them through
 * APIClient.getClient().create. The GET calls send their arguments as URL query parameters. The
 * POST calls send one body: either a plain text body from StringRequestBody, or a SaveQuestion
 * that the Gson converter turns into JSON. Replies are parsed into the data classes, except the
 * insight calls, which return Object.
 */
package com.store.network;

import com.store.data.chapters.ChapterData;
import com.store.data.coures.CourseData;
import com.store.data.login.LoginResponse;
import com.store.data.questions.QuestionsResponse;
import com.store.data.savequestion.SaveQuestion;
import com.store.data.savequestion.SaveQuestionResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The store server's calls (https://store-api.example/).
 */
public interface APIInterface {

    /** A plain text request body, such as a quiz id or a mobile number. */
    class StringRequestBody {
        /**
         * No charset is given, so OkHttp encodes the string as UTF-8.
         */
        public static RequestBody create(String value) {
            return RequestBody.create(MediaType.parse("text/plain"), value);
        }
    }

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null branchId sends only
     * schemaName and studentId.
     */
    @GET("getStoreStudent")
    Call<LoginResponse> getStoreStudent(@Query("schemaName") String schemaName, @Query("studentId") String studentId,
                                        @Query("branchId") String branchId);

    @GET("getSubjectChapterTopics")
    Call<ChapterData> getSubjectChapterTopics(@Query("schemaName") String schemaName, @Query("subjectId") String subjectId);

    @POST("findAllCourses")
    Call<CourseData> findAllCourses(@Body RequestBody mobileNumber);

    @POST("findAllQuestionByQuiz")
    Call<QuestionsResponse> findAllQuestionByQuiz(@Body RequestBody quizId);

    @POST("saveQuestions")
    Call<SaveQuestionResponse> saveQuestions(@Body SaveQuestion saveQuestion);

    /**
     * With Object, Gson returns the JSON as generic maps and lists, with numbers as doubles, so
     * callers must pick fields out by key.
     */
    @GET("getSubjectChapterInsights")
    Call<Object> doGetSubChapInsights(@Query("schemaName") String schemaName, @Query("studentId") String studentId);

    @GET("getDomainListPercentageBySubjectId")
    Call<Object> doGetDomainListPercentageBySubjectId(@Query("schemaName") String schemaName, @Query("studentId") String studentId,
                                                      @Query("subjectId") String subjectId);

    @GET("getTopicListForInsights")
    Call<Object> doGetTopicListForInsights(@Query("schemaName") String schemaName, @Query("studentId") String studentId,
                                           @Query("chapterId") String chapterId);

    @GET("getDomainListPercentByChapterId")
    Call<Object> doGetDomainListPercentByChap(@Query("schemaName") String schemaName, @Query("studentId") String studentId,
                                              @Query("chapterId") String chapterId);

    @GET("getChapterWiseInsightsByChapterId")
    Call<Object> doGetChapterWiseInsightsByChap(@Query("schemaName") String schemaName, @Query("studentId") String studentId,
                                                @Query("chapterId") String chapterId);
}
