/*
 * Groups the home book list and the tab list; both are nullable.
 */
package com.mitanor.qiye.enterprise.main.home.bean

class HomeInfoBean {
    var booklist: ClientHomeBookListBean? = null
    var tabList: MutableList<HomeTabBean>? = null
}
