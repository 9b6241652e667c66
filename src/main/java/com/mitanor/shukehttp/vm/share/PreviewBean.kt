/*
 * Serializable holder of a share type, key id and anonymous flag.
 */
package com.mitanor.shukehttp.vm.share

import java.io.Serializable

class PreviewBean : Serializable {
    var shareType = 3

    var keyId = 0

    //是否匿名 1是 0否
    var isAnonymous: Int = 0
}
