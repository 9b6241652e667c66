/*
 * Shows a membership reminder strip built from the personal_vip_layout_main layout. Its text,
 * button label and visibility come from the expiry time and the current time, read in seconds from
 * AppInfoUtil. Construction inflates the layout and sets a click handler that routes with the key
 * "C_vip_buy", and setData runs again on every window visibility change. The four time cases are
 * checked first and the QiYe-version check comes last, so the text and status are still written
 * before the strip is hidden.
 */
package com.mitanor.qiye.personal.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat

class VIPLayoutHome : ConstraintLayout {
    /**
     * Only kept for the getter and setter; nothing in this class reads it.
     */
    private var staticLocation: String? = null
    private var status = ""

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    companion object {
        const val SECOND_OF_DAY = 86400L //24*60*60
    }

    fun getStaticLocation() = staticLocation

    fun setStaticLocation(staticLocation: String?) {
        this.staticLocation = staticLocation
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.personal_vip_layout_main, this)
        clickNoRepeat {
            IntentUtil.routerKey(context, "C_vip_buy")
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        setData()
    }

    fun setData() {
        val expiredTime = AppInfoUtil.getExpiredTimeSecond()
        val nowTime = AppInfoUtil.getCurrentTimeSecond()
        when {
            // 【正常使用范围，暂不展示】到期前天数大于15天
            // 【到期前状态】到期前天数在0-15天之间时显示，显示给用户"会员剩余{0-15}天到期"
            expiredTime > nowTime && (expiredTime - nowTime <= 15 * SECOND_OF_DAY) -> {

                val beforeDays =
                    (expiredTime - nowTime) / SECOND_OF_DAY

                findViewById<TextView>(R.id.tvVipDes).text =
                    "会员剩余${if (beforeDays != 0L) beforeDays else 1}天到期"
                findViewById<TextView>(R.id.tvRenew).text = "立即续费"
                visibility = View.VISIBLE
                status = "soon"
            }
            // 【到期后状态】到期后天数在0-60天之间显示，显示给用户"会员已过期{1-60}天"
            expiredTime < nowTime && (nowTime - expiredTime <= 60 * SECOND_OF_DAY) -> {
                val afterDays =
                    (nowTime - expiredTime) / SECOND_OF_DAY
                findViewById<TextView>(R.id.tvVipDes).text =
                    "会员已过期${if (afterDays != 0L) afterDays else 1}天"
                findViewById<TextView>(R.id.tvRenew).text = "立即续费"
                visibility = View.VISIBLE
                status = "end"
            }
            // 【到期后状态，且大于60天】到期后天数大于60天，显示“140+课程免费学，330+书籍免费听”
            expiredTime < nowTime && (nowTime - expiredTime > 60 * SECOND_OF_DAY) -> {
                findViewById<TextView>(R.id.tvVipDes).text = "140+课程免费学，330+书籍免费听"
                findViewById<TextView>(R.id.tvRenew).text = "开通会员"
                visibility = View.VISIBLE
                status = "none"
            }
            else -> {
                visibility = View.GONE
                status = "exists"
            }
        }

        // 开通了企业版的时候，任何时候都不显示
        if (AppInfoUtil.isQiYeVersion()) {
            visibility = View.GONE
            return
        }
    }

}
