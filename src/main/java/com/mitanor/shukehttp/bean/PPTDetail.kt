package com.mitanor.shukehttp.bean

/**
 * Wraps a nullable list of PPTInfo entries, which stays null until assigned.
 */
class PPTDetail {
    var ppt: List<PPTInfo>? = null
}
