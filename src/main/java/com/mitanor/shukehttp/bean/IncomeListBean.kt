/*
 * eventType defaults to 0, so a row without a type does not get the eventType 1 wording; text
 * fields default to null.
 */
package com.mitanor.shukehttp.bean

/**
 * One balance income. For eventType 1 the row reads: 被 "clientName" 的 tagName eventTypeName.
 */
class IncomeListBean {
    var eventType: Int = 0
    var eventTypeName: String? = null
    var clientName: String? = null
    var tagName: String? = null
    /**
     * Amount in yuan, kept as text.
     */
    var transferAmount: String? = null
    var createdAt: String? = null
}
