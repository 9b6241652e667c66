/*
 * Serializable holder for a nullable list of image URL strings.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class FeedBackPhotoBean : Serializable {

    /**
     *
     * 上传图片地址
     */
    var urls: List<String>? = null


}
