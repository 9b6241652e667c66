/*
 * Shows the result screen after a shelf product purchase, using a hint fetched from the server,
 * and lets one button route onward. initView reads the ShelfProduct from the "keyValue" extra,
 * wires the back and check buttons, and asks the presenter for the hint. The presenter answers
 * with either showShelfSuccessHint, which fills the texts and stores the route, or showError,
 * which only toasts.
 */
package com.mitanor.qiye.domain.payment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.mitanor.qiye.R
import com.mitanor.qiye.base.BaseActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukehttp.bean.ShelfProduct
import com.mitanor.shukehttp.bean.ShelfProductSuccessHintBean

import kotlinx.android.synthetic.main.activity_charge_status.*

class ChargeStatusActivity : BaseActivity<ChargeStatusContract.View, ChargeStatusPresenter>(),
    ChargeStatusContract.View {
    // Set in initView from the intent. The cast throws if the extra is missing or of another type.
    private lateinit var shelfContract: ShelfProduct

    override fun initView(savedInstanceState: Bundle?) {
        bar.setOnBackClick {
            finish()
        }
        bar.setTitle("一书一课")
        shelfContract = intent.getSerializableExtra("keyValue") as ShelfProduct
        check.setOnClickListener {
            // Routes with the values from the last hint; before a hint arrives, actionType is -1
            // and actionContent is uninitialised, so tapping does nothing.
            if (!::actionContent.isInitialized) return@setOnClickListener
            IntentUtil.routeApp(this, actionType, actionContent)
            finish()
        }
        // The request is sent last, after the check listener is already in place.
        presenter.getShelfSuccessHint(this, shelfContract.id)
    }

    override fun initPresenter(): ChargeStatusPresenter {
        return ChargeStatusPresenter()
    }

    override fun getContext(): Context {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_charge_status
    }

    // Stays -1 until showShelfSuccessHint stores the hint's action type.
    private var actionType = -1
    private lateinit var actionContent: String
    override fun showShelfSuccessHint(bean: ShelfProductSuccessHintBean) {
        status.text = bean.successHint
        des.text = bean.hint
        check.text = bean.buttonTitle
        // detail is changed only when there is a message. Otherwise it keeps the layout's own
        // visibility.
        if (!TextUtils.isEmpty(bean.message)) {
            detail.visibility = View.VISIBLE
            detail.text = bean.message
        }
        actionContent = bean.actionContent
        actionType = bean.actionType
    }

    // actionContent stays uninitialised after an error, so the check button keeps doing nothing.
    override fun showError(code: Int, error: String) {
        showToast(error)
    }
}
