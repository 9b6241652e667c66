/*
 * Holds the player screen's state as LiveData and hands each request to PlayerRepo together with
 * the LiveData that should receive its result. The repo also gets this ViewModel's coroutine scope
 * and the base class's errorLiveData. Most requests use the current playInfo's contentId as an
 * Int, so they do nothing until playInfo has a value. getPlayInfo needs showingQueue to be set
 * first, because it sends along the queue's clientType. getPlayList either builds the queue from
 * downloaded records on a background pool and sets it on the UI thread, or asks the repo for the
 * list by pack id or content id.
 */
package com.mitanor.qiye.aliplayer.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.base.utils.CommonUtil
import com.mitanor.base.utils.ThreadManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.shukebase.bean.PlayBean
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukehttp.bean.MindMap
import com.mitanor.shukehttp.bean.NoteDetail
import com.mitanor.shukehttp.bean.PPTDetail
import com.mitanor.shukehttp.bean.PackContentItem

class PlayerVM : BaseViewModel() {
    private val repo = PlayerRepo(viewModelScope, errorLiveData)
    var playInfo = MutableLiveData<PlayInfo>()
    val collectResult = MutableLiveData<Boolean>()
    val dialogType = MutableLiveData<Int>()
    val packItemList = MutableLiveData<List<PackContentItem>>()
    val showingQueue = MutableLiveData<PlayerQueue>()
    val noteDetail = MutableLiveData<NoteDetail>()
    val mindMap = MutableLiveData<MindMap>()
    val pptDetail = MutableLiveData<PPTDetail>()
    val addState = MutableLiveData<Boolean>()
    val isAudio = MutableLiveData<Boolean>()
    val playInfoError = MutableLiveData<ApiException>()
    var playInfoIndex = -1
    var toPlayForError = false// 请求播放地址是否是因为播放出错
    fun collectContent() {
        // If playInfo or its contentId is null, no request is made and collectResult keeps its old
        // value; the same guard applies to the similar methods below.
        this.playInfo.value?.contentId?.toInt()?.let { repo.collectContent(it, collectResult) }
    }

    fun unCollectContent() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.unCollectContent(it, collectResult) }
    }

    fun getPackContentList() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.getPackContentList(it, packItemList) }
    }

    fun loadNoteDetail() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.getNoteDetail(it, noteDetail) }
    }

    fun loadMindMap() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.getMindMap(it, mindMap) }
    }

    fun getPPTDetail() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.getPPTDetail(it, pptDetail) }
    }

    fun addBookshelf() {
        this.playInfo.value?.contentId?.toInt()?.let { repo.addBookshelf(it, addState) }
    }

    fun getPlayInfo(contentId: Int) {
        // Without a showingQueue nothing is requested, and neither playInfo nor playInfoError
        // changes. This ViewModel itself is passed to the repo as the last argument.
        showingQueue.value?.let {
            repo.getPlayInfo(contentId, it.clientType,
                playInfo, playInfoError, this)
        }
    }

    fun getPlayList() {
        val queue = showingQueue.value
        // -2 为本地已下载队列
        if (queue != null && queue.queueType == -2) {
            // The download database is read on a short-task pool, not on the calling thread.
            ThreadManager.getInstance().createShortPool().excute {
                MusicBeanDaoHelper.getInstance().normalBooksByDownloadForUser.map {
                    PlayBean().apply {
                        contentId = it.content_id?.toInt()
                        contentObjectType = 0
                        title = it.contentTitle
                        // audioDuration is multiplied by 1000 before formatting, so 90 becomes
                        // 90000.
                        durationLabel = CommonUtil.stringForTime(it.audioDuration.toInt() * 1000)
                    }
                }.toMutableList().let { list ->
                    UIUtils.runOnUiThread {
                        // apply changes the existing queue object in place, and assigning it back
                        // notifies observers. If showingQueue was cleared in the meantime, it
                        // stays null and the list is dropped.
                        showingQueue.value = showingQueue.value?.apply {
                            this.queue = list
                        }

                    }
                }

            }
        } else {
            val info = this.playInfo.value
            // With no playInfo, no list is requested.
            if (info != null) {
                // A pack is listed by its packId, anything else by its contentId. For example,
                // isPack with packId 12 requests list 12.
                val pId =
                    if (info.isPack) info.packId?.toInt()
                    else info.contentId?.toInt()
                // A missing id falls back to 0.
                repo.getPlayList(pId ?: 0, showingQueue)
            }
        }

    }

    fun toStatic(event: String) {
        //  量化事件统计
    }

    /**
     * Values published through dialogType.
     */
    companion object {
        //dialogType
        const val DIALOG_TYPE_NONE = 0
        const val DIALOG_TYPE_WIFI = 1
        const val DIALOG_TYPE_PAY = 2
        const val DIALOG_TYPE_MORE = 3
        const val DIALOG_TYPE_AUDIO_LIST = 4
        const val DIALOG_TYPE_PACK = 5
        const val DIALOG_TYPE_NOTE = 6
        const val DIALOG_TYPE_PPT = 7
        const val DIALOG_TYPE_MIND = 8
        const val DIALOG_TYPE_TIMING = 9
        const val DIALOG_TYPE_SPEED = 10
        const val DIALOG_TYPE_RESOLUTION = 11
        const val DIALOG_TYPE_DLNA = 12
        const val DIALOG_TYPE_INTRODUCE = 13

    }
}
