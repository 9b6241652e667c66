/*
 * Pairs an unlock type code with a nullable list of unlocked contents.
 */
package com.mitanor.shukehttp.bean

class NewestUnlockBean {
    /**
     * 0 vip
     * 1 购买了的单课
     * 2 购买了的成长营
     * 3 学习进度
     */
    var type: Int = 0
    var customerUnlockedContents: List<MyStudyUnlockBean>? = null
}
