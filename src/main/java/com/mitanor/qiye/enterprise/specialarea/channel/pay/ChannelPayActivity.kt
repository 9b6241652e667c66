/*
 * Shows a channel's detail, lets the user pick a channel coupon and confirm spending one to
 * activate or renew the channel, then checks the order and navigates on. loadData asks
 * ChannelPayVM for the detail, and the detail observer fills the views and picks a default coupon.
 * The pay button opens a confirm dialog that calls payForChannel. payResult waits a delay from the
 * server before checking the order. checkPayResult shows a result dialog on the first check and
 * navigates on later checks. selectCoupon, title and outTradeNo carry state between these steps,
 * and id and payType come in as injected parameters.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.isListEmpty
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.ChannelCoupeItemBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ChannelPayActivity : ThemeBaseActivity() {

    /**
     * Channel id, sent with every VM request and used when opening the content list.
     */
    @CyParam
    var id: Int = 0

    private val ivOption: ImageOptions by lazy { ImageOptions(R.mipmap.default_circle,R.mipmap.default_circle) }
    /**
     * Set to the first coupon when the detail loads, and replaced after the coupon dialog is
     * clicked. Its id goes to payForChannel, and 0 is sent when it is null.
     */
    private var selectCoupon: ChannelCoupeItemBean? = null
    val vm: ChannelPayVM by lazy { getActivityViewModel(ChannelPayVM::class.java)}

    /**
     * 100 is treated as a purchase and 200 as a renewal in getToastTip. It is also the result
     * dialog's dialogType unless the order is processing.
     */
    @CyParam
    private var payType: Int = 0
    private var title: String? = null      //页面标题 返回时进去内容列表用
    var outTradeNo: String? = null  //查询订单时使用

    override fun initView() {
        // ivOption is lazy, so the radius set here is on the same instance used for logo loads in
        // the detail observer.
        ivOption.radius = 4
    }

    override fun observe() {
        vm.errorLiveData.observe(this) {
            UIUtils.showToast(it.errorMessage)
            // Re-enables the button that the confirm listener disabled before paying.
            findViewById<Button>(R.id.btPay).isEnabled = true
        }
        vm.detail.observe(this) {
            if (!it.zoneCouponList.isListEmpty()) {
                // Clears isSelected on every coupon, then takes the first one as the default. An
                // empty or null list leaves the previous selectCoupon in place.
                selectCoupon = it.zoneCouponList?.map { bean ->
                    bean.isSelected = false
                    bean
                }?.toList()?.get(0)             //默认查找第一个
            }
            // Status 1 means processing, so the button is locked with a waiting message. Any other
            // status unlocks it.
            if (it.orderStatus == 1) {
                findViewById<Button>(R.id.btPay).text = "正在为您发放频道权益，请稍候"
                findViewById<Button>(R.id.btPay).isEnabled = false
            } else {
                findViewById<Button>(R.id.btPay).isEnabled = true
            }

            findViewById<CardView>(R.id.cvContent).isSelected = selectCoupon!=null //cv选中态
            findViewById<TextView>(R.id.tvCouponCount).text = "%s张可用".format(it.usableNum)

            it.zoneDetail?.let { detail ->
                ImageUtils.loadImageRadius(findViewById<ImageView>(R.id.ivLogo), detail.cover, ivOption)
                // Kept for go2ContentList. If zoneDetail is null, title stays unset.
                title = detail.title
                findViewById<TextView>(R.id.tvTitle).text = title
                findViewById<TextView>(R.id.tvBrief).text = detail.summary
                findViewById<TextView>(R.id.tvPeriod).text = detail.period
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                // Both activated and expired show the renewal title. Any other status shows the
                // channel title and hides the badge; INVISIBLE still keeps its space.
                when (detail.status) { //状态 1已激活，2过期
                    1 -> {
                        findViewById<CustomActionBar>(R.id.titlebar).setTitle("频道续费")
                        findViewById<TextView>(R.id.tvStatus).isSelected = true
                        findViewById<TextView>(R.id.tvStatus).text = "已激活"
                    }
                    2 -> {
                        findViewById<CustomActionBar>(R.id.titlebar).setTitle("频道续费")
                        findViewById<TextView>(R.id.tvStatus).isSelected = false
                        findViewById<TextView>(R.id.tvStatus).text = "已到期"
                    }
                    else -> {
                        findViewById<CustomActionBar>(R.id.titlebar).setTitle(title)
                        findViewById<TextView>(R.id.tvStatus).visibility = View.INVISIBLE
                    }
                }
            }
        }

        vm.payResult.observe(this) {
            outTradeNo = it.outTradeNo
            // Waits waitAdjustOrderMilliseconds before the first check, which is passed count 0.
            // On a timer error only the loading dialog is dismissed.
            Single.timer(it.waitAdjustOrderMilliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                     outTradeNo?.let { it2 ->
                           vm.checkPayForChannel(it2, id, 0)                             //延迟后查询一次订单
                     }
                }, { BrivaRioDialogUtils.dismiss() })
        }

        vm.checkPayResult.observe(this) {
            BrivaRioDialogUtils.dismiss()
            val pauResultTips = getPauResultTips()

            // The first check shows the result dialog, and status 1 forces dialogType 300. The
            // retry button sends the current checkCount back, so a reply with a count above 1 goes
            // to the else branch.
            if (it.checkCount <= 1) {//首次查询，弹出结果框
                val bundle = Bundle()
                if (it.orderStatus == 1) {
                    bundle.putInt("dialogType", 300)   //处理中状态单独处理
                } else {
                    bundle.putInt("dialogType", payType)
                }
                bundle.putString("date", pauResultTips)
                val dialog = ChannelResultDialogFragment()
                dialog.arguments = bundle
                dialog.setPayOnClick({
                    go2ContentList()
                }) {
                    outTradeNo?.let { it2 ->
                        BrivaRioDialogUtils.showLoading(this)
                        vm.checkPayForChannel(it2, id, it.checkCount)
                    }
                }
                dialog.show(supportFragmentManager, ChannelResultDialogFragment::class.java.name)
            } else {
                // Not opened: toast if payType is 100 or 200, then the content list. Otherwise
                // payType 100 goes to the channel list and renewals go to the content list.
                if (it.orderStatus == 0) {  //orderStatus 0未开通/ 1处理中/ 2已开通
                    getToastTip()?.let { it1 -> UIUtils.showToast(it1) }
                    go2ContentList()
                } else {
                    if (payType == 100) { //购买成功
                        IntentUtil.go2ChannelList(this)
                        finish()
                    } else { //续费成功
                        go2ContentList()
                    }
                }
            }
        }
    }

    private fun go2ContentList() {
        // RESULT_OK and the list screen only happen when a title was loaded. The activity finishes
        // in either case.
        title?.let {
            IntentUtil.go2ContentList(this, id, it)
            setResult(RESULT_OK)
        }
        finish()
    }

    private fun getToastTip(): String? {
        return when (payType) {
            100 -> "激活成功"
            200 -> "续费成功"
            else -> null
        }
    }

    private fun getPauResultTips(): String {
        // Built from the current LiveData values when the check result arrives.
        return vm.detail.value?.zoneDetail?.title + "权益有效期：\n" + vm.checkPayResult.value?.expiredTime
    }

    override fun initListener() {
        findViewById<CustomActionBar>(R.id.titlebar).setOnBackClick { finish() }

        // Both views share one no-repeat click handler, which dispatches by view id.
        setNoRepeatClick(findViewById<Button>(R.id.btPay), findViewById(R.id.cvContent)) {
            when (it.id) {
                R.id.btPay -> {//购买/激活
                    payCheck()
                }

                R.id.cvContent -> {
                    vm.detail.value?.let { detail ->
                        val channelCoupeDialog = ChannelCoupeDialogFragment(
                            detail.usableNum,
                            detail.zoneCouponList?: arrayListOf()
                        )
                        // After a click in the dialog, the selection is re-read from the
                        // isSelected flags and becomes null if none is flagged.
                        channelCoupeDialog.click = { selectCoupon = detail.zoneCouponList?.find { it.isSelected } }
                        channelCoupeDialog.show(supportFragmentManager,channelCoupeDialog::class.java.name)
                    }
                }
            }
        }
    }

    private fun payCheck() {
        vm.detail.value?.let { detail ->
            if (detail.usableNum == 0) {
                UIUtils.showToast("您没有可使用的频道券")
            } else {
                val payCheckDialog = PayCheckDialog()
                val bundle = Bundle()
                // Only status 1 uses renewal wording. Expired (2) and other statuses ask to
                // activate.
                val isRenew = 1 == detail.zoneDetail?.status
                val dialogTitle = if (isRenew) {
                    "您确定使用1张频道券来续费${detail.zoneDetail?.title}吗？"
                } else {
                    "您确定使用1张频道券来激活${detail.zoneDetail?.title}吗？"
                }
                bundle.putString("title", dialogTitle)

                payCheckDialog.arguments = bundle
                payCheckDialog.setDetermineClickListener {
                    // The button stays disabled until the error observer or a detail update with a
                    // status other than 1 enables it again.
                    findViewById<Button>(R.id.btPay).isEnabled = false
                    BrivaRioDialogUtils.showLoading(this)
                    vm.payForChannel(id, selectCoupon?.id?: 0)
                }
                payCheckDialog.show(supportFragmentManager, PayCheckDialog::class.java.name)
            }
        }
    }

    override fun loadData() {
        // The detail for this id starts the whole flow.
        vm.getChannelEnableDetail(id)
    }

    override fun getLayoutId(): Int = R.layout.activity_channel_pay
}
