/*
 * Plain holder; shareImageStatus defaults to 0, which reads as still generating until the server
 * reports otherwise.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * The share picture of one medal (MedalPicBean.achievement). The picture is made on the server:
 * shareImageStatus 0 or 1 means it is still being generated, 2 means shareImage holds its URL.
 */
class AchievementBean : Serializable {
    var shareImage: String? = null
    var shareImageStatus: Int = 0
}
