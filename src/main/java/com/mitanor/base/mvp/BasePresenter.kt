/*
 * Base presenter that initializes its view from whichever lifecycle callback matches the view type
 * and reports resume and pause to MobclickAgent. On destroy it cancels the OkGo requests tagged
 * with itself and releases the view.
 */
package com.mitanor.base.mvp

import android.app.Activity
import com.lzy.okgo.OkGo
import com.umeng.analytics.MobclickAgent

@Deprecated("")
abstract class BasePresenter<V : IBaseView>(view: V?) : IBasePresenter<V> {
    @JvmField
    protected var view: V? = view

    override fun onCreate() {
        // Activity views are initialized here and fragment views wait for onActivityCreate, so
        // each view is initialized by one callback only.
        if (view != null && view!!.getViewType() == IBaseView.VIEW_TYPE_ACTIVITY) {
            view!!.init()
        }
    }

    override fun onActivityCreate() {
        if (view != null && view!!.getViewType() == IBaseView.VIEW_TYPE_FRAGMENT) {
            view!!.init()
        }
    }

    override fun onResume() {
        // Reports only when the view has a context and that context is not an Activity.
        if (view != null && view!!.getContext() != null && view!!.getContext() !is Activity) {
            MobclickAgent.onResume(view!!.getContext())
        }
    }

    override fun onPause() {
        if (view != null && view!!.getContext() != null && view!!.getContext() !is Activity) {
            MobclickAgent.onPause(view!!.getContext())
        }
    }

    override fun onDestroy() {
        val okGo = OkGo.getInstance()
        okGo.cancelTag(this)
        // Once view is null, every callback above becomes a no-op.
        view = null
    }

}
