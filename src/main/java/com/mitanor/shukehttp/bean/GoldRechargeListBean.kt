/*
 * Wraps a nullable list of CoinsProductDTOListBean, which stays null until a list is assigned.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class GoldRechargeListBean : Serializable {
    var coinsProductDTOList: List<CoinsProductDTOListBean>? = null

}
