/*
 * Loads the learning record screen's data. One public call starts two separate requests through
 * BaseRepo's launch: one to CommonApi for the learning detail and one to EnterpriseApi for the
 * record info. Each success block posts the response's data field into the LiveData the caller
 * passed in.
 */
package com.mitanor.qiye.enterprise.learningrecord

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.enterprise.api.EnterpriseApi
import com.mitanor.qiye.enterprise.learningrecord.bean.LearningRecordInfo
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

/**
 * @ Description：学习记录
 */
class LearningRepo(coroutineScope: CoroutineScope,
                   errorLiveData: MutableLiveData<ApiException>) : BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 学习记录
     */
    fun getLearningRecord(learningDetailLiveData: MutableLiveData<LearningDetailBean>,
                          learningRecordInfoLiveData: MutableLiveData<LearningRecordInfo>) {
        // Each call fills only its own LiveData, and nothing here links or orders the two results.
        getDetail(learningDetailLiveData) // 获取学习详情
        getList(learningRecordInfoLiveData) // 获取学习列表
    }

    /**
     * 获取学习详情
     */
    private fun getDetail(learningDetailLiveData: MutableLiveData<LearningDetailBean>) {
        launch({
            RetrofitManager.getApiService(CommonApi::class.java)
                .getLearningDetail().data
        }, {
            // postValue may be called off the main thread, and LiveData delivers the value to
            // observers on the main thread.
            learningDetailLiveData.postValue(it)
        })
    }

    /**
     * 获取学习列表
     */
    private fun getList(learningRecordInfoLiveData: MutableLiveData<LearningRecordInfo>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .getLearningRecordInfo().data
        }, {
            learningRecordInfoLiveData.postValue(it)
        })
    }

}
