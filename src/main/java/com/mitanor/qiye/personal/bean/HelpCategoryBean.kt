/*
 * Describes one help category with a Long id, a title, an icon and a description.
 */
package com.mitanor.qiye.personal.bean

class HelpCategoryBean {
    var categoryId: Long = 0L

    var title: String = ""

    var icon: String = ""

    var description: String = ""
}
