/*
 * Shows a membership reminder strip. Its text, button label and visibility come from the
 * membership expiry time and the current time, both read in seconds from AppInfoUtil. Each
 * constructor inflates the layout and sets a click handler that routes with the key "C_vip_buy".
 * setData picks one of four cases and runs again on every window visibility change. When
 * AppInfoUtil reports the QiYe version, the strip is hidden before either time is read.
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

/**
 * 会员模块：由到期时间判断，判断逻辑如下
 * 1：到期前天数在0-15天之间时显示，显示给用户"会员剩余{0-15}天到期"
 * 2：到期后天数在1-60天之间显示，显示给用户"会员已过期{1-60}天"
 * 3：到期后天数大于60天，显示“140+课程免费学，330+书籍免费听”
 * 1 2 3 点击以后，都跳转到购买会员界面
 * 4 到期前天数大于15天 不显示
 *
 * */
class VIPLayout : ConstraintLayout {
    /**
     * Only stored and returned through the getter and setter; setData never reads it.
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
        /**
         * Divisor that turns a difference in seconds into whole days; the integer division drops
         * any remainder.
         */
        const val SECOND_OF_DAY = 86400L //24*60*60
    }

    fun getStaticLocation() = staticLocation

    fun setStaticLocation(staticLocation: String?) {
        this.staticLocation = staticLocation
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.personal_vip_layout, this)
        // The handler is set on the whole layout, so a tap anywhere on the strip routes with this
        // key.
        clickNoRepeat {
            IntentUtil.routerKey(context, "C_vip_buy")
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Runs on every change, including when the window becomes hidden, so AppInfoUtil's times
        // are read again each time.
        setData()
    }


    fun setData() {
        // 开通了企业版的时候，任何时候都不显示
        if (AppInfoUtil.isQiYeVersion()) {
            visibility = View.GONE
            return
        } else {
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
        }


    }
}
