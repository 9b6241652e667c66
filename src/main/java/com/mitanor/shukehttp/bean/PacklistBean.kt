package com.mitanor.shukehttp.bean

/**
 * 描述：书单
 *
 * @param id 书单id
 * @param packListAmountLabel 价格标签
 * @param packListDescription 书单描述
 * @param packListImage 书单照片
 * @param packListSummary 介绍
 * @param packListTitle 标题
 * @param totalReadLabel 阅读总数标签
 * */
data class PacklistBean(
    val id: Int,
    val packListAmountLabel: String,
    val packListDescription: String,
    val packListImage: String,
    val packListSummary: String,
    val packListTitle: String,
    val totalReadLabel: String
)
