/*
 * Base fragment that registers its presenter as a lifecycle observer in onCreate and inflates
 * getLayoutId into contentView. It grows a subclass-supplied title bar by the stored status bar
 * height. The presenter's onActivityCreate is forwarded from onActivityCreated. When the view is
 * destroyed, OkGo requests tagged with the fragment are cancelled.
 */
package com.mitanor.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.mvp.IBaseView
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.logger.Logger
import com.lzy.okgo.OkGo

@Deprecated("")
abstract class BaseFragment<T : IBaseView> : Fragment(), IBaseView {

    var TAG: String? = null

    var contentView: View? = null

    protected var recyclerView: RecyclerView? = null

    override fun getViewType(): Int {
        return 2
    }

    abstract fun getPresenter(): IBasePresenter<T>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once the subclass is built, so a presenter held in a subclass field is set.
        getPresenter()?.run {
            lifecycle.addObserver(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // TAG is null until onAttach runs, so the !! on the next line depends on this assignment.
        TAG = javaClass.simpleName
        Logger.e(TAG!!)
    }

    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, and the resulting view is kept in contentView
        // for isViewLoad and subclasses.
        contentView = inflater.inflate(getLayoutId(), null)
        initStatusBar()
        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getPresenter()?.apply {
            onActivityCreate()
        }

    }

    private fun initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val titleBar = getTitleBar()
            if (titleBar != null) {
                // statusHeight is 0 when it was never stored; with 60 stored and a
                // title_bar_height of 144px, the bar becomes 204px tall and gains 60px of top
                // padding.
                val statusHeight = PrefUtils.getInt("statusHeight", 0)
                titleBar.layoutParams.height = (statusHeight + resources.getDimension(R.dimen.title_bar_height)).toInt()
                titleBar.setPadding(
                    titleBar.paddingLeft, titleBar.paddingTop + statusHeight,
                    titleBar.paddingRight, titleBar.paddingBottom
                )
            }
        }
    }


    abstract fun getTitleBar(): View?

    fun isViewLoad(): Boolean {
        // contentView is not cleared in onDestroyView, so this stays true after the view is
        // destroyed.
        return contentView != null
    }

    override fun onDestroyView() {
        // Requests are cancelled per fragment instance because the fragment itself is the tag.
        super.onDestroyView()

        //cancel
        OkGo.getInstance().cancelTag(this)


    }

}
