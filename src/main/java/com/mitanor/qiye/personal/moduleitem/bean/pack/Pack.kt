/*
 * Builds card display models for course packs from several server beans. Each companion factory
 * creates a new Pack and copies only the fields that its source provides, so every other field
 * keeps its default (null, false, 0 or ""). The factories for full pack data share one pricing
 * rule, where the app version and per-price flags decide which price text is shown. The camp, pack
 * list, short video and last-learn factories fill small, different subsets for their own card
 * layouts.
 */
package com.mitanor.qiye.personal.moduleitem.bean.pack

import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.bean.PackInfoVO
import com.mitanor.qiye.personal.bean.PackSearchBean
import com.mitanor.qiye.personal.moduleitem.bean.BaseModuleBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.PackSimpleIBean

class Pack<T> : BaseModuleBean<T>{

    var coverUrlV: String? = null//封面
    var coverUrlH: String? = null//封面
    var title: String? = null//标题
    var describe: String? = null//描述
    var author: String? = null//作者
    var position: String? = null//岗位
    var tag: String? = null
    var tip: String? = null
    /**
     * Only transfer and transferPack set this, from the caller's argument; all other factories
     * leave it false.
     */
    var showTag = false//展示tag
    var nowPrice: String? = null//当前价格
    var originalPrice: String? = null//原价
    var packlist: MutableList<PackInfoVO>? = null//课程包列表
    /**
     * A null source flag becomes 0, so readers of this never see null.
     */
    var labelFlag = 0//课程列表标签
    var label: String = ""
    /**
     * Only transferByCamp fills this; every other factory leaves it empty.
     */
    var enrollLabel: String = ""


    constructor() : super()

    companion object {
        // Maps a PackSimpleIBean; it has the same field mapping as the PackSearchBean overload
        // below.
        fun <T> transfer(pack: PackSimpleIBean, showTag: Boolean): Pack<T> =
                Pack<T>().apply {
                    coverUrlV = pack.packCover
                    coverUrlH = pack.packImage
                    title = pack.packTitle
                    describe = pack.packSummary
                    author = pack.packSpeaker
                    position = pack.speakerTitle
                    tip = pack.readerTotal
                    tag = pack.tag
                    this.showTag = showTag
                    // In the QiYe version, showPrice is used as it is; otherwise rmbPrice is shown
                    // only when rmbPriceFlag is exactly 1, so a flag of 0 gives "".
                    nowPrice = if (AppInfoUtil.isQiYeVersion()) {
                        pack.showPrice
                    } else {
                        if (1 == pack.rmbPriceFlag) pack.rmbPrice else ""
                    }
                    // The original price ignores the app version and depends only on its own flag,
                    // for example flag 1 gives rmbOriginPrice and any other value gives "".
                    originalPrice = if (1 == pack.rmbOriginPriceFlag) pack.rmbOriginPrice else ""
                    labelFlag = pack.labelFlag ?: 0
                    label = pack.label ?: ""
                }

        fun <T> transfer(pack: PackSearchBean, showTag: Boolean): Pack<T> =
                Pack<T>().apply {
                    coverUrlV = pack.packCover
                    coverUrlH = pack.packImage
                    title = pack.packTitle
                    describe = pack.packSummary
                    author = pack.packSpeaker
                    position = pack.speakerTitle
                    tip = pack.readerTotal
                    tag = pack.tag
                    this.showTag = showTag
                    nowPrice = if (AppInfoUtil.isQiYeVersion()) {
                        pack.showPrice
                    } else {
                        if (1 == pack.rmbPriceFlag) pack.rmbPrice else ""
                    }
                    originalPrice = if (1 == pack.rmbOriginPriceFlag) pack.rmbOriginPrice else ""
                    labelFlag = pack.labelFlag ?: 0
                    label = pack.label ?: ""
                }
        // Copies amount and originAmount with no flag or version check, unlike the pack factories.
        fun <T> transferByCamp(pack: HomeModuleItem): Pack<T> =
                Pack<T>().apply {
                    coverUrlH = pack.cover
                    title = pack.title
                    nowPrice = pack.amount
                    originalPrice = pack.originAmount
                    enrollLabel = pack.enrollLabel ?: ""
                }

        fun <T> transferPack(module: HomeModuleItem, showTag: Boolean): Pack<T> =
                Pack<T>().apply {
                    coverUrlV = module.packCover
                    coverUrlH = module.packImage
                    title = module.packTitle
                    describe = module.packSummary
                    author = module.packSpeaker
                    position = module.speakerTitle
                    tip = module.readerTotal
                    tag = module.tag
                    this.showTag = showTag
                    nowPrice = if (AppInfoUtil.isQiYeVersion()) {
                        module.showPrice
                    } else {
                        if (1 == module.rmbPriceFlag) module.rmbPrice else ""
                    }
                    originalPrice = if (1 == module.rmbOriginPriceFlag) module.rmbOriginPrice else ""
                    labelFlag = module.labelFlag ?: 0
                    label = module.label ?: ""
                }

        fun <T> transferPacklist(data: HomeModuleItem): Pack<T> =
                Pack<T>().apply {
                    title = data.packListTitle
                    // Joins the two labels with a middle dot, for example labels A and B give
                    // "A·B".
                    describe = "${data.packListAmountLabel}·${data.totalReadLabel}"
                    packlist = data.packInfoVOList
                }

        // packCover goes to the horizontal cover and packImage to the vertical one, the reverse of
        // the other factories; packTitle is stored as author, with the video title as title.
        fun <T> transferShortVideo(pack: HomeModuleItem): Pack<T> = Pack<T>().apply {
            coverUrlH = pack.packCover
            coverUrlV = pack.packImage
            title = pack.shortVideoTitle
            author = pack.packTitle
        }

        fun <T> transferLastLearn(pack: HomeModuleItem): Pack<T> = Pack<T>().apply {
            coverUrlV = pack.cover
            title = pack.title
            // A type of 0 is tagged as a book, and any other value is tagged as a course.
            tag = when (pack.type) {
                0 -> {
                    "书籍"
                }
                else -> {
                    "课程"
                }
            }
        }
    }

}
