/*
 * Holds one shared constant: lists are paged at 30 items.
 */
package com.mitanor.shukehttp

object ApiConstants {
    /**
     * 列表分页页面大小
     */
    const val PAGE_SIZE = 30
}
