/*
 * Builds the tab bar in code rather than from a layout. Each call to setTabItems discards the old
 * tabs and creates one equal-width cell per title: a FrameLayout holding a centred icon-and-text
 * column, with two hidden badges laid over it. The tabs list keeps each cell's views and both icon
 * ids in title order, so a list index is the tab index every public method takes. Selection is the
 * views' selected state plus an icon swap, which lets colour state lists tint the selected tab. A
 * tap selects the tab first and then reports it.
 */
package com.mitanor.base.view.nav

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

/**
 * Bottom navigation bar of the main screens: one tab per title with an icon above its text, a red
 * dot ([setMsg]) and a red number badge ([setMsgNumber]) per tab. A tap selects the tab and reports
 * its index to the listener of [setTabSelectListener]; [selectTab] only moves the selection.
 */
class NavigateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Views and icon ids of one tab; selectTab swaps normalIcon or selectIcon into icon.
     */
    private class Tab(
        val root: FrameLayout,
        val icon: ImageView,
        val title: TextView,
        val dot: View,
        val number: TextView,
        val normalIcon: Int,
        val selectIcon: Int
    )

    /**
     * Filled only by buildTabs, in the same order as the child views; methods taking an index
     * ignore one outside this list.
     */
    private val tabs = mutableListOf<Tab>()
    /**
     * Called only from tab taps, never from selectTab or setTabItems.
     */
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Builds the tabs from drawables that already differ when selected; the text switches between
     * the default selected and normal colours.
     */
    fun setTabItems(selectIcons: List<Int>, normalIcons: List<Int>, titles: List<String>) {
        // Mind the parameter order: this overload takes the selected icons first, while the other
        // overload takes the normal icons first.
        buildTabs(normalIcons, selectIcons, titles)
        // The selected state is listed first because a ColorStateList uses the first matching
        // state set, and the empty set matches every view.
        val textColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(DEFAULT_SELECTED_TEXT_COLOR, DEFAULT_NORMAL_TEXT_COLOR)
        )
        tabs.forEach { it.title.setTextColor(textColors) }
        // Starts on the first tab without calling the listener; with no titles the call does
        // nothing.
        selectTab(0)
    }

    /**
     * Builds the tabs and tints icons and texts with colour state list resources (selected state).
     */
    fun setTabItems(
        normalIcons: List<Int>,
        selectIcons: List<Int>,
        titles: List<String>,
        iconColorRes: Int,
        textColorRes: Int
    ) {
        buildTabs(normalIcons, selectIcons, titles)
        // A null icon tint clears any icon tint, and a null text list leaves the grey normal
        // colour that createTab set.
        val iconTint = ContextCompat.getColorStateList(context, iconColorRes)
        val textColors = ContextCompat.getColorStateList(context, textColorRes)
        tabs.forEach {
            ImageViewCompat.setImageTintList(it.icon, iconTint)
            if (textColors != null) it.title.setTextColor(textColors)
        }
        selectTab(0)
    }

    fun setTabSelectListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Moves the selection to [index] without calling the listener.
     */
    fun selectTab(index: Int) {
        // Indexes out of range, such as -1 or tabs.size, leave the current selection as it is.
        if (index !in tabs.indices) return
        tabs.forEachIndexed { i, tab ->
            val selected = i == index
            // Setting selected on the root, icon and title lets a state list on any of them change
            // together.
            tab.root.isSelected = selected
            tab.icon.isSelected = selected
            tab.title.isSelected = selected
            tab.icon.setImageResource(if (selected) tab.selectIcon else tab.normalIcon)
        }
    }

    /**
     * Shows or hides the red dot of a tab. The number badge, when shown, takes precedence.
     */
    fun setMsg(index: Int, show: Boolean) {
        val tab = tabs.getOrNull(index) ?: return
        tab.dot.visibility = if (show && tab.number.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Shows [number] in a red badge on a tab ("99+" above 99); 0 or less hides the badge.
     */
    fun setMsgNumber(index: Int, number: Int) {
        val tab = tabs.getOrNull(index) ?: return
        if (number > 0) {
            // For example, 7 shows "7" and 100 shows "99+".
            tab.number.text = if (number > 99) "99+" else number.toString()
            tab.number.visibility = View.VISIBLE
            // This call never shows the dot again, even when the number later goes back to 0; call
            // setMsg again to bring the dot back.
            tab.dot.visibility = View.GONE
        } else {
            tab.number.visibility = View.GONE
        }
    }

    private fun buildTabs(normalIcons: List<Int>, selectIcons: List<Int>, titles: List<String>) {
        // Clearing both keeps views and tabs in step, so setTabItems can be called again to
        // replace the tabs.
        removeAllViews()
        tabs.clear()
        titles.forEachIndexed { index, title ->
            val tab = createTab(title, normalIcons.getOrElse(index) { 0 }, selectIcons.getOrElse(index) { 0 })
            tab.root.setOnClickListener {
                // Selecting before calling the listener means the tapped tab is already selected
                // when the listener runs.
                selectTab(index)
                listener?.invoke(index)
            }
            tabs.add(tab)
            // A width of zero with weight 1 gives every tab an equal share of the bar's width.
            addView(tab.root, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    private fun createTab(text: String, normalIcon: Int, selectIcon: Int): Tab {
        val root = FrameLayout(context)
        val column = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
        }
        val icon = ImageView(context).apply {
            setImageResource(normalIcon)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // The icon is 24 by 24 dp and centred, so it spans 12 dp either side of the tab centre;
        // the badge offsets below are measured against that.
        column.addView(icon, LinearLayout.LayoutParams(dp(24), dp(24)))
        val title = TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            gravity = Gravity.CENTER
            setTextColor(DEFAULT_NORMAL_TEXT_COLOR)
        }
        column.addView(title, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(2)
        })
        root.addView(column, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER
        ))
        // Badges sit at the top right corner of the icon, which is centred in the tab.
        val dot = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(BADGE_COLOR)
            }
            visibility = View.GONE
        }
        // The dot is centred horizontally and then pushed right by the left margin, so the 8 dp
        // dot spans 10 to 18 dp right of the tab centre and overlaps the icon's right edge at 12
        // dp.
        root.addView(dot, FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = dp(6)
            leftMargin = dp(14)
        })
        val number = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            minWidth = dp(14)
            setPadding(dp(3), 0, dp(3), 0)
            background = GradientDrawable().apply {
                // A 7 dp radius on a 14 dp tall badge rounds its ends fully, and the 14 dp minimum
                // width turns a single digit into a circle.
                cornerRadius = dp(7).toFloat()
                setColor(BADGE_COLOR)
            }
            visibility = View.GONE
        }
        root.addView(number, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ).apply {
            topMargin = dp(3)
            // A 14 dp wide badge spans 15 to 29 dp right of the tab centre; longer text widens it
            // evenly around the point 22 dp right of centre.
            leftMargin = dp(22)
        })
        return Tab(root, icon, title, dot, number, normalIcon, selectIcon)
    }

    /**
     * Truncates rather than rounds: at density 2.75, dp(3) is 8.25 and becomes 8 px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private val DEFAULT_SELECTED_TEXT_COLOR = Color.parseColor("#333333")
        private val DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#999999")
        private val BADGE_COLOR = Color.parseColor("#FF3B30")
    }
}
