/*
 * Serializable wrapper around a list of circle message items.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class CircleMessageBean : Serializable {
    var messages: List<CircleMessageItemBean>? = null
}
