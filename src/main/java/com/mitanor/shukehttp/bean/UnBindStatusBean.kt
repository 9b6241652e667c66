/*
 * Holds a single unBandStatus flag, which is false until it is set.
 */
package com.mitanor.shukehttp.bean

class UnBindStatusBean {

    var unBandStatus: Boolean = false
}
