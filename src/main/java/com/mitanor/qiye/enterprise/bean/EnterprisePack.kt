/*
 * Holds display fields for one course pack, filled by either of two companion converters: one from
 * a pack-list item and one from a bag-pack item, each keeping its source in extra. The two paths
 * fill different fields. Only the pack-list path sets lockStatus, type, isFree and a real price.
 * Entries from the bag-pack path keep the defaults 0, 0, false and an empty price.
 */
package com.mitanor.qiye.enterprise.bean

import com.mitanor.shukehttp.bean.BagPackBean

class EnterprisePack<T> {
    var imgUrl: String? = null
    var packTitle: String? = null
    var packDes: String? = null
    var author: String? = null
    var authorTitle: String? = null
    var classHour: String = ""
    var packPrice: String = ""
    var lockStatus: Int = 0  //0-已经开放过期或者超期，1-永久开放,2-局部开放3-还没开放
    var packType: Int = 0    //课包类型（0代表是普通课包，1代表是会员课包）
    var type: Int = 0        //课包内容类型（0图文，1音频，2视频）
    var isFree: Boolean = false
    var publishData: String = ""
    var packTypeIcon: Int? = null
    var extra: T? = null

    companion object {
        /**
         * Null input gives an empty list; entries keep input order.
         */
        fun transByPackListBean(list: List<EnterprisePackListBean>?): List<EnterprisePack<EnterprisePackListBean>> {
            val resultList = ArrayList<EnterprisePack<EnterprisePackListBean>>()
            list?.let {
                for (bean in list) {
                    val book = EnterprisePack<EnterprisePackListBean>()
                    book.imgUrl = bean.packCover
                    book.packTitle = bean.packTitle
                    book.packDes = bean.packSummary
                    book.author = bean.packSpeaker
                    book.authorTitle = bean.speakerTitle
                    // For example, packAmount 12 gives "共12课时".
                    book.classHour = "共" + bean.packAmount.toString() + "课时"
                    book.packPrice = bean.rmbPrice
                    book.lockStatus = bean.lockStatus
                    book.packType = bean.packType
                    book.type = bean.type
                    // Only trialFlag 1 counts as free; any other value is not free.
                    book.isFree = bean.trialFlag == 1
                    // isPublished 0 shows the year and month with a publish suffix; any other
                    // value shows the waiting text.
                    book.publishData = if (bean.isPublished == 0) bean.publishYear + "-" + bean.publishMonth + "月发布" else "等待发布"
                    book.extra = bean
                    resultList.add(book)
                }
            }
            return resultList
        }

        /**
         * Same null and order handling as above, built with map and then copied to a mutable list.
         */
        fun transByBagPackListBean(list: List<BagPackBean>?): List<EnterprisePack<BagPackBean>> {
            return list?.map {
                val book = EnterprisePack<BagPackBean>()
                book.imgUrl = it.packCover
                book.packTitle = it.packTitle
                book.packDes = it.packDes
                book.author = it.speaker
                book.authorTitle = it.speakerTitle
                book.classHour = "共" + it.contentCount + "课时"
                book.packPrice = ""
                book.packType = it.packType
                book.publishData = ""
                book.extra = it
                book
            }?.toMutableList() ?: ArrayList()
        }
    }
}
