/*
 * Favorite records list, empty by default, with a separately set total.
 */
package com.mitanor.shukehttp.bean

class FavoriteReadBookBean{
    var favorites:List<RecordListBean> = arrayListOf()
    var total:Int = 0
}
