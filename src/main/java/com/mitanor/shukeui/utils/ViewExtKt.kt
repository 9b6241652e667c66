/*
 * Top-level helpers and extensions for Android views: throttled click listeners,
 * SmartRefreshLayout and BaseQuickAdapter footer state, colored, clickable and image spans, a
 * preset NormalDialog, clipboard copy, elevation, theme color lookup and window-inset readers.
 * Many helpers come as a plain function plus an extension with its own @JvmName, and one delegates
 * to the other so Java callers see distinct names. Every throttled click reads and writes the
 * single top-level lastTime, so a click on one throttled view blocks clicks on all others within
 * the interval. Footer helpers pair with refresh-layout calls: showFooter turns load-more off, and
 * dismissFoot with a layout turns it back on.
 */
@file:JvmName("ViewExtKt")

package com.mitanor.shukeui.utils

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.R
import com.mitanor.shukeui.view.ColorClickableSpan
import com.mitanor.shukeui.view.TextImageSpan
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Shared by every listener installed through clickNoRepeat; 0 means no click yet, so the first
 * click always passes.
 */
var lastTime: Long = 0

//防止重复点击
fun setNoRepeatClick(vararg views: View, interval: Long = 400, onClick: (view: View) -> Unit) {
    // Each view gets its own listener, but they all share lastTime, so the interval applies across
    // the whole group.
    views.forEach {
        it.clickNoRepeat(interval) { onClick(it) }
    }
}

//防止重复点击（数组写法：arrayOf(v1, v2).setNoRepeatClick { }）
@JvmName("setNoRepeatClickOf")
fun Array<out View>.setNoRepeatClick(interval: Long = 400, action: (view: View) -> Unit) =
    com.mitanor.shukeui.utils.setNoRepeatClick(*this, interval = interval, onClick = action)

//防止重复点击（数组写法：setNoRepeatClick(arrayOf(v1, v2), action = { })）
fun setNoRepeatClick(views: Array<out View>, action: (view: View) -> Unit) =
    com.mitanor.shukeui.utils.setNoRepeatClick(*views, onClick = action)

//防止重复点击（普通函数写法：clickNoRepeat(view) { }）
@JvmName("clickNoRepeatOf")
fun clickNoRepeat(view: View, interval: Long = 249, onClick: (view: View) -> Unit) = view.clickNoRepeat(interval, onClick)

//防止重复点击
fun View.clickNoRepeat(interval: Long = 249, onClick: (view: View) -> Unit) {
    this.setOnClickListener {
        val current = System.currentTimeMillis()
        // Example with interval 249: a click at 1000 passes and sets lastTime to 1000; a click at
        // 1200 (gap 200) is dropped without touching lastTime; a click at 1249 passes. Dropped
        // clicks never extend the window.
        if (lastTime != 0L && current - lastTime < interval) {
            return@setOnClickListener
        }
        lastTime = current
        onClick(it)
    }
}

//关闭SmartRefreshLayout加载中状态
fun smartDismiss(smartView: SmartRefreshLayout?) {
    // A delay of 0 ends both the refresh and load-more states at once; a null layout does nothing.
    smartView?.finishRefresh(0)
    smartView?.finishLoadMore(0)
}

//关闭SmartRefreshLayout加载中状态（扩展写法：smartView.smartDismiss()）
@JvmName("smartDismissExt")
fun SmartRefreshLayout?.smartDismiss() = com.mitanor.shukeui.utils.smartDismiss(this)

//禁止SmartRefreshLayout上拉加载
fun smartDisableLoad(smartView: SmartRefreshLayout?) {
    // Turns off pull-to-refresh as well as load-more.
    smartView?.setEnableRefresh(false)
    smartView?.setEnableLoadMore(false)
}

//禁止SmartRefreshLayout上拉加载（扩展写法）
@JvmName("smartDisableLoadExt")
fun SmartRefreshLayout?.smartDisableLoad() = com.mitanor.shukeui.utils.smartDisableLoad(this)

//关闭SmartRefreshLayout加载中状态
fun SmartRefreshLayout.dismiss() {
    finishRefresh(0)
    finishLoadMore(0)
}

//禁止SmartRefreshLayout上拉加载
fun SmartRefreshLayout.disableLoad() {
    setEnableRefresh(false)
    setEnableLoadMore(false)
}

