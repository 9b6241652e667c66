/*
 * Declares the Retrofit endpoints the app uses for accounts, course packs and contents, playback,
 * login, favorites, orders, certificates and ledgers. Suspend methods return the decoded
 * ApiResponse directly to a coroutine. Methods that return Call send nothing until the caller runs
 * execute or enqueue. Paths that start with "/" replace the path of the base URL, while paths
 * without it, such as "play/list", are appended to it.
 */
package com.mitanor.qiye.api

import com.mitanor.qiye.bean.MainModule
import com.mitanor.qiye.bean.PersonInfo
import com.mitanor.qiye.common.bean.CollegeListBean
import com.mitanor.qiye.common.bean.ContentSimpleDetail
import com.mitanor.qiye.common.bean.PackChapter
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.common.login.common.VerifyCodeBean
import com.mitanor.qiye.common.pay.bean.PayResultBean
import com.mitanor.qiye.common.pay.order.bean.OrderBean
import com.mitanor.qiye.common.pay.recharge.bean.CoinsPayBean
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean
import com.mitanor.qiye.enterprise.main.library.bean.BookTagListBean
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayUrlBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.AccountBean
import com.mitanor.shukehttp.bean.AdBean
import com.mitanor.shukehttp.bean.CertificateData
import com.mitanor.shukehttp.bean.CertificateGroupData
import com.mitanor.shukehttp.bean.GoldConOutLayBean
import com.mitanor.shukehttp.bean.GoldIncomeBean
import com.mitanor.shukehttp.bean.InComeBean
import com.mitanor.shukehttp.bean.MindMap
import com.mitanor.shukehttp.bean.NoteDetail
import com.mitanor.shukehttp.bean.OutLayBean
import com.mitanor.shukehttp.bean.PPTDetail
import com.mitanor.shukehttp.bean.PackContentList
import com.mitanor.shukehttp.bean.PacklistBean
import com.mitanor.shukehttp.bean.RecommendFlag
import com.mitanor.shukehttp.bean.ShareInfo
import com.mitanor.shukehttp.bean.ShortPlayerBean
import com.mitanor.shukehttp.bean.SplashAdvBean
import com.mitanor.shukehttp.retrofit.ApiResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation and checks each method's annotations when the method is first
 * used; for example, a form-encoded method with no field parameter fails at that point.
 */
interface CommonApi {

    @GET("/customer/account")
    suspend fun getAccountInfo(): ApiResponse<AccountBean>


    /**
     * The display type is placed in the URL path, so getMainModuleList(2) requests module/2
     * relative to the base URL.
     */
    @GET("module/{moduleDisplayType}")
    suspend fun getMainModuleList(@Path("moduleDisplayType") moduleDisplayType: Int): ApiResponse<MainModule>


