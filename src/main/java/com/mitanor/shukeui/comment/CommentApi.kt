/*
 * Declares the Retrofit suspend endpoints behind the comment list: paging posts, polling
 * new-message counts, liking and unliking, deleting, blocking a customer (sent form-encoded in the
 * body) and fetching share content. Each result comes wrapped in ApiResponse.
 */
package com.mitanor.shukeui.comment

import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.CircleBean
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.PostNewMessage
import com.mitanor.shukehttp.retrofit.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CommentApi {

    //    获取列表数据
    @GET("/post/list")
    suspend fun getList(@QueryMap params: Map<String, String>): ApiResponse<CircleBean>

    //    查看消息
    @GET("/client/post/new")
    suspend fun newClientMessage(): ApiResponse<PostNewMessage>

    /**
     * Returns the same PostNewMessage shape as newClientMessage, but it is read from the community
     * path instead of the client one.
     */
    @GET("/community/post/new")
    suspend fun newCommunityMessage(): ApiResponse<PostNewMessage>

    //    点赞
    @POST("/community/post/{commentId}/likes")
    suspend fun thumbsUp(@Path("commentId") id: Int): ApiResponse<AddLikeBean>

    /**
     * Unliking targets a single like record under the post, so both path ids are required.
     */
    @POST("/community/post/{commentId}/likes/{likeId}")
    suspend fun cancelThumbsUp(@Path("commentId") id: Int, @Path("likeId") likeId: Int): ApiResponse<AddLikeBean>

    //    删除
    @POST("/community/post/{commentId}")
    suspend fun delete(@Path("commentId") id: Int): ApiResponse<Any>

    //屏蔽
    @POST("/community/post/block")
    @FormUrlEncoded
    suspend fun shield(@Field("blockClientCustomerId") id: Int): ApiResponse<Any>

    //    获取分享内容
    @GET("/community/post/share/{postId}")
    suspend fun getShare(@Path("postId") postId: Int, @Query("isAnonymity") isAnonymity: Int): ApiResponse<CircleShareBean>
}
