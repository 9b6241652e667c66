/*
 * Holds the detail of one content item and the pack it belongs to: chapters, price model, lock
 * state and several flag fields. Most fields are nullable and start as null, while the chapter
 * list and a few flags start with non-null defaults.
 */
package com.mitanor.qiye.common.bean

import com.mitanor.shukebase.bean.BuyBottomBean

class ContentSimpleDetail {
    var contentId : Int? = null
    var packId : Int? = null
    var packImage : String? = null
    var contentCover : String? = null
    var packTitle : String? = null
    var publisher : String? = null
    var summary : String? = null
    var packSummary : String? = null
    var packDescriptionHtml : String? = null
    var description : String? = null
    var author : String? = null
    var trialFlag : Int? = null
    var speaker : String? = null
    var speakerTitle : String? = null
    var contentTitle : String? = null
    var contentHtml : String? = null
    var commentTotal : Int? = null
    var readerTotalLabel: String? = null
    var isContentFavorite : Int ?= null // 0 是收藏 1是没有收藏
    var packSpeaker : String? = null
    /**
     * Starts as an empty list, so it is never null. PackChapter equality compares only chapterId,
     * so contains or remove on this list match chapters by id.
     */
    var list : MutableList<PackChapter> = mutableListOf()
    var priceModel : BuyBottomBean? = null
    var lockStatus : Int? = null
    var packType : Int ?= null
    var favoriteFlag : Int ?= null //收藏掉的标记
    var packContentTrialFlag : Int ?= null //区分是否可以听的标记
    var contentObjectType : Int ?= null //是否是音频的标记
    var certificateFlag : Int? = 0 //内容是否有证书的标记 0 否 1 是
    /**
     * Unlike the other flags this one is non-null, so it reads 0 when no value is set.
     */
    var campaignFlag : Int = 0 //活动标记位 0 无活动 1 有活动
    var certificateShowFlag : Int ?= 0 //显示证书的标记 0 是进度条 1 是添加证书
    var campaignIcon : String? = null //活动的url 后缀
}
