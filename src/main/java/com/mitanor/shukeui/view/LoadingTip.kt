/*
 * Overlay with three panels, and show keeps exactly one of them visible. setLoadingTip drives both
 * the state and the visibility. setEmpty, setTips and setImageTiplogo only change the empty
 * panel's content, so they can be called before or after it is shown. The reload button switches
 * to loading itself before it calls the listener.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.mitanor.shukeui.R

/**
 * 页面加载提示（老版 Java 页面使用）：加载中、空数据、网络错误三种状态，finish 时隐藏。
 *
 * 创建后为 GONE，setLoadingTip 才会显示。setEmpty 只挑选空数据时的图片和文案（按页面种类，
 * 如 bag、collect），真正显示由 setLoadingTip(LoadStatus.empty) 决定；setImageTiplogo / setTips
 * 直接改当前空数据的图片和文案，同样在 setLoadingTip(LoadStatus.empty) 时显示。
 */
class LoadingTip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * loading、finish、empty、error 是显示状态；其余是空数据的页面种类，各带默认文案和图片，
     * 交给 setEmpty 使用（直接传给 setLoadingTip 时按空数据显示）。
     */
    enum class LoadStatus(val msg: String, val icon: Int) {
        loading("", 0),
        finish("", 0),
        empty("暂无数据", R.mipmap.brivario_ui_empty_default),
        error("网络不给力，请检查网络后重试", R.mipmap.brivario_ui_net_error),
        search("暂无搜索结果", R.mipmap.brivario_ui_empty_search),
        bag("您还没有购买任何内容", R.mipmap.brivario_ui_empty_bag),
        bookshelf("书架空空如也，快去添加吧", R.mipmap.brivario_ui_empty_bookshelf),
        classroom("暂无课堂内容", R.mipmap.brivario_ui_empty_classroom),
        collect("您还没有收藏任何内容", R.mipmap.brivario_ui_empty_collect),
        download("暂无下载内容", R.mipmap.brivario_ui_empty_download),
        history("您还没有浏览记录", R.mipmap.brivario_ui_empty_history),
        madel("您还没有获得勋章", R.mipmap.brivario_ui_empty_medal),
        message("暂无消息", R.mipmap.brivario_ui_empty_message),
        ranking("暂无排行数据", R.mipmap.brivario_ui_empty_ranking)
    }

    /**
     * 网络错误时点击“重新加载”的回调；回调前提示已切回加载中。
     */
    interface onReloadListener {
        fun reload()
    }

    private val pbLoading: ProgressBar
    private val llEmpty: LinearLayout
    private val ivTipLogo: ImageView
    private val tvTips: TextView
    private val llError: LinearLayout

    private var reloadListener: onReloadListener? = null

    /**
     * 当前状态；创建后为 finish（隐藏）。
     */
    var loadStatus: LoadStatus = LoadStatus.finish
        private set

    init {
        View.inflate(context, R.layout.brivario_ui_loading_tip, this)
        pbLoading = findViewById(R.id.pbTipLoading)
        llEmpty = findViewById(R.id.llTipEmpty)
        ivTipLogo = findViewById(R.id.ivTipLogo)
        tvTips = findViewById(R.id.tvTips)
        llError = findViewById(R.id.llTipError)
        // 盖在列表上时挡住下面的内容和点击；布局里给了背景就用布局的
        if (background == null) setBackgroundColor(Color.WHITE)
        isClickable = true
        // Fills the empty panel with the generic text and icon until a page kind is chosen.
        setEmpty(LoadStatus.empty)
        // The error panel's image and text are set here once and never changed afterwards.
        findViewById<ImageView>(R.id.ivTipError).setImageResource(LoadStatus.error.icon)
        findViewById<TextView>(R.id.tvTipError).text = LoadStatus.error.msg
        findViewById<View>(R.id.tvTipReload).setOnClickListener {
            // Shows the spinner before calling back, so the listener only has to end with a new
            // setLoadingTip.
            setLoadingTip(LoadStatus.loading)
            reloadListener?.reload()
        }
        visibility = View.GONE
    }

    /**
     * 切换显示状态：loading 转圈，empty 空数据，error 网络错误（可重新加载），finish 隐藏。
     * 传入页面种类（如 collect）时先按该种类设置空数据，再显示空数据。
     */
    fun setLoadingTip(status: LoadStatus) {
        // Recorded first and then overwritten with empty for page kinds, so loadStatus never holds
        // a page kind.
        loadStatus = status
        when (status) {
            LoadStatus.finish -> {
                visibility = View.GONE
                // Returns before the VISIBLE line, so finish leaves the view gone and the panels
                // as they were.
                return
            }
            LoadStatus.loading -> show(pbLoading)
            LoadStatus.error -> show(llError)
            LoadStatus.empty -> show(llEmpty)
            else -> {
                // For collect, its text and icon are set, loadStatus becomes empty and the empty
                // panel shows, replacing any custom text set earlier.
                setEmpty(status)
                loadStatus = LoadStatus.empty
                show(llEmpty)
            }
        }
        visibility = View.VISIBLE
    }

    /**
     * 按页面种类设置空数据时的图片和文案，msg 不为空时替换默认文案；不改变当前显示状态。
     */
    @JvmOverloads
    fun setEmpty(status: LoadStatus, msg: String? = null) {
        setImageTiplogo(status.icon)
        // An empty or null msg falls back to the kind's text; for loading or finish both the text
        // and the icon are empty, so the image hides.
        setTips(if (msg.isNullOrEmpty()) status.msg else msg)
    }

    /**
     * 空数据文案
     */
    fun setTips(tips: String?) {
        tvTips.text = tips
    }

    /**
     * 空数据图片；0 表示不显示图片
     */
    fun setImageTiplogo(resId: Int) {
        if (resId == 0) {
            ivTipLogo.visibility = View.GONE
        } else {
            ivTipLogo.visibility = View.VISIBLE
            ivTipLogo.setImageResource(resId)
        }
    }

    /**
     * Null removes the listener; the reload button then only shows the spinner.
     */
    fun setOnReloadListener(listener: onReloadListener?) {
        reloadListener = listener
    }

    private fun show(view: View) {
        // Compares by identity against the three panels; passing any other view hides all of them.
        pbLoading.visibility = if (view === pbLoading) View.VISIBLE else View.GONE
        llEmpty.visibility = if (view === llEmpty) View.VISIBLE else View.GONE
        llError.visibility = if (view === llError) View.VISIBLE else View.GONE
    }
}
