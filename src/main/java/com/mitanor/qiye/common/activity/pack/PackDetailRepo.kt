/*
 * Loads a pack's detail and chapter pages, toggles its collected state, marks its certificate read
 * and fetches certificate detail. The LiveData methods give launch a request lambda and a second
 * lambda that receives that request's data and sets the caller's LiveData. getPackDetail fills
 * packList with page 1, and getPackList later adds further pages to the value already there.
 */
package com.mitanor.qiye.common.activity.pack

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.bean.ContentSimpleDetail
import com.mitanor.qiye.common.bean.PackChapter
import com.mitanor.shukebase.bean.base.BeanList
import com.mitanor.shukehttp.bean.CertificateData
import com.mitanor.shukehttp.retrofit.RetrofitManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PackDetailRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

		/**
		 * 获取指定证包内容列表
		 * @param id Int
		 * @param pageNum Int
		 * @param packList MutableLiveData<BeanList<PackChapter>>
		 */
		fun getPackList(id: Int, pageNum: Int, packList: MutableLiveData<BeanList<PackChapter>>) {
			launch({
				RetrofitManager.getApiService(CommonApi::class.java)
					.getPackList(id, pageNum).data
			}, {
				val result = BeanList<PackChapter>().apply {
					this.pageNum = it.pageNum
				}
				// Page 1 replaces the list outright; any other page is merged into the current
				// packList value, or into an empty list if there is none.
				val resultList = if (pageNum == 1) {
					it.list
				} else {
					val incoming = it.list.toMutableList()
					(packList.value?.list?.toMutableList() ?: arrayListOf()).apply {
						// If the last held chapter equals the first incoming one, its items and
						// lastPageFlag move into the held chapter, so a chapter split across pages
						// stays one entry: held [A(3)] plus incoming [A(2), B] gives [A(5), B].
						if (isNotEmpty() && incoming.isNotEmpty()) {
							last().let { firstChapter ->
								when (firstChapter) {
									incoming[0] -> {
										incoming.removeAt(0).let { resultFirst ->
											firstChapter.list.addAll(resultFirst.list)
											firstChapter.lastPageFlag = resultFirst.lastPageFlag
										}
									}
									else -> {}
								}
							}
						}
						addAll(incoming)
					}
				}
				result.list = resultList
				packList.value = result
			})
		}

		fun getPackDetail(
			id: Int,
			packSimpleDetail: MutableLiveData<ContentSimpleDetail>,
			packList: MutableLiveData<BeanList<PackChapter>>,
		) {
			launch({
				RetrofitManager.getApiService(CommonApi::class.java)
					.getPackDetail(id, 1).data
			}, {
				packSimpleDetail.value = it
				// Page 1 of the chapter list comes from the detail response, so a later
				// getPackList call should start at page 2.
				packList.value = BeanList<PackChapter>().apply {
					pageNum = 1
					list = it.list
				}
			})
		}

		/**
		 * 收藏证包
		 * @param id Int
		 * @param collectResult MutableLiveData<Boolean>
		 */
		fun collectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
			launch({
				RetrofitManager.getApiService(CommonApi::class.java)
					.collectPack(id, id).data
			}, {
				collectResult.value = true
			})
		}

		/**
		 * 取消收藏证包
		 * @param id Int
		 * @param collectResult MutableLiveData<Boolean>
		 */
		fun unCollectContent(id: Int, collectResult: MutableLiveData<Boolean>) {
			launch({
				RetrofitManager.getApiService(CommonApi::class.java)
					.unCollectPack(id, id).data
			}, {
				collectResult.value = false
			})
		}

    /**
     * 设置已读
     * @param packId Int
     */
    fun setCertificateRead(packId: Int): Flow<Any> {
        // The flow is cold: the request runs on the IO dispatcher each time it is collected.
        return flow {
            emit(
                RetrofitManager.getApiService(CommonApi::class.java)
                .setCertificateRead(packId).data
            )
        }.flowOn(Dispatchers.IO)
    }

		/**
		 * The same cold flow on IO as setCertificateRead, emitting the certificate data once per
		 * collection.
		 */
		fun getCertificateDetail(packId: Int): Flow<CertificateData> {
			return flow {
				emit(RetrofitManager.getApiService(CommonApi::class.java)
					.getCertificateDetail(packId).data)
			}.flowOn(Dispatchers.IO)
		}

}
