/*
 * Page wrapper holding a nullable list of GoldCoinIncomeListBean rows.
 */
package com.mitanor.shukehttp.bean

/**
 * One page of gold coin incomes; the list stays null when the response has none.
 */
class GoldIncomeBean {
    var goldCoinIncomeList: List<GoldCoinIncomeListBean>? = null
}
