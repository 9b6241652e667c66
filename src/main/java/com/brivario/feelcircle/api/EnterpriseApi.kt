/*
 * Declares the Retrofit endpoints for the /client/post service: post lists and details, likes,
 * reviews, publishing and deleting posts, circle messages, content search and share data. Every
 * method is a suspend function, so it must be called from a coroutine, and each one wraps its
 * parsed body in ApiResponse. Path arguments are substituted into the URL template, query
 * arguments are appended to the URL, and the form-encoded methods send their arguments as fields
 * in the request body.
 */
package com.brivario.feelcircle.api

import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.CircleBean
import com.mitanor.shukebase.bean.ReviewBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.CircleMessageItemBean
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.EmptyBean
import com.mitanor.shukehttp.retrofit.ApiResponse
import com.brivario.feelcircle.bean.BookBean
import com.brivario.feelcircle.bean.DetailPostBean
import com.brivario.feelcircle.bean.EnterpriseBean
import com.brivario.feelcircle.bean.EnterpriseBeanList
import com.brivario.feelcircle.bean.HomeCircleInfoBean
import com.brivario.feelcircle.bean.PackBean
import com.brivario.feelcircle.enterprise.publish.ExamineBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries.
 */
interface EnterpriseApi {
    // 查询企业用户圈子列表
    @GET("/client/post/my")
    suspend fun getMyCircle(@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 20): ApiResponse<HomeCircleInfoBean>

    // 查询其他代表用户
    @GET("/client/post/customer/{clientCustomerId}")
    suspend fun getOtherCircle(@Path("clientCustomerId")id:Int,@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 20): ApiResponse<HomeCircleInfoBean>

    /**
     * No paging or filter parameter is declared here: each map entry becomes one query parameter,
     * so the caller's map is the whole query string.
     */
    @GET("/client/post")
    suspend fun getList(@QueryMap params: Map<String,String>): ApiResponse<CircleBean>

    // 点赞
    @POST("/client/post/{commentId}/likes")
    suspend fun thumbsUp(@Path("commentId")id:Int):ApiResponse<AddLikeBean>

    // 取消点赞
    @POST("/client/post/{commentId}/likes/{likeId}")
    suspend fun cancelThumbsUp(@Path("commentId")id:Int,@Path("likeId")likeId:Int):ApiResponse<AddLikeBean>

    // 查询指定圈子详情
    @GET("/client/post/{postId}")
    suspend fun getFCDetail(@Path("postId")postId:Int): ApiResponse<DetailPostBean>

    // 评论
    @FormUrlEncoded
    @POST("/client/post/{commentId}/reviews")
    suspend fun comment(
        @Path("commentId")postId:Int,
        @Field("referClientCustomerId")referClientCustomerId:Int,
        @Field("reviewBody")reviewBody:String
    ): ApiResponse<BeanList<ReviewBean>>

    // 删除评论
    @POST("/client/post/{commentId}/reviews/{reviewId}")
    suspend fun deleteMyComment(@Path("commentId")postId:Int,@Path("reviewId")reviewId:Int):
            ApiResponse<BeanList<ReviewBean>>

    @FormUrlEncoded
    @POST("/client/post")
    suspend fun publishFC(@Field("post")json:String): ApiResponse<ExamineBean>

    /**
     * The path has the same shape as getFCDetail, so only the POST method tells a delete from a
     * detail fetch; the body is parsed as Any.
     */
    @POST("/client/post/{commentId}")
    suspend fun delete(@Path("commentId")id:Int): ApiResponse<Any>

    //---------------消息接口 start
    @GET("/client/post/messages/unread")
    suspend fun getUnreadMessageList(): ApiResponse<BeanList<CircleMessageItemBean>>

    /**
     * Both paging values are required here, with no default page size.
     */
    @GET("/client/post/messages")
    suspend fun getAllMessageList(@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int):ApiResponse<BeanList<CircleMessageItemBean>>

    /**
     * No id is sent, so the request itself carries nothing that says which messages are removed.
     */
    @POST("/client/post/messages/delete")
    suspend fun deleteAllMsg(): ApiResponse<EmptyBean>

    @POST("/client/post/messages/{messageId}")
    suspend fun deleteMsgById(@Path("messageId")messageId:Int): ApiResponse<EmptyBean>

    //---------------消息接口 end

    @GET("/client/post/content/search/pack")
    suspend fun getPackList(@Query("pageNum") pageNum: Int,@Query("pageSize") pageSize: Int, @Query("keywords") keyword: String?): ApiResponse<BeanList<PackBean>>

    /**
     * This call and getEnterpriseList use the same search path and differ only in how the body is
     * parsed, so type must select content that fits the return type. A null keyword is left out of
     * the query, and pageSize comes last so callers can omit it and get 30.
     */
    @GET("/client/post/content/search")
    suspend fun getBookList(@Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("keywords") keyword: String?, @Query("pageSize") pageSize: Int = 30): ApiResponse<BeanList<BookBean>>

    /**
     * Here pageSize is required and the result is parsed into EnterpriseBeanList instead of
     * BeanList.
     */
    @GET("/client/post/content/search")
    suspend fun getEnterpriseList(@Query("type") type: Int,
                                  @Query("pageNum") pageNum: Int,
                                  @Query("pageSize") pageSize: Int,
                                  @Query("keywords") keyword: String?): ApiResponse<EnterpriseBeanList<EnterpriseBean>>

    //---------------分享接口 start
    @GET("/client/post/share/{postId}")
    suspend fun getShare(
        @Path("postId")postId:Int,
        @Query("isAnonymity")isAnonymity:Int
    ):ApiResponse<CircleShareBean>
    //---------------分享接口 end
}
