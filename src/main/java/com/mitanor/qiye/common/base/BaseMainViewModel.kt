package com.mitanor.qiye.common.base

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.BaseViewModel

/**
 * Main Activity ViewModel
 *
 */
open class BaseMainViewModel : BaseViewModel() {
    /**
     * 播放条状态
     */
    val playBarStatus = MutableLiveData<Boolean>()
}
