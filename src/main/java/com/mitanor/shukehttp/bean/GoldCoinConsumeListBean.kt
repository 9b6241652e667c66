/*
 * Serializable holder of one spending row; consumeType carries the raw code listed below, and
 * goldCoinAmount is a whole number of coins.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * One gold coin spending (GoldConOutLayBean.goldCoinConsumeList).
 */
class GoldCoinConsumeListBean : Serializable {
    /**
     * 1 课程, 2 课时, 3 书籍, 4 年费会员, 5 续费年费会员, 6 书单, 7 月费会员, 8 续费月费会员, 9 课单
     */
    var consumeType: Int = 0
    /**
     * Title of what was bought.
     */
    var consumeObjectName: String? = null
    var goldCoinAmount: Int = 0
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    var createdAt: String? = null
}
