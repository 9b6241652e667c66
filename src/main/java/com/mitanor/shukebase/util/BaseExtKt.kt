/*
 * Sums each MusicBean's fileSize into a running total and emits a result for every element. Each
 * total is formatted, wrapped twice by FontUtils.cssTitle and parsed as HTML, so sizes 10, 20 and
 * 30 give totals 10, 30 and 60. An empty list emits nothing. The work runs on the io scheduler and
 * results arrive on the main thread.
 */
package com.mitanor.shukebase.util

import android.text.Html
import android.text.Spanned

import com.mitanor.base.utils.FontUtils
import com.mitanor.base.utils.SDCardUtils
import com.mitanor.shukebase.db.MusicBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 已占用空间
 */
fun List<MusicBean>.occupySpace(): Observable<Spanned> {
    val musicBeanList = this
    // This is read once, on the calling thread, when the method is called, and not again for each
    // emission.
    val availableExternalMemorySize =
        SDCardUtils.formatFileSize(SDCardUtils.getAvailableExternalMemorySize(), false)
    return Observable.fromIterable(musicBeanList).map { it.fileSize }
        .scan { t1, t2 -> t1 + t2 }// 相加
        .map { return@map SDCardUtils.formatFileSize(it, false) }
        .map {
            return@map FontUtils.cssTitle(
                it,
                "已占用$it, 剩余可用空间${availableExternalMemorySize}",
                "#E1B86C"
            )
        }
        .map {
            return@map Html.fromHtml(
                FontUtils.cssTitle(
                    availableExternalMemorySize,
                    it,
                    "#E1B86C"
                )
            )
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
