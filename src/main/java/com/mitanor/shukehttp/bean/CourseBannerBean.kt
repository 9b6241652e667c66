/*
 * Holds a Boolean flag, false by default, and a nullable list of SlidesBean entries.
 */
package com.mitanor.shukehttp.bean

class CourseBannerBean {

    var isErrorFlag: Boolean = false
    var slides: List<SlidesBean>? = null
}
