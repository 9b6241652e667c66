/*
 * Base for module beans that carry an optional extra payload typed T.
 */
package com.mitanor.qiye.personal.moduleitem.bean

open class BaseModuleBean<T> {
    //额外信息
    var extra: T? = null
}
