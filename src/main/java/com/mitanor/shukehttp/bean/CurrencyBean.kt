/*
 * Holds an optional list of message beans, null until assigned.
 */
package com.mitanor.shukehttp.bean

class CurrencyBean {
    var messages: List<MessageBean>? = null
}
