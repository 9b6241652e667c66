/*
 * Wraps one page of spendings under outlayList for parsing.
 */
package com.mitanor.shukehttp.bean

/**
 * One page of balance spendings; the list stays null when the response has none.
 */
class OutLayBean {
    var outlayList: List<OutlayListBean>? = null
}
