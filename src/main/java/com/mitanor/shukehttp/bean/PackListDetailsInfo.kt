package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.bean.BuyBottomBean

/**
 * 书单列表详情
 *
 * @property id 书单id
 * @property lockStatus 锁定状态
 * @property packListDescription 书单描述
 * @property packListImage 背景图
 * @property packListSummary 书单介绍
 * @property packListTitle 书单标题
 * @property packVOList 绘本列表
 * @property priceModel 底部购买价格条
 * */
data class PackListDetailsInfo(
    val id: Int,
    val lockStatus: Int,
    val packListDescription: String,
    val packListImage: String,
    val packListSummary: String,
    val packListTitle: String,
    val packVOList: List<PackSimpleIBean>? = null,
    val priceModel: BuyBottomBean
)
