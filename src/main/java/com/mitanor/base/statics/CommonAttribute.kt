/*
 * Mutable holder of shared user and client fields for setCommonProperties. system_os defaults to
 * Android.
 */
package com.mitanor.base.statics

class CommonAttribute {
    var client_id: Int = 0
    var vip_type: String = ""
    var user_name: String = ""
    var mirror_id: String = ""
    var client_name: String = ""
    var union_mirror_id: String = ""
    var system_os: String = "Android"
}
