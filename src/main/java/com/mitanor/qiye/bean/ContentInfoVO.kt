package com.mitanor.qiye.bean

//首页信息流 自定义内容维护
class ContentInfoVO {
    //封面
    var contentCover: String? = null
    //标题
    var contentTitle: String? = null
}
