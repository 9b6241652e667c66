/*
 * Base screen that, on creation, logs its class name and starts browse statistics before calling
 * super.onCreate, then reports the push open and sets the layout. After that it tints the status
 * bar, attaches the presenter to its lifecycle and finally calls initView. Volume key presses are
 * re-posted on EventBus as PhysicsKeyEvent. When the activity is destroyed, OkGo requests tagged
 * with it are cancelled. setToolbar puts a back-navigating toolbar in place with a centered custom
 * title view.
 */
package com.mitanor.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.mitanor.base.event.PhysicsKeyEvent
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.ColorUtils
import com.mitanor.base.utils.StatusUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.logger.Logger
import com.lzy.okgo.OkGo
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus

@Deprecated("将要废弃")
abstract class BaseActivity<T : IBaseView> : AppCompatActivity(), IBaseView {

    /**
     * Activities report view type 1, while BaseFragment reports 2.
     */
    override fun getViewType(): Int {
        return 1
    }

    override fun onCreate(saveInstanceState: Bundle?) {

        Logger.e("Activity", javaClass.name)
        // Browse statistics are set up before super.onCreate, so they see the activity before any
        // subclass or fragment setup runs.
        StatisticsUtil.get().initBrowseStatics(this)

        super.onCreate(saveInstanceState)

        //统计推送的打开情况
        PushAgent.getInstance(this).onAppStart()

        //初始化
        this.getLayoutId().takeIf { it != 0 }?.apply { setContentView(this) }
        // The defaults give a translucent bar, dark text and an opaque white background;
        // subclasses change these by overriding isTranslate, isStatusTextBlack and
        // getStatusBgColor.
        StatusUtil.setStatusColor(this, isTranslate, isStatusTextBlack, getStatusBgColor())

        // The presenter is attached after setContentView and before initView, so it is already
        // observing when subclass setup runs; a null presenter skips this step.
        this.getPresenter()?.run {
            lifecycle.addObserver(this)
        }

        // initView runs last, once the layout, status bar and presenter are all in place.
        initView(saveInstanceState)

    }


    protected abstract fun getLayoutId(): Int
    abstract fun getPresenter(): IBasePresenter<T>?

    protected open fun initView(saveInstanceState: Bundle?) {

    }

    protected open val isStatusTextBlack: Boolean
        get() = true

    protected open fun getStatusBgColor(): Int {
        return ColorUtils.parseColor("#ffffffff")
    }


    protected open val isTranslate: Boolean
        get() = true

    /**
     * Empty strings are dropped here and never reach UIUtils.showToast.
     */
    fun showToast(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            UIUtils.showToast(msg)
        }
    }


    override fun onDestroy() {
        // cancelTag(this) cancels only the OkGo requests tagged with this activity instance.
        super.onDestroy()

        //cancel
        OkGo.getInstance().cancelTag(this)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys are broadcast but not consumed: super.onKeyDown still runs, so the system's
        // volume handling carries on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
        ) {
            EventBus.getDefault().post(PhysicsKeyEvent(keyCode))
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getContext(): Context {
        return this
    }

    //========================标题相关==========================
    private var customTitle: TextView? = null

    /**
     * The built-in title is blanked so that only the centered TextView added below shows text.
     */
    fun setToolbar(mToolbar: Toolbar, title: String?) {
        mToolbar.setTitle("")
        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mToolbar.setNavigationIcon(R.mipmap.base_back_navi_deep)
        mToolbar.setNavigationOnClickListener { v -> onBackPressed() }

        customTitle = createTitle()
        customTitle?.text = title
        mToolbar.addView(customTitle)
    }

    /**
     * Toolbar.LayoutParams with Gravity.CENTER centers the title in the toolbar, not after the
     * navigation icon.
     */
    private fun createTitle(): TextView {
        val tvTitle = TextView(this)
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.bar_title_default))
        tvTitle.textSize = 16f
        tvTitle.gravity = Gravity.CENTER
        tvTitle.layoutParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        return tvTitle
    }
    //======================================================

}
