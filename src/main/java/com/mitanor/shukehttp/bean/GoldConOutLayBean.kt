/*
 * Wraps a nullable list of GoldCoinConsumeListBean, which stays null until a list is assigned.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class GoldConOutLayBean : Serializable {
    var goldCoinConsumeList: List<GoldCoinConsumeListBean>? = null

}
