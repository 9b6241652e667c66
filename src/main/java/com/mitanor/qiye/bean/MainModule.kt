package com.mitanor.qiye.bean

import com.mitanor.qiye.personal.bean.FdZoneModule

/**
 * 首页配置不同栏目
 */
data class MainModule(

    val moduleList: List<HomeModule>,

    val communityNewCustomer:Boolean = false,

    val zoneModule: FdZoneModule ?
)
