/*
 * Declares the Retrofit service for the personal module; every method is a suspend call returning
 * its bean inside ApiResponse. The calls cover book and pack lists, banners, filtered searches,
 * the help center, membership renewal and upgrade, academy tags, discover tips, learning records
 * and unlock checks. Paged calls take pageNum and default pageSize to 30. Paths with a leading
 * slash resolve from the host root, while paths without one resolve against the base URL's path,
 * so the two forms only match when the base URL has no path. Renewal and upgrade calls post form
 * fields and default renewTimes to "1".
 */
package com.mitanor.qiye.personal.api

import com.mitanor.qiye.bean.PayResult
import com.mitanor.qiye.bean.ProductsResult
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.bean.HelpBean
import com.mitanor.qiye.personal.bean.PackModuleBeanList
import com.mitanor.qiye.personal.bean.PersonalSearchBean
import com.mitanor.qiye.personal.bean.ProblemListBean
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.BookListBean
import com.mitanor.shukehttp.bean.BookListDetailsInfo
import com.mitanor.shukehttp.bean.CheckListUnlock
import com.mitanor.shukehttp.bean.CourseBannerBean
import com.mitanor.shukehttp.bean.DiscoverTipBean
import com.mitanor.shukehttp.bean.LabelBean
import com.mitanor.shukehttp.bean.NewestUnlockBean
import com.mitanor.shukehttp.bean.OrderPay
import com.mitanor.shukehttp.bean.PackListDetailsInfo
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.bean.RecentlyLearnBean
import com.mitanor.shukehttp.retrofit.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 我的模块api
 */
interface PersonalApi {

    /**
     * 获取书单列表
     */
    @GET("/community/booklist/list")
    suspend fun getBooklist() : ApiResponse<BookListBean>

    /**
     * The Int fills the {id} segment, so booklistId 12 requests /community/booklist/12.
     */
    @GET("/community/booklist/{id}")
    suspend fun getBooklistDetail(@Path("id")booklistId:Int) : ApiResponse<BookListDetailsInfo>

    /**
     * The parameter named booklistId fills the {packListId} segment of the pack list path.
     */
    @GET("/pack/list/{packListId}")
    suspend fun getPacklistDetail(@Path("packListId")booklistId:Int) : ApiResponse<PackListDetailsInfo>

    /**
     * 获取轮播图
     */
    @GET("/app/pack/slides")
    suspend fun getSlideList() : ApiResponse<CourseBannerBean>

    //专栏模块列表
    @GET("community/pack/modules")
    suspend fun getMainPackList(): ApiResponse<PackModuleBeanList>

    /**
     * 获取搜索专栏或书单列表
     * @param map 搜索时 传入的参数
     */
    @GET("community/pack/list")
    suspend fun getFilterPackList(
        @QueryMap map: Map<String, String>,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int = 30
    ): ApiResponse<BeanList<PackSimpleIBean>>

    /**
     * 获取搜索课程列表
     * @param map 搜索时 传入的参数
     */
    @GET("community/content/list")
    suspend fun getFilterBookList(
        @QueryMap map: Map<String, String>,
        @Query("pageNum") page: Int,
        @Query("pageSize") size: Int = 30
    ): ApiResponse<BeanList<BookSimpleBean>>

    //获取搜索词
    @GET("/community/content/search")
    suspend fun search(@Query("keywords")keywords:String): ApiResponse<PersonalSearchBean>

     //帮助中心
     @GET("/help/center/category")
     suspend fun getHelp(@Query("pageNum") page: Int,@Query("pageSize") pageSize: Int = 30): ApiResponse<HelpBean>

     //问题列表
     @GET("/help/center/{categoryId}/article")
     suspend fun getProblemList(@Path("categoryId")singleId:Int,    @Query("pageNum") page: Int,@Query("pageSize") pageSize: Int = 30): ApiResponse<ProblemListBean>
    //会员价格
     @GET("customer/renew/products")
     suspend fun getMemberProduct(): ApiResponse<ProductsResult>

    //会员续费支付结果查询
     @POST("customer/renew/check/wxpay/{outTradeNo}/payment")
     suspend fun checkWechat(@Path("outTradeNo")outTradeNo:String): ApiResponse<PayResult>

     /**
      * This is the Alipay counterpart of checkWechat. The trade number goes into the path, and the
      * call posts to that address to get a PayResult.
      */
     @POST("customer/renew/check/alipay/{outTradeNo}/payment")
     suspend fun checkAli(@Path("outTradeNo")outTradeNo:String): ApiResponse<PayResult>

     @FormUrlEncoded
     @POST("customer/renew/by/coin/inventory")
     suspend fun renewGold(@Field("renewTimes")renewTimes:String="1"): ApiResponse<PayResult>

     /**
      * This returns an OrderPay instead of the PayResult that the coin and balance renewals
      * return.
      */
     @FormUrlEncoded
     @POST("customer/renew/by/alipay/payment")
     suspend fun renewAli(@Field("renewTimes")renewTimes:String="1"): ApiResponse<OrderPay>

     /**
      * This is the WeChat counterpart of renewAli and also returns an OrderPay.
      */
     @FormUrlEncoded
     @POST("customer/renew/by/wxpay/payment")
     suspend fun renewWechat(@Field("renewTimes")renewTimes:String="1"): ApiResponse<OrderPay>

     /**
      * Like renewGold, this takes the account route and gets a PayResult back directly.
      */
     @FormUrlEncoded
     @POST("customer/renew/by/account/inventory")
     suspend fun renewBalance(@Field("renewTimes")renewTimes:String="1"): ApiResponse<PayResult>

     /**
      * Every entry of pram is sent as a form field, and renewTimes is added to the same form body.
      */
     @FormUrlEncoded
     @POST("customer/upgrade/associatorByCoin")
     suspend fun upgradeGold(@FieldMap pram: Map<String, String>, @Field("renewTimes")renewTimes:String="1"): ApiResponse<PayResult>

     /**
      * This has the same shape as upgradeGold, but posts to the account-based upgrade path.
      */
     @FormUrlEncoded
     @POST("customer/upgrade/associatorByAccount")
     suspend fun upgradeBalance(@FieldMap pram: Map<String, String>, @Field("renewTimes")renewTimes:String="1"): ApiResponse<PayResult>

     /**问答接口**/

     //问答相关的
     @GET("/community/pack/academy/tags")
     suspend fun getTags(@Query("academyCategoryId")categoryId:Int): ApiResponse<LabelBean>

     //获取最新动态提示信息
     @GET("/community/post/discover/new")
     suspend fun getTipInfo(@Query("commentId")commentId:Int): ApiResponse<DiscoverTipBean>

     //最近学习
     @GET("/customer/contents/{type}/records")
     suspend fun getRecentLearn(@Path("type")signId:Int,@Query("status")status:Int,@Query("pageNum") page:Int,@Query("pageSize") pageSize: Int = 30): ApiResponse<RecentlyLearnBean>

     //最近新解锁
     @GET("/customer/contents/{type}/unlocking")
     suspend fun getUnlockLearn(@Path("type")type:Int,@Query("status")status:Int): ApiResponse<NewestUnlockBean>

     //解锁判断
     @GET("/customer/order/check/unlock/{type}/{contentId}")
     suspend fun checkListUnlock(@Path("contentId")contentId:Int,@Path("type")type:Int): ApiResponse<CheckListUnlock>
}
