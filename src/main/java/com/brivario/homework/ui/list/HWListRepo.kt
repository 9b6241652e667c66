/*
 * Loads one page of assignment records from the homework API and posts it to caller-owned
 * LiveData. The request runs inside the base repository's launch, and its second lambda receives
 * the response data. A footer state is then derived from the page size and the lastRecordId cursor
 * sent with the request.
 */
package com.brivario.homework.ui.list

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.brivario.homework.api.HWApi
import com.brivario.homework.bean.AssignmentRecord
import com.brivario.homework.bean.RecordBean

import kotlinx.coroutines.CoroutineScope

class HWListRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 获取作业列表
     * @param params 请求参数
     * @param assignmentLiveData 列表数据
     * @param result 列表尾部状态
     */
    fun getAssignmentList(params: Map<String, String>, assignmentLiveData: MutableLiveData<RecordBean>, result: MutableLiveData<Int>) {
        launch({
            RetrofitManager.getApiService(HWApi::class.java).getList(params).data
        }, { baen ->
            assignmentLiveData.postValue(baen)
            // The footer check reuses the request cursor, so params is expected to carry
            // lastRecordId as an integer string.
            foot(baen.assignmentRecords, params["lastRecordId"], result)
        })
    }

    // 判断列表尾部布局
    fun foot(
        list: List<AssignmentRecord>?, lastCommentId: String?, footLiveData: MutableLiveData<Int>
    ) {
        list?.let {
            if (lastCommentId!!.toInt() == 0 && list.size == 0) {
                footLiveData.value = 100
            }
            // A size that is not a multiple of 30 (for example 12) gives 200, and so does an empty
            // page after a nonzero cursor; an empty first page gives only 100, and exactly 30
            // records set nothing.
            if (list.size % 30 != 0 || (lastCommentId.toInt() > 0 && list.size == 0)) {
                footLiveData.value = 200
            }
        }

    }

}
