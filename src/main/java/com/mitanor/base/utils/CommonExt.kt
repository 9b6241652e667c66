/*
 * Extensions for null-or-empty list checks and for formatting integer durations as two-digit
 * minutes and seconds text.
 */
package com.mitanor.base.utils

import java.util.Formatter

/**
 * 判断list是否为空的扩展.
 */
fun List<Any>?.isListEmpty() = this == null || this.isEmpty()

/** The same check for callers that pass the list: `isListEmpty(list)`. */
@JvmName("isListEmptyOf")
fun isListEmpty(list: List<Any>?) = list.isListEmpty()

/**
 * Unlike isListEmpty, T may be nullable, so lists such as List<String?> are accepted.
 */
fun <T> List<T>?.isGpListEmpty() = this == null || this.isEmpty()

/**
 *  秒 - 转时间格式的扩展
 */
fun Int.s2StringTime(): String {
    val total = 1000 * this
    val totalSeconds = total / 1000
    val seconds = totalSeconds % 60
    // Hours are dropped: 3725 gives minutes 62 % 60 = 2 and seconds 5, so "02:05".
    val minutes = totalSeconds / 60 % 60

    return Formatter().format("%02d:%02d", minutes, seconds).toString()
}

/**
 *  毫秒 - 转时间格式的扩展
 */
fun Int.ms2StringTime(): String {
    val totalSeconds = this / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60

    return Formatter().format("%02d:%02d", minutes, seconds).toString()
}


/**
 * Divides by 3600, so 7200 gives "2".
 */
fun Int.milliSecondToHour() = ((this / 60 / 60)).toString()

fun Int.milliSecondToMinute() = ((this / 60) % 60).toString()
