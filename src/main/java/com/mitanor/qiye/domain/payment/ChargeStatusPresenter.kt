/*
 * Fetches the success hint for a shelf product through ApiService and passes the bean to the view,
 * or forwards the error code and message to showError. When no view is attached (mView is null),
 * the result is dropped.
 */
package com.mitanor.qiye.domain.payment

import android.app.Activity

import com.mitanor.qiye.base.BasePresenter
import com.mitanor.shukehttp.ApiService
import com.mitanor.shukehttp.bean.ShelfProductSuccessHintBean
import com.mitanor.shukehttp.callback.BaseHttpCallback

class ChargeStatusPresenter : BasePresenter<ChargeStatusContract.View>(), ChargeStatusContract.Presenter {
    override fun getShelfSuccessHint(act: Activity, shelfProductId: Int) {
        ApiService.getShelfSuccessHint(act, shelfProductId, object : BaseHttpCallback<ShelfProductSuccessHintBean>() {
            override fun onSuccess(t: ShelfProductSuccessHintBean) {
                mView?.showShelfSuccessHint(t)
            }

            override fun onError(errorCode: Int, errorMsg: String) {
                mView?.showError(errorCode,errorMsg)
            }

        })
    }
}
