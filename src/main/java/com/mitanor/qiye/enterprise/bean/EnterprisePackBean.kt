/*
 * Holds a nullable list of pack-list items; null means no list set.
 */
package com.mitanor.qiye.enterprise.bean

class EnterprisePackBean {
    var list: List<EnterprisePackListBean>? = null
}
