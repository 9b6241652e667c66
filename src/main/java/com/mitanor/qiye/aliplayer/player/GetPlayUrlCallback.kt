/*
 * Handles a play-URL response by caching it on the PlayInfo and then passing the token, video id
 * and URLs to the caller's callback. When no callback was given, playback goes through the
 * player's own callback if one is set, and otherwise through toPlay with force.
 */
package com.mitanor.qiye.aliplayer.player

import com.mitanor.base.mvvm.ApiException
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.shukebase.bean.PlayUrlBean
import com.mitanor.shukebase.bean.StsToken
import com.mitanor.shukehttp.retrofit.RetrofitCallback

/** 获取播放地址 */
class GetPlayUrlCallback(private val playInfo: PlayInfo, private val playInstance: PlayInstance, private val callback: ((StsToken?, String, String, String) -> Unit)?, private val force: Boolean) : RetrofitCallback<PlayUrlBean>() {
    override fun onError(apiException: ApiException) {
    }

    override fun onSuccess(data: PlayUrlBean) {
        // The bean is stored before any branch runs, so every path below sees it on playInfo.
        playInfo.playUrlBean = data
        // invoke returns Unit, which is non-null, so the run block executes only when callback is
        // null.
        callback?.invoke(data.stsToken, data.videoId, data.videoUrl, data.audioUrl) ?: kotlin.run {
            if (playInstance.aliPlayerCallback != null) {
                playInstance.aliPlayerCallback?.invoke(playInfo, playInstance.playingQueue, playInstance.isAudio)
            } else {
                playInstance.logPlayingQueue("toPlay 558")
                playInstance.toPlay(playInfo, playInstance.isAudio, force, playInstance.playingQueue)
            }
        }
    }
}
