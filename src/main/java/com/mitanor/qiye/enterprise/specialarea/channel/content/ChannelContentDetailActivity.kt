/*
 * Channel detail screen: it loads the detail through ChannelDetailVM on every resume, and one
 * decision, repeated in showDetail and in the button handler, picks the action: enter the channel,
 * authorize, activate or renew, or nothing. Loading is shown in loadData and closed when either
 * the detail or an error arrives. A successful return from the pay screen with request code 10086
 * posts ChannelStateChangeEvent and closes the page.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.DetailBean
import com.mitanor.qiye.enterprise.specialarea.channel.pay.ChannelResultDialogFragment
import com.mitanor.qiye.event.ChannelStateChangeEvent
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import kotlinx.android.synthetic.main.activity_channel_content_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * 频道详情: a channel that is not active (never activated, or expired). It shows the channel and
 * leads to authorization, activation or renewal; an active channel goes on to its content list.
 * Started by IntentUtil.go2ChannelItemDetail with the channel id under "id".
 */
class ChannelContentDetailActivity : ThemeBaseActivity() {

    /**
     * The channel id used for the detail request, the content list and the pay screen.
     */
    @CyParam
    private var id: Int = 0

    /**
     * lateinit, so initViewModel must run before observe, onResume or a tap uses vm; otherwise
     * access throws.
     */
    private lateinit var vm: ChannelDetailVM

    private val ivOption: ImageOptions by lazy {
        ImageOptions(R.mipmap.default_circle, R.mipmap.default_circle).apply { setRadius(4) }
    }

    override fun getLayoutId(): Int = R.layout.activity_channel_content_detail

    override fun initViewModel() {
        vm = getActivityViewModel(ChannelDetailVM::class.java)
    }

    override fun initView() {
        // Nothing can be done until the detail says which action applies.
        btActive.visibility = View.INVISIBLE
        tvTip.visibility = View.GONE
    }

    override fun observe() {
        // An error only closes the loading dialog; if no detail has arrived yet, the button stays
        // invisible.
        vm.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        vm.detail.observe(this) {
            BrivaRioDialogUtils.dismiss()
            showDetail(it)
        }
    }

    private fun showDetail(detail: DetailBean) {
        detail.zoneDetail?.let { zone ->
            ImageUtils.loadImageRadius(ivCover, zone.cover, ivOption)
            titlebar.setTitle(zone.title)
            tvTitle.text = zone.title
            tvBrief.text = zone.summary
            tvPeriod.text = zone.period
            tvStatus.visibility = View.VISIBLE
            // Status 1 and 2 are styled through isSelected; any other value, such as 0, hides the
            // label.
            when (zone.status) { //状态 1已激活，2过期
                1 -> {
                    tvStatus.isSelected = true
                    tvStatus.text = "已激活"
                }
                2 -> {
                    tvStatus.isSelected = false
                    tvStatus.text = "已到期"
                }
                else -> tvStatus.visibility = View.INVISIBLE
            }
        }
        // Runs even when zoneDetail is null, so the button still appears with a label chosen from
        // the other fields.
        btActive.visibility = View.VISIBLE
        btActive.isEnabled = true
        tvTip.visibility = View.GONE
        // The checks go in this order and the first match wins; initListener repeats the same
        // order so the label always matches what a tap does, and both must change together.
        // Example: status 2 with authorizationFlag 0 and a non-empty authUrl shows "去授权" before
        // any renewal; status 2 with orderStatus 1 and no pending authorization shows "立即续费";
        // status 0 with orderStatus 1 shows "立即激活".
        when {
            // Already active: the channel content is open.
            detail.zoneDetail?.status == 1 -> btActive.text = "进入频道"
            // The channel asks for an authorization first (authType 1: 授权渠道号).
            detail.authorizationFlag == 0 && !TextUtils.isEmpty(detail.authUrl) -> btActive.text = "去授权"
            detail.orderStatus == 1 -> btActive.text = if (detail.zoneDetail?.status == 2) "立即续费" else "立即激活"
            else -> {
                btActive.text = "暂不可激活"
                btActive.isEnabled = false
                tvTip.visibility = View.VISIBLE
                tvTip.text = "该频道当前不可激活，请联系企业管理员"
            }
        }
    }

    override fun initListener() {
        titlebar.setOnBackClick { finish() }
        btActive.clickNoRepeat {
            // Before the first detail arrives there is nothing to act on, so the tap is ignored.
            val detail = vm.detail.value ?: return@clickNoRepeat
            val zone = detail.zoneDetail
            // Same order as showDetail; the disabled fallback has no branch here, so a tap on it
            // does nothing.
            when {
                zone?.status == 1 -> {
                    zone.title?.let { title -> IntentUtil.go2ContentList(this, id, title) }
                    finish()
                }
                detail.authorizationFlag == 0 && !TextUtils.isEmpty(detail.authUrl) -> showAuthorization(detail)
                detail.orderStatus == 1 -> {
                    // 100 activates a new channel and 200 renews an expired one.
                    val payType = if (zone?.status == 2) ChannelResultDialogFragment.RENEW_TYPE else ChannelResultDialogFragment.ACTIVE_TYPE
                    IntentUtil.go2ActiviteChannel(this, id, payType)
                }
            }
        }
    }

    /**
     * The authorization dialog leads to the channel's authorization page; closing it does nothing.
     */
    private fun showAuthorization(detail: DetailBean) {
        val dialog = ChannelResultDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("dialogType", ChannelResultDialogFragment.AUTHORIZATION_TYPE)
        }
        dialog.setOnAuthorizationClick {
            // authUrl was checked to be non-empty before this dialog opens; the title falls back
            // to "授权" when the zone has none.
            IntentUtil.go2Web(this, detail.authUrl ?: "", detail.zoneDetail?.title ?: "授权")
        }
        dialog.show(supportFragmentManager, ChannelResultDialogFragment::class.java.name)
    }

    /**
     * The pay screen answers RESULT_OK once the channel is active and has opened its content
     * list; the channel lists are told to reload and this page closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code together with RESULT_OK acts; any other return leaves the page
        // open, and onResume reloads it.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(ChannelStateChangeEvent())
            finish()
        }
    }

    /**
     * Reloaded on every return, so an authorization made in the browser shows at once.
     */
    override fun onResume() {
        super.onResume()
        // Each resume, including the first after creation, sends a fresh request, and the observer
        // replaces the shown detail with the answer.
        vm.getChannelDetail(id)
    }

    override fun loadData() {
        // Only the loading dialog is shown here; the detail request itself is sent from onResume.
        BrivaRioDialogUtils.showLoading(this)
    }
}
