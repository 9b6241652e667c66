/*
 * Declares the Retrofit endpoint that fetches one page of a zone's contents matching a keyword,
 * with thirty items per page unless the caller overrides it.
 */
package com.brivario.search.api

import com.mitanor.shukehttp.retrofit.ApiResponse
import com.brivario.search.bean.SearchChannelListBean

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {

    @GET("/zone/{id}/contents")
    suspend fun search(@Path("id") channelId: Int, @Query("pageNum") pageNum: Int, @Query("keywords") keyword: String, @Query("pageSize") pageSize: Int = 30): ApiResponse<SearchChannelListBean>
}
