/*
 * Home page data: customer name and avatar plus a mutable HomeCircleBean list.
 */
package com.brivario.feelcircle.bean

/**
 * 会员心语首页所需要的参数
 */
class HomeCircleInfoBean {
    var customerName: String? = null
    var customerAvatar: String? = null
    var list:MutableList<HomeCircleBean>? = null // 会员心语列表
}
