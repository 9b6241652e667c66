/*
 * Holds the ad list as a nullable, mutable list of AdBean.
 */
package com.mitanor.qiye.enterprise.main.home.bean

class AdListBean {
    var advertList: MutableList<AdBean>? = null
}
