package com.mitanor.qiye.personal.bean

import com.mitanor.shukehttp.bean.PackSimpleIBean

class PersonalPackModule {
    var moduleName: String? = null
    var moduleCode: String = ""
    var showAllFlag: Int? = null  //0显示前5条、1显示全部 2展示两行 3全部展示 4 滑动榜单
    /**
     * Read only when actionUrl is not empty; actionUrl defaults to "".
     */
    var actionFlag: Int? = null   //当actionUrl有值时  0展示title  1不展示  2展示文案
    var actionUrl: String = ""
    /**
     * packs and camps both hold PackSimpleIBean and may each be null.
     */
    var packs: List<PackSimpleIBean>? = null
    // 营地
    var camps: List<PackSimpleIBean>? = null
}