    /**
     * The page size defaults to 30, so getPackList(5, 2) requests
     * /packs/5/packcontents/new?pageNum=2&pageSize=30.
     */
    @GET("/packs/{packId}/packcontents/new")
    suspend fun getPackList(
        @Path("packId") packId: Int,
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<PackChapter>>


    //课包详情的接口
    @GET("/packs/{packId}/new")
    suspend fun getPackDetail(
        @Path("packId") packId: Int,
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<ContentSimpleDetail>


    @GET("/contents/content/info")
    suspend fun getBookDetail(@Query("contentId") contentId: Int): ApiResponse<ContentSimpleDetail>

    //获取所有的课包
    @GET("/pack/list")
    suspend fun getAllPackList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<PacklistBean>>



    /**
     * This is the coroutine form of getPlayInfo below; the two hit the same URL, so a parameter
     * added to one must be added to the other.
     */
    @GET("/play/info")
    suspend fun getPlayInfoSuspend(
        @Query("contentId") contentId: Int,
        @Query("contentType") contentType: Int,
        @Query("entryType") entryType: Int = 0
    ): ApiResponse<PlayInfo>

    /**
     * The returned Call can be run synchronously with execute or handed to enqueue.
     */
    @GET("/play/info")
    fun getPlayInfo(
        @Query("contentId") contentId: Int,
        @Query("contentType") contentType: Int,
        @Query("entryType")          entryType: Int = 0
    ): Call<ApiResponse<PlayInfo>>


    /**
     * This shares /play/url with getPlayUrls, differing only in suspend versus Call.
     */
    @GET("/play/url")
    suspend fun getPlayUrlsSuspend(
        @Query("contentId") contentId: Int,
        @Query("contentType") contentType: Int
    ): ApiResponse<PlayUrlBean>

    @GET("/play/url")
    fun getPlayUrls(
        @Query("contentId") contentId: Int,
        @Query("contentType") contentType: Int
    ): Call<ApiResponse<PlayUrlBean>>


    /**
     * Retrofit drops a query parameter whose value is null, so packId = null sends only type,
     * while the default sends packId=0.
     */
    @GET("play/list")
    suspend fun getPlayListSuspend(
        @Query("type") playNavType: Int,
        @Query("packId") packId: Int? = 0
    ):
            ApiResponse<BeanList<PlayBean>>


    @GET("play/list")
    fun getPlayList(
        @Query("type") playNavType: Int,
        @Query("packId") packId: Int? = 0
    ):
            Call<ApiResponse<BeanList<PlayBean>>>

    /**
     * Every map entry becomes one form field; an empty map sends an empty form.
     */
    @FormUrlEncoded
    @POST("/customer/contents/records")
    suspend fun uploadRecord(@FieldMap result: Map<String, String>): ApiResponse<Any>


    /**
     * This posts the same field map as uploadRecord to a different path, and it returns a Call so
     * it can also be run outside a coroutine.
     */
    @FormUrlEncoded
    @POST("/customer/contents/records/min")
    fun uploadTempRecord(@FieldMap result: Map<String, String>): Call<ApiResponse<Any>>

    @GET("academy/list")
    suspend fun getCategory(): ApiResponse<CollegeListBean>

    @GET("/customer/setting")
    suspend fun getRecommendFlag(): ApiResponse<RecommendFlag>

    /**
     * The request carries no parameters; the VerifyCodeBean it returns is also the result type of
     * getVerifyCode.
     */
    @POST("/verifycode/captcha")
    suspend fun getCaptcha(): ApiResponse<VerifyCodeBean>

    @GET("/adsense/campaigns")
    suspend fun getAdInfo(): ApiResponse<AdBean>

    /**
     * All four values go as form fields, and the captcha input and request id are sent together in
     * one request.
     */
    @FormUrlEncoded
    @POST("/verifycode")
    suspend fun getVerifyCode(
        @Field("type") type: Int,
        @Field("customerMobile") mobile: String,
        @Field("captchaInput") captcha: String,
        @Field("captchaRequestId") captchaQuestId: String
    ): ApiResponse<VerifyCodeBean>

    /**
     * The response body is untyped Any, so a caller can only read the ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("/login/new/h5")
    suspend fun getCookie(
        @Field("h5AppId") h5AppId: String,
        @Field("h5DomainId") h5DomainId: String
    ): ApiResponse<Any>

    /**
     * The lightning, password, WeChat and bind-mobile login calls all take a free-form field map
     * and decode a LoginBean.
     */
    @FormUrlEncoded
    @POST("/login/new/lightning")
    suspend fun lightningLogin(@FieldMap map: Map<String, String>): ApiResponse<LoginBean>


    @FormUrlEncoded
    @POST("/login/new")
    suspend fun login(@FieldMap map: Map<String, String>): ApiResponse<LoginBean>


    @FormUrlEncoded
    @POST("/login/new/wx/bind/mobile")
    suspend fun bindWx(@FieldMap map: Map<String, String>): ApiResponse<LoginBean>


    @FormUrlEncoded
    @POST("/login/new/wx")
    suspend fun loginByWx(
        @FieldMap map: Map<String, String>
    ): ApiResponse<LoginBean>


    /**
     * Logout is a PUT with no parameters.
     */
    @PUT("/logout")
    suspend fun logout(): ApiResponse<Any>


    /**
     * Adding to the bookshelf puts the id in an absolute path, while deleteFromBookshelf below
     * sends it as a form field to a relative path.
     */
    @POST("/customer/contents/bookshelves/{contentId}")
    suspend fun addBookshelf(@Path("contentId") contentId: Int): ApiResponse<Any>

    @POST("/customer/account/unband/wechat")
    suspend fun unbindWeChat(): ApiResponse<Any>

    /**
     * 从书架删除
     */
    @FormUrlEncoded
    @POST("play/bookshelf/remove")
    suspend fun deleteFromBookshelf(@Field("contentId") contentId: Int): ApiResponse<Any>


    /**
     * 切换为个人
     */
    @FormUrlEncoded
    @PUT("/customer/switch/community")
    suspend fun switchPersonal(
        @FieldMap map: Map<String, String?>
    ): ApiResponse<LoginBean>


    /**
     * Retrofit rejects a null value in a field map with an IllegalArgumentException, so every
     * entry must be non-null when the call is made, even though the map type allows null.
     */
    @FormUrlEncoded
    @PUT("/customer/switch/client")
    suspend fun switchEnterprise(
        @FieldMap map: Map<String, String?>
    ): ApiResponse<LoginBean>

    /**
     * 设置推荐开关
     */
    @PUT("/customer/setting/recommend/flag")
    suspend fun setRecommendFlag(): ApiResponse<RecommendFlag>


    /**
     * The same id is sent twice, once as the packId form field and once in the path, so callers
     * pass it to both parameters. Un-collecting uses PUT and collecting uses POST on the same URL.
     */
    @FormUrlEncoded
    @PUT("/favorites/pack/{packId}")
    suspend fun unCollectPack(
        @Field("packId") packId: Int, @Path("packId") path: Int
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/favorites/pack/{packId}")
    suspend fun collectPack(
        @Field("packId") packId: Int, @Path(
            "packId"
        ) path: Int
    ): ApiResponse<Any>

    /**
     * The parameter named packId fills the contentId form field; as with packs, the same id goes
     * in both the field and the path.
     */
    @FormUrlEncoded
    @PUT("/favorites/content/{contentId}")
    suspend fun unCollectContent(
        @Field("contentId") packId: Int, @Path("contentId") path: Int
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("/favorites/content/{contentId}")
    suspend fun collectContent(
        @Field("contentId") packId: Int, @Path("contentId") path: Int
    ): ApiResponse<Any>

    //短视频列表
    @GET("/short/video")
    suspend fun getShortVideoList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<ShortPlayerBean>>

    //ppt
    @GET("contents/{contentId}/ppt")
    suspend fun getPPT(@Path("contentId") contentId: Int): ApiResponse<PPTDetail>


    /**
     * This endpoint and the PPT and mind-map endpoints differ only in the last path segment after
     * the content id.
     */
    @GET("contents/{contentId}/essential")
    suspend fun getNoteDetail(@Path("contentId") contentId: Int): ApiResponse<NoteDetail>

    //书籍的目录
    @GET("play/pack/contents")
    suspend fun getPackItemList(@Query("contentId") contentId: Int): ApiResponse<PackContentList>

    @GET("/customer/pack/certificate")
    suspend fun getCertificateList(): ApiResponse<CertificateGroupData>


    /**
     * This uses the same base path as getCertificateList, with the pack id appended.
     */
    @GET("/customer/pack/certificate/{packId}")
    suspend fun getCertificateDetail(@Path("packId") packId: Int): ApiResponse<CertificateData>

    /**
     * The request is a POST with only the path id and no body fields.
     */
    @POST("/customer/pack/certificate/remind/{packId}")
    suspend fun setCertificateRead(@Path("packId") packId: Int): ApiResponse<Any>

    /**
     * The paymentWay query defaults to 7, as it also does in getOrderInfo and pay.
     */
    @GET("/customer/order/cashier/coins")
    suspend fun getCoinsInfo(@Query("paymentWay")   paymentWay: Int=7): ApiResponse<CoinsPayBean>

    /**
     * The shelf product code is sent as a string query value and the product parameter as an
     * integer.
     */
    @GET("/customer/order/cashier/old")
    suspend fun getOrderInfo(
        @Query("productParam") productParam: Int,
        @Query("shelfProductCode") shelfProductCode: String,
        @Query("paymentWay") paymentWay: Int=7
    ): ApiResponse<OrderBean>


    /**
     * Map entries are sent first, then paymentWay and goodsAmount with defaults 7 and 1. A map
     * that also holds either key makes that field appear twice in the form.
     */
    @FormUrlEncoded
    @POST("/customer/order")
    suspend fun pay(
        @FieldMap map: Map<String, String>,
        @Field("paymentWay") paymentWay: Int= 7,
        @Field("goodsAmount") goodsAmount: Int=1
    ): ApiResponse<PayResultBean>


    /**
     * The trade number is the only form field, and the result decodes into the same PayResultBean
     * that pay returns.
     */
    @FormUrlEncoded
    @POST("/customer/order/checkpayment")
    suspend fun checkPay(@Field("outTradeNo") outTradeNo: String): ApiResponse<PayResultBean>


    /**
     * Both the id and the type are required query values, for example /share/info?id=8&type=1.
     */
    @GET("/share/info")
    suspend fun getShareInfo(@Query("id") id: Int, @Query("type") type: Int): ApiResponse<ShareInfo>

    //分享的接口
    @GET("/customer/share")
    fun shareCount(@Query("sharedType") sharedType: String): Call<ApiResponse<Any>>


    /**
     * The image goes as a single multipart part, and the fixed Domain-Name header is attached to
     * this request alone.
     */
    @Multipart
    @POST("/image/upload/customer/avatar")
    @Headers("Domain-Name: res")
    suspend fun uploadHead(@Part file: MultipartBody.Part): ApiResponse<PersonInfo>

    /**
     * 获取学习统计数据
     */
    @GET("/learning/summary")

    suspend fun getLearningDetail(): ApiResponse<LearningDetailBean>

    //绑定微信
    @FormUrlEncoded
    @POST("/customer/account/band/wechat")
    suspend fun bindWeChat(@FieldMap map: Map<String, String>): ApiResponse<Any>

    //启动页广告
    @GET("/app/splashimage")
    fun getSplashInfo(): Call<ApiResponse<SplashAdvBean>>

    /**
     * All four ledger endpoints are paged with pageNum and a default pageSize of 30, and each
     * decodes into its own bean type.
     */
    @GET("/customer/account/incomes")
    suspend fun getMoneyIncomeList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<InComeBean>

    @GET("/customer/account/goldcoinincomes")
    suspend fun getGoldIncomeList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<GoldIncomeBean>

    @GET("/customer/account/goldcoinoutlays")
    suspend fun getGoldOutcomeList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<GoldConOutLayBean>

    @GET("/customer/account/outlays")
    suspend fun getMoneyOutcomeList(
        @Query("pageNum") pageNo: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<OutLayBean>


    @GET("contents/{contentId}/mindmap")
    suspend fun getMindMap(@Path("contentId") contentId: Int): ApiResponse<MindMap>


    /**
     * Takes no parameters and returns the full tag list in one response.
     */
    @GET("/contents/tags")
    suspend fun getBookTags(): ApiResponse<BookTagListBean>

    /**
     * This posts a field map in the same way as uploadRecord, but to the material records path.
     */
    @FormUrlEncoded
    @POST("/material/records")
    suspend fun uploadMaterialRecord(@FieldMap result: Map<String, String>): ApiResponse<Any>
}
