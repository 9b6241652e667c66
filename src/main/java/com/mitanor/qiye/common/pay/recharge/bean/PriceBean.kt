/*
 * Holds a gold text, an rbm amount with its text, and a selection flag.
 */
package com.mitanor.qiye.common.pay.recharge.bean

class PriceBean {
    var gold: String = ""
    var rbm: Long = 0L
    var rbmText: String = ""
    var isSelect: Boolean = false
}
