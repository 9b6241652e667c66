/*
 * Fetches the learning detail from the common API service, saves its learning points to
 * preferences, and posts the whole result to the LiveData the caller passes in. The coroutine
 * scope and error LiveData are handed to the base repository.
 */
package com.mitanor.qiye.personal.main.mine

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.enterprise.main.learn.bean.LearningDetailBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class PersonalMineRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {

    fun getLearningDetail(learningDetailLiveData: MutableLiveData<LearningDetailBean>) {
        launch({
            return@launch RetrofitManager.getApiService(CommonApi::class.java)
                .getLearningDetail().data
        }, {
            // The points are stored under the key learningPoint before the post, so preferences
            // already hold them when observers are notified.
            PrefUtils.setInt("learningPoint", it.learningPoints)
            learningDetailLiveData.postValue(it)
        })

    }

}
