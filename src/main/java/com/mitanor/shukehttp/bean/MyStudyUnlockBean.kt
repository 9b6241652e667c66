/*
 * Holds one unlocked book or course from the response; type tells whether contentId or packId
 * names it, and expiredTime stays text.
 */
package com.mitanor.shukehttp.bean

/**
 * One unlocked book or course (NewestUnlockBean.customerUnlockedContents).
 */
class MyStudyUnlockBean {
    /**
     * 0 book (contentId), 1 course (packId)
     */
    var type: Int = 0
    var contentId: Int = 0
    var packId: Int = 0
    var title: String = ""
    var cover: String? = null
    var authorName: String? = null
    var unlockTypeLabel: String? = null
    var expiredTime: String? = null
}
