/*
 * Serializable share explanation text with a list of URL strings.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable
import java.util.ArrayList

class ShareFriendBean: Serializable {
    var customerShareExplain: String = ""
    var urlList: List<String> = ArrayList()
}
