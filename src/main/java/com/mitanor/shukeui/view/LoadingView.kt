/*
 * A full-size overlay that switches between hidden and three panels: a loading spinner, an empty
 * placeholder with text and icon, and a network error panel with a reload button. It starts hidden
 * after inflating its layout. Each show method makes the overlay visible and reveals one panel
 * while hiding the other two. The reload listener runs the caller's callback and then switches to
 * the spinner. The background setters also apply to the inflated root child.
 */
package com.mitanor.shukeui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.R

class LoadingView : RelativeLayout {

    /**
     * Each kind pairs placeholder text with an icon resource; an empty msg leaves the text blank.
     */
    enum class LoadType(val msg: String, val icon: Int) {
        BOOK_HIDE("该课程已被企业管理员隐藏", R.mipmap.brivario_ui_empty_hide),
        PACK_TAKE_OFF("该课程已下架\n请联系企业管理员", R.mipmap.brivario_ui_empty_take_off),
        CHANNEL_OUT_DATE("", R.mipmap.brivario_ui_empty_out_date),
        SPECIAL_OUT_DATE("您的组织的专区已到期", R.mipmap.brivario_ui_empty_out_date),
        CHANNEL_CONTENT_EMPTY("暂无相关书籍", R.mipmap.brivario_ui_empty_search),
        BOOKLIST_TAKE_OFF("内容已被下架或删除", R.mipmap.brivario_ui_empty_take_off),
        DATA_EMPTY_DEFAULT("暂无内容", R.mipmap.brivario_ui_empty_default),
        FEEL_CIRCLE("这里竟然还没有感想，快来做第一个被赞的人吧", R.mipmap.brivario_ui_empty_fc),
        COMMENT("还没有人发布讨论哦~", R.mipmap.brivario_ui_empty_fc),
        FEEL_CIRCLE_HOME("他暂未发布感想", R.mipmap.brivario_ui_empty_fc1),
        FEEL_CIRCLE_NO_BLOCK("目前没有感想圈黑名单", R.mipmap.brivario_ui_no_invite_friend),
        HOME_WORK_WAIT("当前没有待通过的作业记录", R.mipmap.brivario_ui_empty_homework),
        SEARCH_EMPTY("", R.mipmap.brivario_ui_empty_search),
        HOME_WORK_PASSED("当前没有已通过的作业记录", R.mipmap.brivario_ui_empty_homework),
        ENTERPRISE_SEARCH_PACK("暂无相关课程", R.mipmap.brivario_ui_empty_search),
        ENTERPRISE_SEARCH_CHANNEL_BOOK("暂无相关书籍", R.mipmap.brivario_ui_empty_search),
        ENTERPRISE_SEARCH_BOOK("暂无相关书籍", R.mipmap.brivario_ui_empty_search),
        ENTERPRISE_PACK("当前课表没有课程", R.mipmap.brivario_ui_empty_pack),
        ENTERPRISE_RECOMMEND_PACK("您的企业还未推荐课程，\n请到【发现】页面学习热门课程", R.mipmap.brivario_ui_empty_pack),
        ENTERPRISE_LEARN_HISTORY("您还没有开始学习哦", R.mipmap.brivario_ui_empty_study),
        NO_INCOME("您还没有收入哦", R.mipmap.brivario_ui_empty_income_records),
        NO_PAY("您还没有支出哦", R.mipmap.brivario_ui_empty_income_records),
        /**
         * The only kind whose image setEmpty hides, though its icon 0 is still passed to
         * setImageResource.
         */
        NO_PIC("", 0),
        CERTIFICATE("证书这么好的东西我要去获得一个！", R.mipmap.brivario_ui_empty_light),
        PERSONAL_LEARN_HISTORY("您还没有最近学习记录", R.mipmap.brivario_ui_empty_history),
        UNLOCK("您还没解锁内容", R.mipmap.brivario_ui_empty_unlock)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.brivario_ui_loading_view, this)
        // Nothing shows until loading, showEmpty or showInternetError is called.
        visibility = View.GONE
        // The reload button colour depends on the app variant reported by AppInfoUtil.
        val color = if (AppInfoUtil.isQiYeVersion()) {
            Color.parseColor("#D5BE88")
        } else {
            Color.parseColor("#EBBC50")
        }
        findViewById<TextView>(R.id.tvReConnection).setBackgroundColor(color)
    }

    /**
     * 点击重载
     */
    fun setReloadListener(reload: () -> Unit) {
        // setOnClickListener replaces any earlier listener, so only the latest reload callback is
        // kept.
        findViewById<TextView?>(R.id.tvReConnection)?.let {
            it.setOnClickListener {
                // The callback runs before the spinner is shown. If it synchronously calls
                // showEmpty or showInternetError, the loading() call right after overrides that
                // state.
                reload.invoke()
                loading()
            }
        }
    }

    /**
     * 空白
     */
    fun showEmpty(loadType: LoadType) {
        // Text and icon are set before the panel is revealed.
        setEmpty(loadType)
        visibility = VISIBLE
        findViewById<LinearLayout?>(R.id.llEmpty)?.visibility = View.VISIBLE
        findViewById<ProgressBar?>(R.id.pbLoading)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.llInternetError)?.visibility = View.GONE
    }

    /**
     * 空白
     * 自定义提示语
     */
    fun showEmpty(loadType: LoadType, msg: String?) {
        // The type's text and icon are applied first, and a non-null msg then replaces only the
        // text. With a null msg, for example showEmpty(DATA_EMPTY_DEFAULT, null), the type's own
        // text stays.
        showEmpty(loadType)
        msg?.let {
            findViewById<TextView>(R.id.tvEmpty).text = it
        }
    }

    /**
     * Safe calls are needed because the View constructor can apply a background attribute before
     * the layout is inflated, when root does not exist yet.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        findViewById<View>(R.id.root)?.setBackgroundColor(color)
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        findViewById<View>(R.id.root)?.setBackgroundResource(resid)
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        findViewById<View>(R.id.root)?.background = background
    }

    /**
     * 无网络
     */
    fun showInternetError() {
        // Hides the spinner and the empty panel so only the error panel remains.
        visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.llInternetError)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.llEmpty)?.visibility = View.GONE
        findViewById<ProgressBar?>(R.id.pbLoading)?.visibility = View.GONE
    }

    /**
     * 加载中
     */
    fun loading() {
        visibility = View.VISIBLE
        findViewById<ProgressBar?>(R.id.pbLoading)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.llInternetError)?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.llEmpty)?.visibility = View.GONE
    }

    /**
     * 隐藏
     */
    fun dismiss() {
        // Hides the overlay but leaves the inner panels as they were; the next show call resets
        // them.
        visibility = View.GONE
    }

    private fun setEmpty(loadType: LoadType) {
        findViewById<TextView>(R.id.tvEmpty).text = loadType.msg
        // Image visibility is reset on every call, so moving from NO_PIC to another kind shows the
        // image again.
        findViewById<ImageView>(R.id.ivEmpty).visibility =
                if (loadType == LoadType.NO_PIC) View.GONE else View.VISIBLE
        findViewById<ImageView?>(R.id.ivEmpty)?.setImageResource(loadType.icon)
    }
}
