/*
 * Screen listing the user's downloads: a summary row for in-progress tasks and a fragment of
 * finished items. refresh() rebuilds both and must run in the order downloadingUi, downloadedUi,
 * setEmptyView, because the empty tip reads the visibility the first two set. Refresh runs on
 * every onResume, on each DownloadEvent with state 5, and through the callback handed to the
 * fragment. At most one listener is registered at a time, on the displayed task; it is released
 * before each rebuild and in onDestroy.
 */
package com.mitanor.qiye.domain.download

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.mitanor.base.BaseActivity
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvp.BlankContract
import com.mitanor.base.mvp.BlankPresenter
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.SDCardUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.domain.download.downloaded.DownloadedFragment
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.view.singleview.ConstInfo
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.view.LoadingTip
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import java.io.File

import kotlinx.android.synthetic.main.activity_ee_download.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @Description： 下载页面
 */
@TaBrowse("page_user_download")
class DownloadManageActivity : BaseActivity<BlankContract.View>(),BlankContract.View{

    /**
     * Either restored from saved state under the tag "have_download" or created lazily in
     * downloadedUi.
     */
    private var mDownloadedFragment: DownloadedFragment? = null
    private var isEditMode = false
    /**
     * The displayed task and its listener are kept together so releaseDownloadListener can detach
     * exactly that listener.
     */
    private var mTask: DownloadTask? = null
    private var mDownloadListener: DownloadListener? = null
    /**
     * Handed to the fragment: when called with true, the right button goes back to "编辑"; when
     * called with false, its text is kept. Either way the whole screen is rebuilt.
     */
    private val mListener: (Boolean)-> Unit = {
        title_bar.setRightText(if(it) "编辑" else title_bar.getRightText())
        refresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        title_bar.setOnBackClick {
            finish()
        }
        // The button toggles edit mode, passes the new mode to the fragment, and flips its own
        // label.
        title_bar.setRightText("编辑", onClick = {
            isEditMode = !isEditMode
            val isMode = isEditMode
            mDownloadedFragment?.editor(isMode)
            title_bar.setRightText(if (isEditMode) "取消" else "编辑")
        })

        llDownloading.setOnClickListener {
            IntentUtil.go2Downloading(this)
        }

        // After recreation, the existing fragment is reattached instead of adding a second one
        // under the same tag. The listener is set again because the lambda is not saved in the
        // bundle.
        if (savedInstanceState != null) {
            val have_download = supportFragmentManager.getFragment(savedInstanceState, "have_download")
            if (have_download != null && have_download is DownloadedFragment) {
                mDownloadedFragment = have_download
                have_download.listener = mListener
            }
        }
    }

    /**
     * 空数据
     */
    private fun setEmptyView(){
        // The empty tip shows only when both the downloading group and the downloaded container
        // are GONE.
        if (group.visibility == View.GONE && container.visibility == View.GONE) {
            loadingTip.visibility = View.VISIBLE
            loadingTip.setEmpty(LoadingTip.LoadStatus.download)
            val loadingStatus = LoadingTip.LoadStatus.empty
            loadingTip.setLoadingTip(loadingStatus)
        } else {
            loadingTip.visibility = View.GONE
        }
    }

    /**
     * 已下载
     */
    private fun downloadedUi(){
        val allDataByDownloadedForUser: List<MusicBean> = MusicBeanDaoHelper.getInstance().allDataByDownloadedForUser
        if (allDataByDownloadedForUser.isEmpty()) {
            container.visibility = View.GONE
            // INVISIBLE hides the edit button but keeps its space in the title bar.
            title_bar.setRightVisible(View.INVISIBLE)
        } else {
            val beginTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            if (mDownloadedFragment != null) {
                try {
                    beginTransaction.show(mDownloadedFragment!!)
                } catch (e: Exception) {
                }
            } else {
                mDownloadedFragment = DownloadedFragment.getInstance()
                mDownloadedFragment!!.listener = mListener
                // commitAllowingStateLoss lets the add go through even if it runs after the state
                // has been saved.
                beginTransaction.add(R.id.container, mDownloadedFragment!!, "have_download").commitAllowingStateLoss()
            }
            container.visibility = View.VISIBLE
            title_bar.setRightVisible(View.VISIBLE)
        }
    }

