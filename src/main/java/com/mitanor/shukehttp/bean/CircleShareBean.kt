/*
 * Fields are mutable so the detail screen can set id after the share data arrives; id defaults to
 * 0 until then.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Share data of a feel-circle post, handed to the app's share dialog through a CC call. id is the
 * post id, which the detail screen fills in before sharing.
 */
class CircleShareBean : Serializable {
    var id: Int = 0
    var title: String? = null
    var description: String? = null
    var shareUrl: String? = null
    var image: String? = null
}
