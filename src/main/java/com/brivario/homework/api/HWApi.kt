/*
 * Declares Retrofit suspend endpoints for homework: the submitted-records list, one assignment,
 * answer submission, and an assignment's summary and result.
 */
package com.brivario.homework.api

import com.mitanor.shukehttp.retrofit.ApiResponse
import com.brivario.homework.bean.AssignmentBean
import com.brivario.homework.bean.RecordBean
import com.brivario.homework.bean.ResultBean
import com.brivario.homework.bean.SummaryBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HWApi {

    @GET("/customer/assignments/records")
    suspend fun getList(@QueryMap map:Map<String,String>,@Query("offset") offset: Int = 30): ApiResponse<RecordBean>

    @GET("/customer/assignments/{assignmentId}")
    suspend fun getAssignment(@Path("assignmentId")contentId:Int):ApiResponse<AssignmentBean>

    /**
     * Sends the whole answer set form-encoded, as one string in the assignmentAnswer field.
     */
    @FormUrlEncoded
    @POST("/customer/assignments/answer")
    suspend fun commit(@Field("assignmentAnswer")hwJson:String):ApiResponse<Any>

    @GET("/customer/assignments/{assignmentId}/summary")
    suspend fun getAssignmentSummary(@Path("assignmentId")assignmentId:Int): ApiResponse<SummaryBean>

    @GET("/customer/assignments/{assignmentId}/result")
    suspend fun getAssignmentResult(@Path("assignmentId")assignmentId:Int):ApiResponse<ResultBean>
}
