/*
 * Runs the membership purchase screen. It fills a two-column privilege grid and a notice list from
 * fixed MemberPrivilege data, shows the user's name, avatar and membership status from
 * preferences, and asks MemberVM for the products. The yearly product it gets back is stored and
 * handed to PayDialogFragment when the pay button is tapped. PayVM results close the loading
 * dialog, and successful purchases post a BuyEvent and refresh the status. A scroll listener fades
 * in the header background and switches the title and back icon between light and dark.
 */
package com.mitanor.qiye.personal.member

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.ColorUtils
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.StatusUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.bean.ProductsResult
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.main.member.MemberNoticeAdapter
import com.mitanor.qiye.main.member.MemberPrivilege
import com.mitanor.qiye.main.member.MemberPrivilegeAdapter
import com.mitanor.qiye.ui.mvvm.PayDialogFragment
import com.mitanor.qiye.ui.mvvm.PayVM
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import kotlinx.android.synthetic.main.activity_member.*
import org.greenrobot.eventbus.EventBus

@TaBrowse("page_vip_buy")
class MemberActivity : ThemeBaseActivity() {

    private val vm: MemberVM by lazy { getActivityViewModel(MemberVM::class.java) }

    private val payVm: PayVM by lazy { getActivityViewModel(PayVM::class.java) }

    /**
     * Stays null until vm.productsResult emits, so a pay tap before the products load puts null
     * into the dialog's "yearProduct" argument.
     */
    private var yearProductsBean: ProductsResult.ProductsBean? = null
    private val memberAdapter by lazy {
        MemberPrivilegeAdapter()
    }
    private val noticeAdapter by lazy {
        MemberNoticeAdapter()
    }


    override fun initView() {
        rvNotice.layoutManager = LinearLayoutManager(this)
        rvNotice.adapter = noticeAdapter
        rv.layoutManager = GridLayoutManager(this, 2)
        rv.adapter = memberAdapter
        // Both lists come from static MemberPrivilege data, not from the products request.
        noticeAdapter.setNewData(MemberPrivilege.memberNotice3)
        memberAdapter.setNewData(MemberPrivilege.privilege3)
        // The partner image is only visible when AppUtils.isBuddy() is true.
        imgPartner.visibility = if (AppUtils.isBuddy()) View.VISIBLE else View.GONE
        setUserInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member
    }

    override fun observe() {
        payVm.setActivity(this)
        // Each error or result observer here dismisses the shared BrivaRioDialogUtils dialog, so
        // no outcome leaves it showing.
        vm.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()

        }
        payVm.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        // On success a BuyEvent(true) goes to EventBus subscribers, then setUserInfo re-reads
        // preferences; the status text changes only if those preferences were already updated
        // elsewhere.
        payVm.payResult.observe(this) {
            BrivaRioDialogUtils.dismiss()
            EventBus.getDefault().post(BuyEvent(true))
            setUserInfo()
        }
        payVm.payErrorResult.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
        // Same handling as payResult, with an added success toast.
        payVm.skPayResult.observe(this) {
            BrivaRioDialogUtils.dismiss()
            EventBus.getDefault().post(BuyEvent(true))
            UIUtils.showToast("购买成功")
            setUserInfo()
        }

        vm.productsResult.observe(this) {
            // Only the yearly member entry is used; it is kept for the pay dialog and shown as
            // title and price.
            yearProductsBean = it.yearMemberInfo
            tvPayTitle.text = it.yearMemberInfo.productTitle
            yearPrice.text = it.yearMemberInfo.paymentAmountStr.toString()
        }
    }

    /**
     * Alpha 00 makes the status bar background fully transparent, so the header shows through.
     */
    override val statusBgColor: Int get() {
        return ColorUtils.parseColor("#00ffffff")
    }

    override fun initListener() {
        addScrollListener()
        imgBack.clickNoRepeat {
            finish()
        }
        btPay.clickNoRepeat {
            val payDialogFragment = PayDialogFragment()
            val bundle = Bundle()
            // The yearly product goes to the dialog as a Serializable argument under the key
            // "yearProduct".
            bundle.putSerializable("yearProduct", yearProductsBean)
            payDialogFragment.arguments = bundle
            payDialogFragment.show(supportFragmentManager, "pay_dialog")
        }
    }

    /**
     * The response arrives through the productsResult observer set up in observe.
     */
    override fun loadData() {
        vm.getProducts()
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    /**
     * 设置用户信息
     */
    @SuppressLint("SetTextI18n")
    private fun setUserInfo() {
        // All shown user data comes from PrefUtils, not from either view model.
        val avatar = PrefUtils.getString("customerAvatar")
        val customerName = PrefUtils.getString("customerName")
        val endTime = PrefUtils.getString("expiredTime")
        tvName.text = customerName

        // VIP types 1 and 2 show a normal expiry line and 3 shows a trial one, for example endTime
        // "2030-01-01" becomes "VIP会员2030-01-01到期". An empty endTime leaves the status blank, and
        // any other type shows the expired text.
        val statusInfo = when (AppUtils.getVipType()) {
            1, 2 -> {
                if (!TextUtils.isEmpty(endTime)) "VIP会员$endTime" + "到期" else {
                    ""
                }
            }

            3 -> {
                if (!TextUtils.isEmpty(endTime)) "体验VIP会员$endTime" + "到期" else {
                    ""
                }
            }

            else -> {
                "会员已过期"
            }
        }

        tvMemberStatus.text = statusInfo

        // With no stored avatar, the default user mipmap is used.
        ImageUtils.loadImageCircle(
            imgHead,
            avatar, ImageOptions(0, R.mipmap.brivario_ui_user_default)
        )
    }

    private fun addScrollListener() {
        // This is a pixel threshold, so it scales with screen density.
        val height = DensityUtil.dip2px(140f)
        nestedScrollView.setOnScrollChangeListener { _: NestedScrollView, _, scrollY, _, _ ->
            if (scrollY < height) {
                // In the top half the title and back icon are white with light status-bar text.
                // Beyond it they switch to black with dark status-bar text.
                if (scrollY < height / 2) {
                    tvTitle.setTextColor(UIUtils.getColor(R.color.white))
                    imgBack.setImageResource(R.mipmap.brivario_ui_back_white)
                    StatusUtil.setStatusColor(
                        this,
                        true,
                        false,
                        statusBgColor
                    )

                } else {
                    tvTitle.setTextColor(UIUtils.getColor(R.color.black))
                    imgBack.setImageResource(R.mipmap.brivario_ui_back_black)
                    StatusUtil.setStatusColor(
                        this,
                        true,
                        true,
                        statusBgColor
                    )
                }

                // The extra 80 keeps alpha below 1. If 140dp is 420px, scrollY 210 gives 210/500 =
                // 0.42, and the largest handled scrollY of 419 gives about 0.84.
                val alpha = scrollY.toFloat() / (height + 80)
                vBack.alpha = alpha
            }
        }
    }
}
