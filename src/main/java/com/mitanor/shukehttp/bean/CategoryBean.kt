/*
 * Wraps a list of categories in a single object.
 */
package com.mitanor.shukehttp.bean

class CategoryBean {
    var categories: List<CategoryItemBean>? = null
}
