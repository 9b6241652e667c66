/*
 * Holds the learning record screen's two LiveData objects and hands both to a lazily built
 * LearningRepo that shares viewModelScope and errorLiveData.
 */
package com.mitanor.qiye.enterprise.learningrecord

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningRecordInfo
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean

class LearningRecordVM : BaseViewModel() {

    private val learningRepo by lazy {
        LearningRepo(this.viewModelScope, this.errorLiveData)
    }

    val learningDetailLiveData = MutableLiveData<LearningDetailBean>()
    val learningRecordInfoLiveData = MutableLiveData<LearningRecordInfo>()

    fun getLearningRecord() {
        // The activity observes these same instances, so whatever the repository sets on them
        // reaches the screen.
        learningRepo.getLearningRecord(learningDetailLiveData, learningRecordInfoLiveData)
    }
}
