/*
 * Wraps two order API calls, fetching order info and submitting a payment, as cold Flows that each
 * emit one response's data field. Nothing runs until a collector subscribes, and then the request
 * executes on the IO dispatcher.
 */
package com.mitanor.qiye.common.pay.order

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.pay.bean.PayResultBean
import com.mitanor.qiye.common.pay.order.bean.OrderBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class OrderRepo : BaseRepo() {

    /**
     * Each collection sends a fresh request; exceptions from the call are not caught here and
     * reach the collector.
     */
    fun getOrderInfo(
        productParam: Int,
        shelfProductCode: String
    ): Flow<OrderBean> = flow {
        emit(
            RetrofitManager.getApiService(CommonApi::class.java)
                .getOrderInfo(productParam, shelfProductCode).data
        )
    }.flowOn(Dispatchers.IO)

    fun pay(params: Map<String, String>): Flow<PayResultBean> = flow {
        emit(
            RetrofitManager.getApiService(CommonApi::class.java)
                .pay(params).data
        )
    }.flowOn(Dispatchers.IO)

}
