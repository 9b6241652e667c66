/*
 * Retrofit declarations for the share endpoints. One looks up share details by id and type. Two
 * others fetch a post's share data, take the same parameters and differ only in path prefix.
 * Callers pick between those two with AppInfoUtil.isQiYeVersion().
 */
package com.mitanor.shukehttp.vm.share

import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.retrofit.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShareInfoApi {

    @GET("/share/info")
    suspend fun getShareInfo(
        @Query("id") shareId: Int,
        @Query("type") type: Int
    ): ApiResponse<ShareInfo>

    @GET("/community/post/share/{postId}")
    suspend fun getFCShareInfoPersonal(
        @Path("postId") postId: Int,
        @Query("isAnonymity") isAnonymity: Int
    ): ApiResponse<CircleShareBean>

    /**
     * Used when isQiYeVersion() is true; the /community variant above is used otherwise.
     */
    @GET("/client/post/share/{postId}")
    suspend fun getFCShareInfoEnterprise(
        @Path("postId") postId: Int,
        @Query("isAnonymity") isAnonymity: Int
    ): ApiResponse<CircleShareBean>

}
