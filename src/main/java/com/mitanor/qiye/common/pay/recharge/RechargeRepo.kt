/*
 * Wraps the coin-recharge network calls in Kotlin Flows for loading coin goods and payment
 * methods, placing a payment and querying its result. getPrice changes the fetched bean in place,
 * marking default selections and setting balance and icons on each payment method, then emits that
 * same bean. pay and checkPay emit the response data unchanged, with the upstream running on the
 * IO dispatcher.
 */
package com.mitanor.qiye.common.pay.recharge

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.qiye.R
import com.mitanor.qiye.api.CommonApi
import com.mitanor.qiye.common.pay.bean.PayMethodBean
import com.mitanor.qiye.common.pay.bean.PayResultBean
import com.mitanor.qiye.common.pay.recharge.bean.CoinsGoodsBean
import com.mitanor.qiye.common.pay.recharge.bean.CoinsPayBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class RechargeRepo : BaseRepo() {

    fun getPrice(): Flow<CoinsPayBean> {
        return flow {
            emit(RetrofitManager.getApiService(CommonApi::class.java).getCoinsInfo().data)
        }.map {
            // The helpers' returned lists are discarded; the bean carries their in-place changes
            // to the items.
            handleCoinsData(it.coinsGoodsList)
            handlePayData(it)
            it
        }
    }

    /**
     * 默认选中第二个商品，只有一个时选中第一个
     */
    private fun handleCoinsData(list: List<CoinsGoodsBean>?): List<CoinsGoodsBean> {
        if (!list.isListEmpty()) {
            // With three goods, index 1 is selected; with one, index 0.
            list?.get(if (list.size > 1) 1 else 0)?.isSelect = true
        }
        // A null list yields a new empty list.
        return list ?: mutableListOf()
    }

    private fun handlePayData(bean: CoinsPayBean): List<PayMethodBean> {
        return bean.paymentTypeList?.map {
            // Type 2 (WeChat, per the pay docs) is preselected.
            if (it.paymentType == 2) {
                it.isSelect = true
            }
            // A null account balance becomes 0.
            it.balance = bean.accountInventory ?: 0L
            it.balanceStr = bean.accountInventoryStr
            // Types outside 1–3 keep whatever icon they had.
            when (it.paymentType) {
                3 -> {
                    it.icon = R.mipmap.icon_balance
                }

                1 -> {
                    it.icon = R.mipmap.icon_ali_pay
                }

                2 -> {
                    it.icon = R.mipmap.icon_wx
                }
            }
            it
        }?.toMutableList() ?: mutableListOf()

    }

    /**
     * paymentType: 支付方式：1-支付宝，2-微信，3-余额
     */
    fun pay(params: Map<String, String>): Flow<PayResultBean> {
        return flow {
            emit(RetrofitManager.getApiService(CommonApi::class.java).pay(params).data)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 查询支付结果
     */
    fun checkPay(outTradeNo: String): Flow<PayResultBean> {
        return flow {
            emit(RetrofitManager.getApiService(CommonApi::class.java).checkPay(outTradeNo).data)
        }.flowOn(Dispatchers.IO)
    }
}
