/*
 * Declares the Retrofit service for the enterprise client. Every method is a suspend call
 * returning an ApiResponse around a bean, so callers must invoke it from a coroutine. Paged lists
 * share the pageNum/pageSize pair, with pageSize defaulting to 30 except for the elective pack
 * list, which defaults to 20. Default argument values here are Kotlin defaults, evaluated anew at
 * each call site, so setClient reads the current device, app and preference values every time.
 * Paths starting with a slash resolve against the host root, while those without one resolve
 * relative to the base URL's path.
 */
package com.mitanor.qiye.enterprise.api

import android.os.Build

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.MD5Utils
import com.mitanor.base.utils.NetworkUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.common.bean.MainMessageBean
import com.mitanor.qiye.enterprise.bean.AgentInfo
import com.mitanor.qiye.enterprise.bean.ChannelDetailBean
import com.mitanor.qiye.enterprise.bean.ChannelListBean
import com.mitanor.qiye.enterprise.bean.ClientSystem
import com.mitanor.qiye.enterprise.bean.DetailBean
import com.mitanor.qiye.enterprise.bean.EnterprisePackBean
import com.mitanor.qiye.enterprise.bean.InviteInfo
import com.mitanor.qiye.enterprise.bean.PayResultBean
import com.mitanor.qiye.enterprise.bean.SpecialArea
import com.mitanor.qiye.enterprise.bean.ZoneListBean
import com.mitanor.qiye.enterprise.collect.common.CollectBean
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.qiye.enterprise.history.common.HistoryBean
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningRecordInfo
import com.mitanor.qiye.enterprise.main.home.bean.AdListBean
import com.mitanor.qiye.enterprise.main.home.bean.HomeInfoBean
import com.mitanor.qiye.enterprise.main.learn.bean.LearnBean
import com.mitanor.qiye.enterprise.main.library.search.FDSearchBean
import com.mitanor.qiye.enterprise.main.zone.AdjustPackBean
import com.mitanor.qiye.enterprise.main.zone.bean.EnterpriseZoneMessageBean
import com.mitanor.qiye.enterprise.search.bean.EnterpriseSearchBean
import com.brivario.search.bean.SearchChannelListBean
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.bean.PackModuleBeanList
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.BookListBean
import com.mitanor.shukehttp.bean.ChannelClientCustomerData
import com.mitanor.shukehttp.bean.ChooseOrganizeBean
import com.mitanor.shukehttp.bean.LabelBean
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.retrofit.ApiResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface EnterpriseApi {

    @GET("/customer/clients")
    suspend fun getClientList(): ApiResponse<List<ChooseOrganizeBean>>

    /**
     * setClient is form-encoded, and every field except clientId has a default computed at call
     * time, so callers normally pass only the client id. The mobile number is read from
     * preferences under "phoneNumber", falling back to an empty string.
     */
    @FormUrlEncoded
    @PUT("/customer/switch/client/{clientId}")
    suspend fun setClient(
        @Path("clientId") clientId: Int,
        @Field("customerMobile") mobile: String = PrefUtils.getString(
            "phoneNumber", ""
        ),
        @Field("uuid") uuid: String = CommonUtil.getUniquePsudoID(),
        @Field("registrationId") registrationID: String = AppInfoUtil.getPushRegistrationId(),
        @Field("operateSystem") operateSystem: String = "android",
        @Field("operateVersion") operateVersion: String = Build.VERSION.RELEASE,
        @Field("appVersion") appVersion: String = AppInfoUtil.getAppVersionName(),
        @Field("deviceModel") deviceModel: String = Build.MODEL,
        @Field("deviceResolution") deviceResolution: String = ScreenUtils.getScreenHeight(
            UIUtils.getContext()
        ).toString() + "*" + ScreenUtils.getScreenWidth(UIUtils.getContext()),
        @Field("phoneType") phoneType: String = NetworkUtil.getAPNType().showName,
        @Field("cysecret") cysecret: String = System.currentTimeMillis().toString(),
        @Field("traceId") traceId: String = MD5Utils.encode(CommonUtil.getUniquePsudoID()),
        @Field("userInfoVersion") userInfoVersion: String = BaseApplication.userInfoVersion
    ): ApiResponse<LoginBean>

    /**
     * Shares its path and query parameter with getTags, and both parse into LabelBean.
     */
    @GET("/client/pack/academy/tags")
    suspend fun getLabelByCategory(@Query("academyCategoryId") id: Int): ApiResponse<LabelBean>


    @GET("client/find/pack/home")
    suspend fun getMainPackList(): ApiResponse<PackModuleBeanList>

    @GET("client/home/adverts")
    suspend fun getHomeAd(): ApiResponse<AdListBean>

    @GET("client/home/info")
    suspend fun getHomeInfo(): ApiResponse<HomeInfoBean>

    /**
     * pageNum is the only required argument, so a call such as getHomePacks(2) requests page 2
     * with pageSize 30.
     */
    @GET("client/recommend/packs")
    suspend fun getHomePacks(
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<EnterpriseCommonPack>>

    @GET("client/learn/info")
    suspend fun getLearnDetail(): ApiResponse<LearnBean>

    @GET("/favorites/client/contents")
    suspend fun getBookCollect(
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<CollectBean>

    @GET("/favorites/client/packs")
    suspend fun getPackCollect(
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<CollectBean>

    @FormUrlEncoded
    @PUT("/favorites/del")
    suspend fun deleteBookCollect(
        @Field("favoriteIds") historyRecordIds: String
    ): ApiResponse<Any>

    /**
     * Has the same shape as deleteBookCollect but sends the ids under packIds.
     */
    @FormUrlEncoded
    @PUT("/favorites/del/pack")
    suspend fun deletePackCollect(
        @Field("packIds") historyRecordIds: String
    ): ApiResponse<Any>

    @GET("/client/course/newest")
    suspend fun getZoneMessage(): ApiResponse<EnterpriseZoneMessageBean>


    @GET("/client/course/favorites")
    suspend fun getClassroomCollect(
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<CollectBean>

    /**
     * Unlike the other two favorite deletions, this is a POST to the course endpoint and sends
     * clientCourseIds.
     */
    @FormUrlEncoded
    @POST("/client/course/favorite/remove")
    suspend fun deleteClassroomCollect(
        @Field("clientCourseIds") historyRecordIds: String
    ): ApiResponse<Any>

    /**
     * status is passed through unchanged as a query value. The four history queries differ only in
     * their path and return the same HistoryBean.
     */
    @GET("/history/records/client/contents")
    suspend fun getBookHistory(
        @Query("status") type: Int,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<HistoryBean>


    @GET("/history/records/client/packs")
    suspend fun getPackHistory(
        @Query("status") type: Int,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<HistoryBean>

    @GET("/history/records/client/zone/contents")
    suspend fun getChannelHistory(
        @Query("status") type: Int,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<HistoryBean>


    @GET("/client/course/histories")
    suspend fun getClassroomHistory(
        @Query("status") type: Int,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<HistoryBean>

    /**
     * The only history deletion declared here, taking the ids in one historyRecordIds form field.
     */
    @FormUrlEncoded
    @POST("/history/records/delete")
    suspend fun deleteHistory(
        @Field("historyRecordIds") historyRecordIds: String
    ): ApiResponse<Any>

    @GET("/zone/list")
    suspend fun getChannelList(): ApiResponse<ZoneListBean>

    /**
     * Int path values are inserted as their string form, so zoneId 12 produces /zone/12.
     */
    @GET("/zone/{zoneId}")
    suspend fun getChannelDetail(@Path("zoneId") zoneId: Int): ApiResponse<DetailBean>

    @GET("/zone/{zoneId}/enable/detail")
    suspend fun getChannelEnableDetail(@Path("zoneId") zoneId: Int): ApiResponse<ChannelDetailBean>

    @GET("/client/fd/content/list")
    suspend fun getSpecialAreaList(
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<SpecialArea>>


    /**
     * Shares /zone/{id}/contents with searchChannel; here keywords comes before pageNum and the
     * results parse into ChannelListBean.
     */
    @GET("/zone/{id}/contents")
    suspend fun getChannelListById(
        @Path("id") id: Int,
        @Query("keywords") keywords: String,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<ChannelListBean>

    /**
     * Sends both ids in the path with no request body.
     */
    @POST("/zone/{id}/enable/{couponId}")
    suspend fun payForChannel(
        @Path("id") id: Int,
        @Path("couponId") couponId: Int
    ): ApiResponse<PayResultBean>

    /**
     * The trade number goes into the path while the zone id becomes a query parameter: trade "A1"
     * with zone 5 gives /zone/A1/order/adjust?zoneId=5.
     */
    @GET("/zone/{outTradeNo}/order/adjust")
    suspend fun checkPayForChannel(
        @Path("outTradeNo") id: String,
        @Query("zoneId") zoneId: Int
    ): ApiResponse<PayResultBean>


    /**
     * The map's entries are appended as extra query parameters next to pageNum and pageSize.
     * Retrofit does not merge keys, so a map entry named pageNum would be sent twice.
     */
    @GET("client/find/content/list")
    suspend fun getFilterBookList(
        @QueryMap map: Map<String, String>,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<BookSimpleBean>>

    @GET("client/find/pack/list")
    suspend fun getFilterPackList(
        @QueryMap map: Map<String, String>,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<BeanList<PackSimpleIBean>>

    @GET("client/find/search")
    suspend fun search(@Query("keywords") keywords: String): ApiResponse<EnterpriseSearchBean>

    /**
     * pageNum precedes keywords here, as in searchChannel and the reverse of getChannelListById,
     * so positional callers must follow each method's own order.
     */
    @GET("client/fd/content/find")
    suspend fun searchByLibrary(
        @Query("pageNum") index: Int,
        @Query("keywords") keyword: String,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<FDSearchBean>


    /**
     * Builds the same request as getChannelListById with pageNum and keywords swapped in the
     * parameter list, and parses it into SearchChannelListBean instead.
     */
    @GET("/zone/{id}/contents")
    suspend fun searchChannel(
        @Path("id") id: Int,
        @Query("pageNum") index: Int,
        @Query("keywords") keywords: String,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponse<SearchChannelListBean>

    @GET("/zone/channel/client/token")
    suspend fun getChannelToken(): ApiResponse<ChannelClientCustomerData>

    @GET("/client/info/qrcode")
    suspend fun getInviteInfo(): ApiResponse<InviteInfo>

    @GET("/client/info/agent")
    suspend fun getAgentInfo(): ApiResponse<AgentInfo>

    /**
     * When omitted, checkPassword defaults to an empty string, which Retrofit still sends as an
     * empty form field. The response is parsed as InviteInfo.
     */
    @FormUrlEncoded
    @POST("/client/info/update")
    suspend fun updateCheckType(
        @Field("checkType") type: Int,
        @Field("checkPassword") password: String = ""
    ): ApiResponse<InviteInfo>

    @GET("/client/pack/optional/improve")
    suspend fun getElectivePackList(
        @Query("academyCategoryId") academyCategoryId: Int,
        @Query("tagId") tagId: Int,
        @Query("pageNum") index: Int,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<EnterprisePackBean>

    @GET("/client/pack/academy/tags")
    suspend fun getTags(@Query("academyCategoryId") id: Int): ApiResponse<LabelBean>

    @GET("/client/post/discover/new")
    suspend fun getNewMessage(@Query("commentId") commentId: Int): ApiResponse<MainMessageBean>

    @GET("/client/info/check/system")
    suspend fun getClientManageAble(): ApiResponse<ClientSystem>

    /**
     * getBooklist and getClientBooklist read different paths but parse the same BookListBean.
     */
    @GET("/booklist/list")
    suspend fun getBooklist(): ApiResponse<BookListBean>

    @GET("/client/booklist/list")
    suspend fun getClientBooklist(): ApiResponse<BookListBean>

    @GET("/learning/detail")
    suspend fun getLearningRecordInfo(): ApiResponse<LearningRecordInfo>

    @GET("/client/timetable/has/change")
    suspend fun adjustPack(): ApiResponse<AdjustPackBean>

}
