/*
 * Holds a nullable list of favorite records plus a total, zero by default.
 */
package com.mitanor.qiye.enterprise.collect.common

import com.mitanor.shukehttp.bean.RecordListBean

class CollectBean {

  var favorites: List<RecordListBean>? = null
  var total: Int = 0

}
