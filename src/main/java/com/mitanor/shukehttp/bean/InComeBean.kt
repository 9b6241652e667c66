/*
 * Page wrapper holding a nullable list of IncomeListBean rows, one per income.
 */
package com.mitanor.shukehttp.bean

/**
 * One page of balance incomes; the list stays null when the response has none.
 */
class InComeBean {
    var incomeList: List<IncomeListBean>? = null
}
