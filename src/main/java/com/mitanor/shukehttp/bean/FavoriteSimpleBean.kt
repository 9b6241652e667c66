/*
 * Serializable holder for a single favorite count, zero by default.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class FavoriteSimpleBean: Serializable{

    /**
     *
     * 返回收藏数
     */
    var favoriteNumber: Int = 0
}
