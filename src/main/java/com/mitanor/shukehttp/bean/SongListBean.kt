/*
 * Wraps a nullable list of ContentBean items in a serializable holder.
 */
package com.mitanor.shukehttp.bean

import com.mitanor.shukebase.db.ContentBean

import java.io.Serializable

class SongListBean : Serializable {

    var playListVOList: List<ContentBean>? = null
}
