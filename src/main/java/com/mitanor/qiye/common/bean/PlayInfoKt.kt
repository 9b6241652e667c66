/*
 * Builds a PlayInfo from a stored MusicBean. It sets the pack type first, so the title mapping
 * follows isPack. Offline items lose their video flag. The result gets a new PlayUrlBean whose
 * only field set here is the local audio URL.
 */
@file:JvmName("PlayInfoKt")

package com.mitanor.qiye.common.bean

import android.text.TextUtils
import com.mitanor.shukebase.bean.PlayUrlBean
import com.mitanor.shukebase.db.MusicBean

fun MusicBean.convertPlayInfo(
    isOffline: Boolean
): PlayInfo {
    val bean = PlayInfo()
    // toInt throws NumberFormatException if content_id is not a decimal integer.
    bean.contentId = this.content_id?.toInt()
    bean.packId = this.packId.toInt()
    // A positive packId sets type 1, so isPack below sees it; without a pack the type stays null
    // and reads as -1.
    if (bean.packId ?: 0 > 0) {
        bean.contentObjectType = 1
    }
    bean.bookshelfFlag = this.bookshelfFlag
    if (bean.isPack) {
        bean.title = this.packTitle
        bean.packContentTitle = this.contentTitle
    } else {
        bean.title = this.contentTitle
    }
    bean.summary = this.summary
    bean.contentImage = this.contentImage
    bean.contentCover = this.contentCover
    bean.audioDuration = this.audioDuration?.toInt() ?: 0
    // Trial and full durations get the same value. The lock-dependent duration getters then return
    // the stored length whatever lockStatus is.
    bean.trialAudioDuration = this.audioDuration?.toInt() ?: 0
    bean.videoDuration = this.videoDuration?.toInt() ?: 0
    bean.trialVideoDuration = this.videoDuration?.toInt() ?: 0
    // An empty or null authorName falls back to author_name.
    if (TextUtils.isEmpty(this.authorName)) {
        bean.authorInfo = this.author_name
    } else {
        bean.authorInfo = this.authorName
    }
    bean.favoriteFlag = this.isContentFavorite?.toInt()
    bean.assignmentId = this.assignmentId
    bean.assignmentStatus = this.assignmentStatus
    bean.hasAudio = this.hasAudio
    bean.hasVideo = if (isOffline)  false else this.hasVideo
    bean.lockStatus = this.lockStatus
    bean.playUrlBean = this.playUrlBean
    var url =PlayUrlBean()
    url.audioLocalUrl = this.song_uri
    bean.playUrlBean = url
    return bean
}
