/*
 * Groups nullable lists of course packs and course contents together.
 */
package com.mitanor.shukehttp.bean

//课包及课程内容

class SchoolBagBean {
    var packs: List<SchoolPacksBean>? = null
    var contents: List<SchoolContentsBean>? = null
}
