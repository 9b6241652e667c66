package com.mitanor.qiye.ui.popupwinwows.bean

/**
 *  @param id 内容ID
 *  @param name 内容名称
 *  @param location 传播地址
 */
class ShareStaticsData(val id: String, val name: String, val location: String, val itemId: String = "", val itemName: String = "")
