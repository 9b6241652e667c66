package com.brivario.feelcircle.bean

/**
 * 会员心语首页的一天
 */
class HomeCircleBean {
    /**
     * "今天" for the current day, otherwise "yyyy-MM-dd".
     */
    var date: String? = null // 日期
    /**
     * Mutable, so the home repos can put the "说点什么吧" placeholder in front of today's posts.
     */
    var list: MutableList<HomeCircleDetailBean>? = null // 当天的心语列表
}
