/*
 * Turns favorite records into display items for collect lists, tagging each with a content type
 * and keeping the source record in extra.
 */
package com.mitanor.qiye.enterprise.collect.common

import com.mitanor.shukehttp.bean.RecordListBean

class CollectContentBean {

  var isManage: Boolean = false
  var isSelect: Boolean = false

  /**
   * Stays -1 until collect2Content assigns BOOK, PACK or CLASSROOM.
   */
  var contentType: Int = -1

  var coverUrl: String? = null

  var contentTitle: String? = null

  var author: String? = null

  var extra: RecordListBean? = null

  companion object {
    const val BOOK = 1
    const val PACK = 2
    const val CLASSROOM = 3

    fun collect2Content(
      type: Int,
      list: List<RecordListBean>
    ): MutableList<CollectContentBean> {
      // Keeps input order and copies favoriteTitle, favoriteImage and favoriteSummary into title,
      // cover and author; an empty list yields an empty mutable list.
      return list.map {
        CollectContentBean().apply {
          this.contentType = type
          this.contentTitle = it.favoriteTitle
          this.coverUrl = it.favoriteImage
          this.author = it.favoriteSummary
          this.extra = it
        }
      }.toMutableList()
    }
  }

}
