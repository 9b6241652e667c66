/*
 * Serializable title and integer ID pair, defaulting to empty and 0.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ResultsBean : Serializable {
    var resultTitle: String = ""
    var resultId: Int = 0
}
