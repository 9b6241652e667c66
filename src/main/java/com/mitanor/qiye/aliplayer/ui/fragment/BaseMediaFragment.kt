/*
 * Base for player content fragments that share PlayerVM and can move playback on to the next item
 * in the showing queue.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.aliplayer.ui.PlayerVM

/**
 * 播放内容fragment基类。主要负责切换下一个播放内容
 * */
abstract class BaseMediaFragment : BaseVmFragment() {
    protected lateinit var vm: PlayerVM
    override fun initViewModel() {
        vm = getActivityViewModel(PlayerVM::class.java)
    }

    open fun clickNext() {
        // No-op without play info; a missing queue is passed as an empty list.
        vm.playInfo.value?.let { playInfo ->
            val list = vm.showingQueue.value?.queue ?: arrayListOf()
            val nextContent = PlayInstance.getNextContent(list, playInfo)
            vm.getPlayInfo(nextContent)
        }
    }
}
