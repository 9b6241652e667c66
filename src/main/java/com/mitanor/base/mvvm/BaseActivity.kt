/*
 * Base activity that runs a fixed startup sequence in onCreate. That sequence covers an optional
 * theme, statistics and push setup gated by the privacy preference, status bar styling and the
 * content view. It then injects parameters through CyParamUtil and calls initView, initListener,
 * initData and loadData in that order. Subclasses change this behavior by overriding the open
 * hooks. Volume key presses are rebroadcast on EventBus, and on destroy dispose leaves EventBus
 * and stops loading.
 */
package com.mitanor.base.mvvm

import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import com.mitanor.base.event.PhysicsKeyEvent
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.ColorUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.StatusUtil
import com.mitanor.cyannotation.util.CyParamUtil
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), ImpBaseView  {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView so that the window and
        // views are created with it.
        if (getThemeStyle() != 0) {
            setTheme(getThemeStyle())
        }
        // Init runs unless ignoreInit() is true and the privacy_protocol preference is false. With
        // ignoreInit false, hasInit is true; with ignoreInit true and the preference false, it is
        // false.
        val hasInit = !ignoreInit() || PrefUtils.getBoolean(
            "privacy_protocol",
            false
        )
        if (hasInit) {
            // Browse statistics start before super.onCreate, while the push start is recorded
            // after it.
            StatisticsUtil.get().initBrowseStatics(this)
        }
        super.onCreate(savedInstanceState)
        if (hasInit){
            PushAgent.getInstance(this).onAppStart()
        }
        StatusUtil.setStatusColor(this, isTranslate(), isStatusTextBlack(), statusBgColor)
        setContentView(getLayoutId())
        // Parameters are injected after setContentView and before initView, so the views and the
        // init code can read them.
        CyParamUtil.initParam(this, openCyParamUtilLog())
        initView()
        initListener()
        initData(savedInstanceState)
        loadData()
    }

    protected open val statusBgColor: Int
        get() = ColorUtils.parseColor("#00ffffff")

    /**
     * 本Activity样式是否为透明或者浮动。
     *
     * @return 返回true表示本Activity样式为透明或者浮动的。
     */
    private val isTranslucentOrFloating: Boolean
        private get() {
            var result = false
            try {
                val styleableClass =
                    Class.forName("com.android.internal.R\$styleable")
                val windowStyleableField = styleableClass.getField("Window")
                val windowTanslucent = windowStyleableField[null] as IntArray
                val array = obtainStyledAttributes(windowTanslucent)
                val isTranslucentOrFloatingCall =
                    ActivityInfo::class.java.getMethod(
                        "isTranslucentOrFloating",
                        TypedArray::class.java
                    )
                isTranslucentOrFloatingCall.isAccessible = true
                result = isTranslucentOrFloatingCall.invoke(null, array) as Boolean
                isTranslucentOrFloatingCall.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

    protected open fun isStatusTextBlack(): Boolean {
        return true
    }

    protected open fun isTranslate(): Boolean {
        return true
    }

    open fun getLoadingView(): ImpLoadingView? {
        return null
    }

    /**
     * 是否打开CyParamUtil日志监听，正式环境不要打开
     */
    open fun openCyParamUtilLog(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 实体按键 事件监听
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // The event is posted and the key still goes to super, so the normal volume handling
            // continues.
            EventBus.getDefault().post(PhysicsKeyEvent(keyCode))
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // dispose runs before super.onDestroy and unregisters from EventBus only when registered,
        // so activities that never registered skip that step.
        dispose()
        super.onDestroy()
    }

    override fun dispose() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        stopLoadData()
    }

    /**
     * 返回自定义的ThemeStyle
     * 须在BaseActivity.onCreate之前(setContentView())调用
     */
    @StyleRes
    open fun getThemeStyle(): Int = 0

    /**
     * 为true时，仅在已同意隐私协议后执行统计与推送的初始化
     */
    open fun ignoreInit(): Boolean {
        return false
    }
}
