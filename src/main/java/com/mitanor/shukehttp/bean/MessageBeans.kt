/*
 * Wraps a nullable list of message categories, which stays null until assigned.
 */
package com.mitanor.shukehttp.bean

class MessageBeans {
    var customerMessageCategoryVOS: List<CustomerMessageCategoryVOSBean>? = null
}
