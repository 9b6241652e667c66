package com.mitanor.shukehttp.bean

/**
 *@param cover 封面
 * @param amount 绘本价格区间
 * @param enrollLabel 可报名的人数
 * @param originAmount 绘本原价区间
 * @param title 绘本标题
 * @param url 绘本链接
 * */
class PackSimpleIBean {
    /**
     * The pack fields start as null, but the display fields further down start as empty strings,
     * so only the upper group needs null checks.
     */
    var packId: Int? = null
    var packTitle: String? = null
    var packCover: String? = null
    var packSpeaker: String? = null
    var speakerTitle: String? = null
    var packSummary: String? = null
    var packImage: String? = null
    var readerTotal: String? = null
    var tag //标签
            : String? = null
    var actionFlag: Int? = null

    /**
     * 标签id
     */
    var labelFlag = 0
    var label //标签文字
            : String? = null
    /**
     * rmbOriginPrice and rmbPrice are nullable yet start as empty strings, and each has its own
     * Int flag field beside it.
     */
    var rmbOriginPrice //原价描述字段
            : String? = ""
    var rmbOriginPriceFlag = 0
    var rmbPrice //绘本价格描述字段
            : String? = ""
    var rmbPriceFlag = 0
    var showPrice = ""
    var amount = ""
    var cover = ""
    var enrollLabel = ""
    var originAmount = ""
    var title = ""
    var url = ""
}
