/*
 * Extends the base list with a head-count preview flag and its message.
 */
package com.brivario.feelcircle.bean

import com.mitanor.shukebase.bean.base.BeanList

class EnterpriseBeanList<T> : BeanList<T>() {
    var checkPortAmount : Boolean = false // 是否展示人数预览 默认false
    var portAmountMsg : String = "" // 人数
}
