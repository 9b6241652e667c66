/*
 * Shows one home tab as an icon, a label and an optional badge, and opens the tab's destination on
 * click. Every constructor inflates module_view into this frame. That is what lets setData and
 * setMsg find ivIcon, tvText and vMsg afterwards. HModuleLayout creates it through the
 * one-argument constructor.
 */
package com.mitanor.qiye.enterprise.main.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.main.home.bean.HomeTabBean
import com.mitanor.qiye.enterprise.specialarea.SpecialAreaType
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getImageOption_132_132

class ModuleView : FrameLayout {

    constructor(context: Context) : super(context){
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.module_view, this)
    }

    fun setData(item: HomeTabBean) {
        val ivIcon = findViewById<AppCompatImageView>(R.id.ivIcon)
        ImageUtils.loadImageCircle(ivIcon, item.tabIconUrl, getImageOption_132_132())

        val tvText = findViewById<TextView>(R.id.tvText)
        tvText.text = item.tabName

        // The handler reads item.type when it is clicked. A null type, or one outside the four
        // constants, matches no branch and does nothing. Each setData call passes a new handler
        // built from that call's item.
        clickNoRepeat {
            when(item.type) {
                HomeTabBean.TYPE_FC -> IntentUtil.go2CommentList(context)
                HomeTabBean.TYPE_MATERIAL -> IntentUtil.go2Classroom(context)
                HomeTabBean.TYPE_RANK -> IntentUtil.go2Rank(context)
                HomeTabBean.TYPE_FD_ZONE -> IntentUtil.go2SpecialArea(context, SpecialAreaType.FANDENG)
            }
        }
    }

    fun setMsg(msg: Boolean) {
        // GONE rather than INVISIBLE, so a hidden badge takes up no layout space.
        findViewById<View>(R.id.vMsg).visibility = (if (msg) View.VISIBLE else View.GONE)
    }
}
