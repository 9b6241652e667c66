/*
 * Response body for a channel keyword search; the contents list is null by default.
 */
package com.brivario.search.bean

import com.mitanor.shukehttp.bean.ContentsItemBean

class SearchChannelListBean {
    var contentList: List<ContentsItemBean>? = null
}
