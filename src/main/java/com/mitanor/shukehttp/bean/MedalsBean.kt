/*
 * One medal entry whose id, categoryId and active fields are each 0 until set.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class MedalsBean : Serializable {

    var id: Int = 0
    var categoryId: Int = 0
    var active: Int = 0

}
