/*
 * Pairs the presenter's request for a shelf product's purchase-success hint with the view
 * callbacks that receive the hint, or an error code and message.
 */
package com.mitanor.qiye.domain.payment

import android.app.Activity

import com.mitanor.base.mvp.IBaseView
import com.mitanor.shukehttp.bean.ShelfProductSuccessHintBean

class ChargeStatusContract {
    interface Presenter {
        fun getShelfSuccessHint(act: Activity,shelfProductId: Int)

    }

    interface View : IBaseView {
        fun showShelfSuccessHint(bean: ShelfProductSuccessHintBean)
        fun showError(code: Int, error: String)
    }
}
