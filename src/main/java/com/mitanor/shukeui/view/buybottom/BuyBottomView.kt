/*
 * Builds a bottom purchase bar from a BuyBottomBean. Assigning a non-null bean clears the
 * children, inflates one of two layouts chosen by openMemberFlag, looks the child views up again
 * and sets each text and its visibility from a paired flag. leftClick and rightClick are read only
 * when a click happens, so they can be set before or after the bean. The lateinit views stay unset
 * until the first non-null bean is assigned.
 */
package com.mitanor.shukeui.view.buybottom

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanor.shukebase.bean.BuyBottomBean
import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.clickNoRepeat

/**
 *
购买视图
 */
class BuyBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 数据
     */
    var buyBottomBean: BuyBottomBean? = null
        set(value) {
            // Assigning null stores null but keeps the current children; only a non-null bean
            // rebuilds the bar.
            field = value
            value?.apply {
                removeAllViews()
                // openMemberFlag 0 picks brivario_ui_view_buy_bottom1, and any other value picks
                // brivario_ui_view_buy_bottom.
                val lay = if (openMemberFlag == 0) {
                    R.layout.brivario_ui_view_buy_bottom1
                } else {
                    R.layout.brivario_ui_view_buy_bottom
                }
                // Inflates straight into this LinearLayout, so initView must run after this to
                // find the new children.
                inflate(context, lay, this@BuyBottomView)
                initView()
                tv1.paintFlags = tv1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // If the inflated layout has no tvRight, it stays null and setViewVisible skips
                // it.
                setViewVisible(tvRight, openMemberLabel, openMemberFlag)
                setViewVisible(tv0, rmbPrice, rmbPriceFlag)
                setViewVisible(tv1, rmbOriginPrice, rmbOriginPriceFlag)
                setViewVisible(tv2, buyLabel, buyLabelFlag)
            }
        }

    private lateinit var flLeft: View

    private lateinit var tv0: TextView

    private lateinit var tv1: TextView

    private lateinit var tv2: TextView

    private var tvRight: TextView? = null

    private fun initView() {
        flLeft = findViewById(R.id.flLeft)
        tv0 = findViewById(R.id.tv0)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        tvRight = findViewById(R.id.tvRight)
        // The lambdas read leftClick and rightClick at click time, so replacing a callback later
        // still takes effect.
        flLeft.clickNoRepeat { leftClick?.invoke() }
        tvRight?.clickNoRepeat { rightClick?.invoke() }
    }

    var rightClick: (() -> Unit)? = null

    var leftClick: (() -> Unit)? = null

    /**
     * A flag of 0 hides the view, and any other value, including null, shows it; the text is set
     * in both cases.
     */
    private fun setViewVisible(view: TextView?, str: String?, flag: Int? = 0) {
        view?.text = str
        view?.visibility = if (flag == 0) View.GONE
        else View.VISIBLE
    }
}