    /**
     * 下载中处于加载状态
     */
    private fun downloadingUi(){
        // Releasing first stops repeated refreshes from stacking listeners on the previously shown
        // task.
        releaseDownloadListener()
        val arrayList: MutableList<DownloadTask> = java.util.ArrayList()
        // Builds task objects from the download records that are still in progress.
        val okDownloads:List<DownloadTask> = OkDownload.restore(
                DownloadManager.getInstance().downloading)

        // 只保留当前id的任务
        for (task in okDownloads) {
            val tag: String? = task.progress.tag
            // Keeps only tags that end with the current client custom id, e.g. id 42 keeps tags
            // ending in "42", and only those that also have a database record.
            if (tag!!.endsWith(AppInfoUtil.clientCustomId.toString() + "")) {
                // 判断这条数据在数据库是否有数据
                val dataByUrlForUser = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(task.progress.url,0)
                if (dataByUrlForUser != null) {
                    arrayList.add(task)
                }
            }
        }

        // 如果没有数据的话将 group隐藏
        if (arrayList.isEmpty()) {
            group.visibility = View.GONE
        } else {
            group.visibility = View.VISIBLE
            // The badge counts every kept task, but only the last one is shown: with 3 tasks the
            // badge reads "3" and the third task is displayed.
            val task = arrayList[arrayList.size - 1]// 取最后一条
            // 获取这条数据的数据
            val musicBean = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(task.progress.url,0)
            bgaBadge.showTextBadge(arrayList.size.toString())
            // The activity is the listener's tag, and the tag is the key used for removal later.
            val listener = MyDownloadListener(this)
            task.register(listener)
            mTask = task
            mDownloadListener = listener
            // load picture
            ImageUtils.loadImage(title_img, musicBean.contentCover, ImageOptions(0, R.mipmap.brivario_ui_book_default))
            // set Data
            if ("1" == musicBean.contentClass.toString() + "") {
                title_text.text = musicBean.packTitle
                sub_title.text = musicBean.contentTitle
            } else {
                title_text.text = musicBean.contentTitle
            }
            // set time
            try {
                //音频
                val time = musicBean.audioDuration
                // audioDuration is multiplied by 1000 before formatting. Any conversion failure
                // falls back to stringForTime(0).
                duration_time.text = ConstInfo.stringForTime(time.toInt() * 1000)
            } catch (e: Exception) {
                duration_time.text = ConstInfo.stringForTime(0)
                e.printStackTrace()
            }
            // set size
            size_txt.text = SDCardUtils.formatFileSize(task.progress.totalSize, false)
            update(task.progress)
        }
    }

    private fun update(progress: Progress){
        // Both sizes are divided by 10, which keeps the ratio: a total of 5,000,000 gives max
        // 500,000, and a current size of 1,250,000 gives 125,000, i.e. 25%.
        pbProgress.max = progress.totalSize.toInt() / 10
        pbProgress.progress = progress.currentSize.toInt() / 10
        // Statuses not listed here, such as FINISH, leave the labels as they were.
        when (progress.status) {
            Progress.NONE, Progress.ERROR, Progress.PAUSE -> {
                mPauseTxt.visibility = View.VISIBLE
                mSpeed.visibility = View.GONE
                mPauseTxt.text = "暂停中"
            }
            Progress.WAITING -> {
                mPauseTxt.visibility = View.VISIBLE
                mSpeed.visibility = View.GONE
                mPauseTxt.text = "等待下载"
            }
            Progress.LOADING -> {
                mPauseTxt.visibility = View.GONE
                mSpeed.visibility = View.VISIBLE
                mSpeed.text = SDCardUtils.formatFileSize(progress.speed, false) + "/s"
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the fragment reference is what lets initView restore it.
        mDownloadedFragment?.let {
            supportFragmentManager.putFragment(outState, "have_download", it)
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        releaseDownloadListener()
        super.onDestroy()
    }

    private fun releaseDownloadListener() {
        // Removes the entry from the task's listener map by this listener's tag.
        mDownloadListener?.let { mTask?.listeners?.remove(it.tag) }
        mTask = null
        mDownloadListener = null
    }

    @Subscribe
    fun event(event: DownloadEvent) {
        // Only state 5, which AudioDownloadCallback posts on finish, triggers a rebuild.
        if(event.state == 5){
            refresh()
        }
    }

    private fun refresh(){
        downloadingUi()
        downloadedUi()
        setEmptyView()
    }

    /**
     * 下载监听
     */
    private inner class MyDownloadListener(tag: Any): DownloadListener(tag){
        override fun onError(progress: Progress?) {
        }

        override fun onStart(progress: Progress) {
        }

        override fun onProgress(progress: Progress) {
            if(tag == null){
                return
            }
            update(progress)
        }

        override fun onRemove(progress: Progress) {
        }

        override fun onFinish(file: File, progress: Progress) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ee_download
    }
    override fun init() {
    }

    override fun getPresenter(): IBasePresenter<BlankContract.View>? {
        return BlankPresenter(this)
    }

}