//显示没有数据footview
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.showFoot(msg: String? = "没有更多数据", pageSize: Int = 30) {
    // Clearing first means repeated calls never stack footers.
    removeAllFooterView()
    // && binds tighter than ||. The footer shows when pageSize is -1 (forced), or when the list is
    // non-empty and its size is not a multiple of pageSize, meaning the last page came back short.
    // With pageSize 30: 45 items gives remainder 15, so the footer shows; 60 items or 0 items show
    // nothing.
    if (pageSize == -1 || data.size > 0 && data.size % pageSize != 0) {
        val inflate: View = UIUtils.inflate(R.layout.brivario_ui_footer_tv)
        inflate.findViewById<TextView>(R.id.tvFooter).text = msg ?: "没有更多数据"
        this.addFooterView(inflate)
    }
}

//字体变色
fun getSpannableString(str: String, i: Int, isThemeColor: Boolean = false): SpannableString {
    val ss = SpannableString(str)
    // When isThemeColor is true, i is used as a color int that is already resolved; otherwise it
    // is a color resource id looked up through UIUtils.
    ss.setSpan(ForegroundColorSpan(if (isThemeColor) i else UIUtils.getColor(i)), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置文本颜色
    return ss
}

//在文字前添加drawable
fun getDrawableSpannable(context: Context, str: String, resId: Int): SpannableString {
    val drawableLeft: Drawable? = ContextCompat.getDrawable(context, resId) //通过资源取得drawable对象
    // This one offset is subtracted from both intrinsic dimensions.
    val dip2px = DensityUtil.dip2px(4f)
    //按固有尺寸减去4dp设定Drawable的显示范围
    drawableLeft?.setBounds(0, 0, drawableLeft.intrinsicWidth - dip2px, drawableLeft.intrinsicHeight - dip2px)
    val image = SpannableString(str)
    // Only the first character is covered, so str should start with a placeholder character; an
    // empty str makes the range 0..1 invalid. If the drawable can't be loaded, the text comes back
    // with no span.
    drawableLeft?.let { image.setSpan(TextImageSpan(it), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) } //用drawable替换第一个字符
    return image
}

/**
 * 字体点击事件
 */
fun getClickSpannableString(str: String, color: Int, click: (View) -> Unit): SpannableString {
    val ss = SpannableString(str)
    // Here color is always a resource id, unlike the flag in getSpannableString.
    val textColor = UIUtils.getColor(color)

    val colorClickableSpan = object : ColorClickableSpan(textColor) {
        override fun onClick(widget: View) {
            click(widget)
        }
    }
    ss.setSpan(colorClickableSpan, 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置文本颜色
    return ss
}

/**
 * The caller must still set content and button text and then show the dialog. The right button's
 * color depends on AppInfoUtil.isQiYeVersion().
 */
fun getNormalDialog(context: Context): NormalDialog {
    val colorId = when {
        AppInfoUtil.isQiYeVersion() -> {
            R.color.brivario_ui_enterprise_color
        }
        else -> {
            R.color.brivario_ui_personal_color
        }
    }
    val dialog = NormalDialog(context)
            .isTitleShow(false)
            .bgColor(UIUtils.getColor(R.color.white))
            .cornerRadius(8f)
            .contentGravity(Gravity.CENTER)
            .contentTextColor(UIUtils.getColor(R.color.brivario_ui_text_1))
            .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
            .btnTextSize(15.5f, 15.5f)
            .btnTextColor(UIUtils.getColor(R.color.brivario_ui_textHint), UIUtils.getColor(colorId))
            .btnPressColor(UIUtils.getColor(R.color.white))
            .widthScale(0.85f)
    return dialog
}

//扩展写法：context.getNormalDialog()
@JvmName("getNormalDialogExt")
fun Context.getNormalDialog(): NormalDialog = com.mitanor.shukeui.utils.getNormalDialog(this)

/**
 * 显示广告弹框
 */
fun showADTipDialog(context: Context, ok: OnBtnClickL, cancel: OnBtnClickL? = null) {
    val dialog = getNormalDialog(context)
            .content("您即将离开一书一课，请注意您的帐号和财产安全")
            .btnText("取消", "打开")
    // With no cancel listener, the left button only dismisses. A cancel listener that is passed in
    // replaces that behavior, so it must dismiss the dialog itself. The right button runs ok first
    // and then dismisses.
    dialog.setOnBtnClickL(cancel ?: OnBtnClickL {
        dialog.dismiss()
    },
            OnBtnClickL {
                ok.onBtnClick()
                dialog.dismiss()
            })
    dialog.show()
}

//显示没有数据footview
fun showFooter(adapter: BaseQuickAdapter<*, *>?, refreshLayout: SmartRefreshLayout?) {
    // Unlike showFoot, this adds the footer with no size check and also disables load-more, so the
    // user can't page past the end.
    adapter?.removeAllFooterView()
    val inflate: View = UIUtils.inflate(R.layout.brivario_ui_footer_tv)
    inflate.findViewById<TextView>(R.id.tvFooter).text = "没有更多数据"
    adapter?.addFooterView(inflate)
    refreshLayout?.setEnableLoadMore(false)
}

//显示广告弹框（扩展写法：context.showADTipDialog({ 打开 }) { 取消 }）
@JvmName("showADTipDialogExt")
fun Context.showADTipDialog(ok: OnBtnClickL, cancel: OnBtnClickL? = null) =
    com.mitanor.shukeui.utils.showADTipDialog(this, ok, cancel)

//显示没有数据footview（扩展写法：adapter.showFooter(smartView)）
@JvmName("showFooterExt")
fun BaseQuickAdapter<*, *>?.showFooter(refreshLayout: SmartRefreshLayout?) = com.mitanor.shukeui.utils.showFooter(this, refreshLayout)

//移除footview并开启上拉加载
fun dismissFoot(adapter: BaseQuickAdapter<*, *>?, refreshLayout: SmartRefreshLayout?) {
    // Reverses showFooter.
    adapter?.removeAllFooterView()
    refreshLayout?.setEnableLoadMore(true)
}

//移除footview
fun dismissFoot(adapter: BaseQuickAdapter<*, *>?) {
    adapter?.removeAllFooterView()
}

//移除footview并开启上拉加载（扩展写法：adapter.dismissFoot(smartView)）
@JvmName("dismissFootExt")
fun BaseQuickAdapter<*, *>?.dismissFoot(refreshLayout: SmartRefreshLayout?) = com.mitanor.shukeui.utils.dismissFoot(this, refreshLayout)

//移除footview（扩展写法：adapter.dismissFoot()）
@JvmName("dismissFootExt")
fun BaseQuickAdapter<*, *>?.dismissFoot() = com.mitanor.shukeui.utils.dismissFoot(this)

fun copy(context: Context, msg: String) {
    // Replaces the clipboard content with plain text, then confirms with a toast.
    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.text = msg
    UIUtils.showToast("已复制")
}

//适配大于5.0的阴影和低于5的
fun elevation(view: View, value: Float) {
    // Below API 21 the call does nothing, and no fallback shadow is drawn.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        view.elevation = value
    }
}

//适配大于5.0的阴影和低于5的（扩展写法：view.elevation(5f)）
@JvmName("elevationExt")
fun View.elevation(value: Number) = com.mitanor.shukeui.utils.elevation(this, value.toFloat())

//适配大于5.0的阴影和低于5的
fun View.shadow(value: Float) {
    // Behaves the same as elevation(view, value).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        elevation = value
    }
}

