package com.mitanor.qiye.personal.category

import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.bean.CollegeBean
import com.mitanor.qiye.common.bean.CollegeListBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PersonalCommonRepo {

    // Returns a Flow that emits the college category list once;
    // a missing list is emitted as an empty one.
    //
    // 返回一个发射学院分类列表的 Flow，列表缺失时发射空列表。
    fun getPackCategoryList(): Flow<MutableList<CollegeBean>> = flow {
        // The flowOn(Dispatchers.IO) below moves this lookup and the request onto the IO
        // dispatcher, whatever context the collector uses.
        val service = RetrofitManager.getApiService(CommonApi::class.java)
        val response =service.getCategory()
        // If the response or its data is null, this throws NullPointerException and the flow fails
        // without emitting; only a null academies list becomes an empty list.
        val collegeListBean: CollegeListBean = response?.data!!
        val cate: MutableList<CollegeBean>? = collegeListBean?.academies?.toMutableList() ?: mutableListOf()
        // 通过 flow builder 函数在 IO 调度器线程中来运行此方法.
        emit(cate!!)
    }.flowOn(Dispatchers.IO)
}
