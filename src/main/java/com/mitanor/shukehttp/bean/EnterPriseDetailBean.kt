/*
 * Serializable wrapper around a single nullable material bean.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class EnterPriseDetailBean: Serializable {

    var material : MaterialBean? = null

}
