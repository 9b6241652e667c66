/*
 * Recharge screen for buying coins: price options sit in a three-column grid, payment methods in a
 * list below, and paying goes through RechargeVM and PayUtil. Tapping pay shows the paying overlay
 * and asks the view model for an order, and the observed result either ends at once or hands the
 * order to PayUtil for third-party payment. Completion comes back through the OnPayListener
 * callbacks or a PayResultEvent on EventBus; on success the saved trade number is checked with
 * checkPay, and that result opens a success or delay dialog. paying() and payEnd() switch the pay
 * button, progress row and click-blocking mask.
 */
package com.mitanor.qiye.common.pay.recharge

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.common.pay.dialog.PaySuccessDialog
import com.mitanor.qiye.common.pay.recharge.adapter.PayMethodAdapter
import com.mitanor.qiye.common.pay.recharge.adapter.PriceAdapter
import com.mitanor.qiye.common.pay.recharge.dialog.PayDelayDialog
import com.mitanor.qiye.pay.OnPayListener
import com.mitanor.qiye.pay.PayUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.event.PayResultEvent
import com.mitanor.shukehttp.bean.OrderPay
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.Decorate
import com.scwang.smartrefresh.layout.internal.ProgressDrawable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值页
 */
@TaBrowse("page_goldcoin_buy")
class RechargeActivity : ThemeBaseActivity(), OnPayListener {
    /**
     * lateinit: any use before initViewModel assigns it throws.
     */
    private lateinit var rechargeVM: RechargeVM
    private val adapter by lazy {
        PriceAdapter(this)
    }
    private val payMethodAdapter by lazy {
        PayMethodAdapter(this)
    }
    private val payUtil by lazy {
        PayUtil(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_recharge
    }

    override fun initViewModel() {
        rechargeVM = getActivityViewModel(RechargeVM::class.java)
    }

    override fun observe() {
        rechargeVM.coinsLiveData.observe(
            this
        ) {
            // The label takes the selected item's amountStr; an empty list is still submitted, but
            // the label is left unchanged.
            if (!it.isListEmpty()) {
                val bean = it.find { it1 -> it1.isSelect }
                findViewById<TextView>(R.id.tvPay).text = "确认支付${bean?.amountStr}"
            }
            adapter.submitList(it)
        }

        rechargeVM.payMethodLiveData.observe(
            this
        ) {
            payMethodAdapter.submitList(it)
            // Re-applied with the current price because payment methods can arrive after a price
            // is already selected.
            payMethodAdapter.switchSelectBalance(adapter.getSelectPrice())
        }

        rechargeVM.payResultLiveData.observe(
            this
        ) {
            // Only flag 0 together with payResult true skips third-party payment; a nonzero flag,
            // or flag 0 with a false result, both go to the else branch.
            if (it.payRequestFlag == 0 && it.payResult) {
                //0已支付已成功，这时候不需要请求第三方了，直接返回成功
                payEnd()
                showPaySuccessDialog()
            } else {
                //非0需要再次请求第三方支付以及查询支付状态
                currentOutTradeNo = it.outTradeNo
                payUtil.pay(rechargeVM.getSelectPayType(), OrderPay().apply {
                    outTradeNo = it.outTradeNo
                    payRequest = it.payRequest
                })
            }
        }

        rechargeVM.checkPayResultLiveData.observe(
            this
        ) { checkPayResultBean ->
            checkPayResultBean.payResult.let {
                handleCheckResult(it)
            }

        }

        rechargeVM.errorLiveData.observe(
            this
        ) { e ->
            payEnd()
        }

        rechargeVM.payErrorLiveData.observe(
            this
        ) { e ->
            payEnd()
            UIUtils.showToast("支付失败，请重试")
        }
    }

    private fun showPaySuccessDialog() {
        val dialog = PaySuccessDialog()
        val bundle = Bundle()
        bundle.putInt("type", 200)
        dialog.arguments = bundle
        dialog.setConfirm {
            finish()
        }
        dialog.show(supportFragmentManager, PaySuccessDialog::class.java.name)
    }

    /**
     * 检测支付结果
     * @param check Boolean
     */
    private fun handleCheckResult(check: Boolean) {
        if (check) {
            showPaySuccessDialog()
        } else {
            val dialog = PayDelayDialog()
            dialog.setDetermineListener {
                finish()
            }
            dialog.show(supportFragmentManager, PayDelayDialog::class.java.name)
        }
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so onEvent receives PayResultEvent only while
        // this activity is alive.
        EventBus.getDefault().register(this)

        findViewById<RecyclerView>(R.id.rvGold).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvGold).adapter = adapter
        findViewById<RecyclerView>(R.id.rvPayMethod).addItemDecoration(Decorate(0, 12))
        findViewById<RecyclerView>(R.id.rvPayMethod).adapter = payMethodAdapter

        val loadingDrawable = ProgressDrawable()
        loadingDrawable.setColor(UIUtils.getColor(R.color.white))
        findViewById<ImageView>(R.id.ivLoading).setImageDrawable(loadingDrawable)
        loadingDrawable.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat {
            this.finish()
        }

        // paying() runs first so the mask blocks further taps while the order request is in
        // flight.
        findViewById<TextView>(R.id.tvPay).clickNoRepeat {
            paying()
            rechargeVM.pay()
        }

        // 支付中遮罩，拦截点击
        findViewById<View>(R.id.vSpace).clickNoRepeat { }

        adapter.setOnSelected {
            // A null amount is passed as 0 for the balance switch.
            payMethodAdapter.switchSelectBalance(it.amount ?: 0L)
            findViewById<TextView>(R.id.tvPay).text = "确认支付${it.amountStr}"
        }
    }

    private fun paying() {
        findViewById<TextView>(R.id.tvPay).isGone = true
        findViewById<LinearLayout>(R.id.llPaying).isVisible = true
        findViewById<View>(R.id.vSpace).isVisible = true
    }

    private fun payEnd() {
        findViewById<TextView>(R.id.tvPay).isVisible = true
        findViewById<LinearLayout>(R.id.llPaying).isGone = true
        findViewById<View>(R.id.vSpace).isGone = true
    }


    override fun loadData() {
        rechargeVM.getPrice()
    }

    /**
     * Stays null until an order needs third-party payment; while null, paySuccess and onEvent
     * restore the UI but skip checkPay.
     */
    private var currentOutTradeNo: String? = null //当前充值单号

    /**
     * 第三方支付完成之后操作
     */
    override fun paySuccess() {
        payEnd()
        currentOutTradeNo?.let {
            rechargeVM.checkPay(it)
        }
    }


    /**
     * 支付结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payResult: PayResultEvent) {
        // Both branches restore the pay button; only a successful status goes on to the
        // server-side check.
        if (payResult.payStatus) {
            payEnd()
            currentOutTradeNo?.let {
                rechargeVM.checkPay(it)
            }
        } else {
            payEnd()
        }
    }

    /**
     * The message is ignored: unlike payErrorLiveData, no toast is shown, and only the UI is
     * reset.
     */
    override fun payFailed(msg: String?) {
        payEnd()
    }
}
