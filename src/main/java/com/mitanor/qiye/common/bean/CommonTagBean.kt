/*
 * Generic tag with a selection flag and an optional payload of type T.
 */
package com.mitanor.qiye.common.bean

class CommonTagBean<T> {
    var tag : String ?= null
    var isSelect : Boolean = false
    var extra: T ?= null
}
