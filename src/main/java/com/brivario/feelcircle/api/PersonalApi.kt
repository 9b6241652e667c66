/*
 * Declares the Retrofit endpoints for the /community/post service: own and other users' post
 * lists, reviews, publishing, the block list, content search and circle messages, plus a post
 * detail call under /post. Each method is a suspend function that returns an ApiResponse around
 * the parsed body, so it must run inside a coroutine.
 */
package com.brivario.feelcircle.api

import com.mitanor.shukebase.bean.ReviewBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukehttp.bean.BlockClientCustomerListBean
import com.mitanor.shukehttp.bean.CircleMessageItemBean
import com.mitanor.shukehttp.bean.EmptyBean
import com.mitanor.shukehttp.retrofit.ApiResponse
import com.brivario.feelcircle.bean.BookBean
import com.brivario.feelcircle.bean.DetailPostBean
import com.brivario.feelcircle.bean.HomeCircleInfoBean
import com.brivario.feelcircle.bean.PackBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PersonalApi {
    /**
     * pageSize defaults to 20 here and in getMyCircle, while the other paged calls in this
     * interface default to 30.
     */
    @GET("/community/post/customer/{clientCustomerId}")
    suspend fun getOtherCircle(@Path("clientCustomerId")id:Int,@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 20): ApiResponse<HomeCircleInfoBean>

    // 查询我的圈子列表
    @GET("/community/post/my")
    suspend fun getMyCircle(@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 20): ApiResponse<HomeCircleInfoBean>

    // 查询指定圈子详情
    @GET("/post/{postId}")
    suspend fun getFCDetail(@Path("postId")postId:Int,@Query("commentObjectType") commentObjectType:Int): ApiResponse<DetailPostBean>

    // 删除评论
    @POST("/community/post/{commentId}/reviews/{reviewId}")
    suspend fun deleteMyComment(@Path("commentId")postId:Int,@Path("reviewId")reviewId:Int):
            ApiResponse<BeanList<ReviewBean>>

    // 评论
    @FormUrlEncoded
    @POST("/community/post/{commentId}/reviews")
    suspend fun comment(
        @Path("commentId")postId:Int,
        @Field("referClientCustomerId")referClientCustomerId:Int,
        @Field("reviewBody")reviewBody:String
    ): ApiResponse<BeanList<ReviewBean>>

    /**
     * Sends the post as one JSON string in the form field post, the same shape as the enterprise
     * publish, but parses the reply as AddCommentEvent.
     */
    @FormUrlEncoded
    @POST("/community/post")
    suspend fun publishFC(@Field("post")json:String): ApiResponse<AddCommentEvent>

    /**
     * Returns a paged list of blocked users; if pageSize is omitted, 30 per page are requested.
     */
    @GET("/community/post/block/list")
    suspend fun getBlockList(@Query("pageNum")pageNum: Int,@Query("pageSize")pageSize:Int = 30):ApiResponse<BeanList<BlockClientCustomerListBean>>

    /**
     * The id goes as a form field, not in the path, and the reply is parsed as Any.
     */
    @FormUrlEncoded
    @POST("/community/post/unblock")
    suspend fun removeFromBlock(@Field("blockId")blockId:Int):ApiResponse<Any>

    /**
     * keyword comes before pageSize here, which is the reverse of EnterpriseApi.getPackList, so
     * positional calls cannot be moved between the two interfaces unchanged. A null keyword is
     * dropped from the query.
     */
    @GET("/community/post/content/search/pack")
    suspend fun getPackList(@Query("pageNum") pageNum: Int, @Query("keywords") keyword: String?,@Query("pageSize") pageSize: Int = 30): ApiResponse<BeanList<PackBean>>

    @GET("/community/post/content/search")
    suspend fun getBookList(@Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("keywords") keyword: String?, @Query("pageSize") pageSize: Int = 30): ApiResponse<BeanList<BookBean>>

    //---------------消息接口 start
    @GET("/community/post/messages/unread")
    suspend fun getUnreadMessageList(): ApiResponse<BeanList<CircleMessageItemBean>>

    /**
     * Unlike the enterprise version, pageSize may be omitted, and then 30 is used.
     */
    @GET("/community/post/messages")
    suspend fun getAllMessageList(@Query("pageNum")pageNum:Int,@Query("pageSize")pageSize:Int = 30):ApiResponse<BeanList<CircleMessageItemBean>>

    @POST("/community/post/messages/delete")
    suspend fun deleteAllMsg(): ApiResponse<EmptyBean>

    @POST("/community/post/messages/{messageId}")
    suspend fun deleteMsgById(@Path("messageId")messageId:Int): ApiResponse<EmptyBean>

    //---------------消息接口 end
}
