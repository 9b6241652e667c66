/*
 * Fetches player data from CommonApi through BaseRepo.launch and publishes each result into a
 * MutableLiveData that the caller passes in, so the caller owns the observable state. Each method
 * gives launch a block that makes the network call and a block that writes the result; getPlayInfo
 * and addBookshelf also give a block for failures. getPlayInfo merges two calls into one PlayInfo,
 * sets its download state from MusicBeanDaoHelper records, and on most errors falls back to a
 * stored local record. getPlayList and getPlayInfo read the current player queue, so it must hold
 * a value before they are called.
 */
package com.mitanor.qiye.aliplayer.ui

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.log
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.common.bean.convertPlayInfo
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukehttp.bean.MindMap
import com.mitanor.shukehttp.bean.NoteDetail
import com.mitanor.shukehttp.bean.PPTDetail
import com.mitanor.shukehttp.bean.PackContentItem
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PlayerRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 获取全局播放列表
     *
     * @param packId 音频列表对应的课程ID
     * @param showingQueue 全局播放列表
     */
    fun getPlayList(packId: Int = 0, showingQueue: MutableLiveData<PlayerQueue>) {
        launch({
            log("getPlayList 播放页面 202")
            // showingQueue.value and its queueType must be non-null here, otherwise the !! throws
            // inside the request block.
            RetrofitManager.getApiService(CommonApi::class.java)
                .getPlayListSuspend(showingQueue.value?.queueType!!, packId).data
        }, { playList ->
            showingQueue.value = showingQueue.value?.apply {
                queue = playList.list
                this.packId = packId
            }
        })
    }


    /**
     * 获取音频播放信息
     *
     * @param contentId 节目ID
     * @param clientType 节目类型
     * @param playInfo 音频播放对象
     * @param playInfoError 音频获取错误对象
     */
    fun getPlayInfo(
        contentId: Int,
        clientType: Int,
        playInfo: MutableLiveData<PlayInfo>,
        playInfoError: MutableLiveData<ApiException>,
        vm: PlayerVM
    ) {

        launch({
            val commonApi = RetrofitManager.getApiService(CommonApi::class.java)
            // vm.showingQueue must already hold a value, since its entryType is sent with this
            // request.
            val playInfo =
                commonApi.getPlayInfoSuspend(
                    contentId,
                    clientType,
                    vm.showingQueue.value!!.entryType
                )
                    .data
            // The play URLs are fetched only after the first call returns, and are attached to the
            // same object so the success block receives a single PlayInfo.
            playInfo.playUrlBean =
                commonApi.getPlayUrlsSuspend(contentId, clientType)
                    .data
            playInfo
        }, { res ->
            if (res.hasAudio) {
                // Download state is set only for audio that is not contentType 3 and has
                // lockStatus above 0: 3 when the local record is downloaded, 2 when a record
                // exists but downLoadStatus is 0 or less, 1 when there is no record.
                if (res.contentType != 3 && res.lockStatus > 0) {
                    MusicBeanDaoHelper.getInstance().getDataByContentIdForUser(contentId.toString())
                        ?.let {
                            if (it.downLoadStatus > 0) {
                                res.downloadState = 3
                                // The stored song_uri becomes the local URL; nothing is set if
                                // playUrlBean is null.
                                res.playUrlBean?.audioLocalUrl = it.song_uri
                            } else {
                                res.downloadState = 2
                            }
                        } ?: let {
                        res.downloadState = 1
                    }
                }
            }
            // priceModel.type becomes 1 for packs and 0 otherwise; a null priceModel is skipped.
            if (res.isPack) {
                res.priceModel?.let {
                    it.type = 1
                }
            } else {
                res.priceModel?.let {
                    it.type = 0
                }
            }
            playInfo.value = res
        }, { error ->
            when (error.errorCode) {
                // These error codes and 695 to 697 go straight to playInfoError without checking
                // local storage.
                20006, 20009 -> {
                    playInfoError.value = error
                }
                695, 696, 697 -> {
                    playInfoError.value = error
                }
                else -> {
                    // For any other error, a stored record is converted and published as a normal
                    // result with downloadState 3 or 2 by the same rule as above; only if no
                    // record exists is the error published.
                    MusicBeanDaoHelper.getInstance()
                        .getDataByContentIdForUser(contentId.toString())?.let {
                            val fileInfo = it.convertPlayInfo(true)
                            fileInfo.downloadState = if (it.downLoadStatus > 0) {
                                3
                            } else {
                                2
                            }
                            playInfo.value = fileInfo
                        } ?: let {
                        playInfoError.value = error
                    }
                }
            }
        })
    }

    /**
     * 获取专辑内容
     * @param contentId 专辑ID
     * @param packItemList 列表数据
     */
    fun getPackContentList(
        contentId: Int,
        packItemList: MutableLiveData<List<PackContentItem>>
    ) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .getPackItemList(contentId).data
        }, {
            packItemList.value = it.list
        })
    }

    /**
     * The same id is sent as both arguments. collectResult is set only on success, so on failure
     * it keeps its previous value.
     */
    fun collectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .collectContent(id, id).data
        }, {
            collectResult.value = true
        })
    }

    /**
     * False here means the content is no longer collected, and this is set only when the call
     * succeeds.
     */
    fun unCollectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .unCollectContent(id, id).data
        }, {
            collectResult.value = false
        })
    }

    /**
     * The response data is published unchanged; the mind map and PPT methods below follow the same
     * pattern.
     */
    fun getNoteDetail(id: Int, noteDetail: MutableLiveData<NoteDetail>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .getNoteDetail(id).data
        }, {
            noteDetail.value = it
        })
    }

    fun getMindMap(id: Int, mindMap: MutableLiveData<MindMap>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .getMindMap(id).data
        }, {
            mindMap.value = it
        })
    }

    fun getPPTDetail(id: Int, pptDetail: MutableLiveData<PPTDetail>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .getPPT(id).data
        }, {
            pptDetail.value = it
        })
    }

    fun addBookshelf(id: Int, addState: MutableLiveData<Boolean>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .addBookshelf(id).data
        }, {
            addState.value = true
        }, {
            // addState becomes false on failure, so observers see either outcome.
            addState.value = false
        })
    }

}
