/*
 * Maps one balance spending record: the three integer fields are codes read as their comments
 * list, while names, amount and creation time stay as text.
 */
package com.mitanor.shukehttp.bean

/**
 * One balance spending.
 */
class OutlayListBean {
    /**
     * 1 purchase, 2 withdrawal, 3 gold coin recharge, 4/5 yearly membership bought/renewed,
     * 6/7 monthly membership bought/renewed.
     */
    var eventType: Int = 0
    var eventTypeName: String? = null
    var tagName: String? = null
    /**
     * 1 Alipay, 2 WeChat, 3 balance.
     */
    var paymentType: Int = 0
    /**
     * Audit state of a withdrawal: 0, 1 or 2.
     */
    var withdrawAuditStatus: Int = 0
    /**
     * Amount in yuan, kept as text.
     */
    var transferAmount: String? = null
    var createdAt: String? = null
}
