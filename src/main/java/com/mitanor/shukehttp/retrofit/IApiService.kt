/*
 * Retrofit endpoints for uploading files in a batch and for fetching an upload credential; callers
 * obtain them through RetrofitManager.
 */
package com.mitanor.shukehttp.retrofit

import com.mitanor.shukehttp.bean.CredentialBean
import com.mitanor.shukehttp.bean.HttpFileBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface IApiService {

    // 图片上传
    @Headers("Domain-Name: res")
    @Multipart
    @POST("file/upload/batch")
    suspend fun uploadPic(
        @Part("fileCredential") fileCredential: RequestBody,
        @Part list: List<MultipartBody.Part>
    ): ApiResponse<HttpFileBean>

    /**
     *获取上传权限
     */
    @GET("/files/credential")
    suspend fun credential(): ApiResponse<CredentialBean>
}
