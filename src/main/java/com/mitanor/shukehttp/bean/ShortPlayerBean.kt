/*
 * Holds one short video entry with its pack details; only select is mutable, so it can be toggled
 * in place.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

data class ShortPlayerBean(
    val id: Int,
    val packCover: String,
    val packId: Int,
    val packImage: String,
    val packTitle: String,
    var select: Boolean = false,
    val shortVideoTitle: String,
    val videoKey: String,
    val videoUrl: String
) : Serializable