/**
 * 获取主题色
 * @param attr 属性
 */
fun Context.getThemeColor(attr: Int): Int {
    /* 通过上下文获取属性值资源文件 */
    val resourceId = this.theme.obtainStyledAttributes(intArrayOf(attr))
    /* 通过资源文件获取里面的属性字段 */
    val color = resourceId.getColor(0, -0x50506)
    /* 用完后释放TypedArray */
    resourceId.recycle()
    // If the theme lacks attr, color holds the fixed fallback passed to getColor. The TypedArray
    // is recycled before returning, so it is not read after this point.
    return color
}

/**
 * 获取主题色（普通函数写法：getThemeColor(context, attr)）
 */
@JvmName("getThemeColorOf")
fun getThemeColor(context: Context, attr: Int): Int = context.getThemeColor(attr)

//设置控件高度
fun View.setHeightByPrams(height: Int) {
    // layoutParams must already be set (for example, the view was inflated into a parent), or this
    // throws. Reassigning the params triggers a new layout pass.
    val params = this.layoutParams
    params.height = height
    this.layoutParams = params
}

fun View.initStatusBarHeight() {
    // Replaces any insets listener already on this view. The status bar top inset is cached under
    // "statusHeight" only when it is positive, so a zero inset never overwrites a stored value.
    // The insets are returned unconsumed.
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insert ->
        val top = insert.getInsets(WindowInsetsCompat.Type.statusBars()).top
        if (top > 0)
            PrefUtils.setInt("statusHeight", top)
        insert
    }
}

fun View.getNavigationBarHeight(callback: (height: Int) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insert ->
        val top = insert.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        callback(top)
        insert
    }
}
