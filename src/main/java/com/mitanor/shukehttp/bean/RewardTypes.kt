/*
 * Serializable list of reward type codes, starting as an empty list.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 获得的奖励类型
 *
 */
class RewardTypes : Serializable {
    var rewardTypes: List<Int> = ArrayList()
}
