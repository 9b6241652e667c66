/*
 * Both lists stay null until assigned, so readers must check before iterating; fdEnable starts at
 * 0.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 首页，上一部分数据， slide 轮播数据和书单集合
 */
class HomeHeadTagInfo : Serializable {
    var fdEnable: Int = 0
    var slides: MutableList<SlidesBean>? = null
    var booklistVOList: MutableList<BooklistVOListBean>? = null
}
