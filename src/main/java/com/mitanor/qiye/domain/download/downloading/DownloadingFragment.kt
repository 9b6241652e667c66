/*
 * Lists the current user's unfinished downloads and offers one button that pauses or starts them
 * all. lazyLoad sets up the RecyclerView, the adapter and the button, then calls loadData.
 * loadData filters the restored OkDownload tasks on a background pool and hands the result to the
 * main thread, where userTask is replaced and setUI rebinds. setUI shows either the empty tip or
 * the button, feeds the adapter and works out isAllPause from the task states. A FINISH
 * DownloadEvent, the adapter's refresh callback and deleteAll all bring the screen back through
 * these same methods.
 */
package com.mitanor.qiye.domain.download.downloading

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.utils.ThreadManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.base.BaseFragment
import com.mitanor.qiye.base.Presenter
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.view.LoadingTip
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask

import kotlinx.android.synthetic.main.fragment_ee_downloading.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DownloadingFragment : BaseFragment(), DownLoadingAdapter.OnRefreshListener {

    /**
     * Null until lazyLoad creates it, so the button click and setUI reach it through safe calls.
     */
    private var mAdapter: DownLoadingAdapter? = null
    /**
     * Only the current user's tasks, collected off the main thread by loadData, swapped in on the
     * main thread and handed to the adapter in setUI.
     */
    private val userTask = mutableListOf<DownloadTask>()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.fragment_ee_downloading)
    }

    override fun lazyLoad() {
        // requireView throws if the view is gone, so this relies on lazyLoad running while the
        // view exists.
        mLoadingTip = requireView().findViewById(R.id.loadingTip)
        val manager = LinearLayoutManager(UIUtils.getContext())
        mRecyclerView.layoutManager = manager
        mAdapter = DownLoadingAdapter(this)
        mRecyclerView.adapter = mAdapter
        mAllStart.setOnClickListener {
            // The flag is flipped before the adapter is called, and the adapter receives its
            // negation. For example, if every task was paused (isAllPause true), a tap sets it
            // false and calls startDownload(true).
            mAdapter?.let { adapter ->
                isAllPause = !isAllPause
                adapter.startDownload(!isAllPause)
                setAllStartUi()
            }
        }
        loadData()
    }

    /**
     * Called back by the adapter; it rebinds from userTask without reading the database again.
     */
    override fun refreshData() {
        setUI()
    }

    /**
     * 设置全部开始 或者是全部设置为暂停
     */
    private fun setAllStartUi() {
        // The button offers the opposite of the current state: pause all while something runs,
        // start all when everything is paused.
        if (!isAllPause) {
            val drawable = resources.getDrawable(
                    R.mipmap.pause_all)
            // Set the bounds of the Drawable
            drawable
                    .setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mAllStart?.compoundDrawablePadding = 20
            mAllStart?.setCompoundDrawables(drawable, null, null, null)
            mAllStart?.text = "全部暂停"
        } else {
            val drawable = resources.getDrawable(
                    R.mipmap.play_all)
            // Set the bounds of the Drawable
            drawable
                    .setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mAllStart?.compoundDrawablePadding = 20
            mAllStart?.setCompoundDrawables(drawable, null, null, null)
            mAllStart?.text = "全部开始"
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Subscribes so that event receives DownloadEvent posts.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // Unsubscribes before the views go away, because a later event would run loadData and its
        // UI step touches those views.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun event(event: DownloadEvent) {
        // Only FINISH triggers a reload. Other states do not change which tasks the list holds
        // here.
        if (event.state == Progress.FINISH) {
            loadData()
        }
    }


    override fun init() {

    }

    /**
     * True when no task in userTask is LOADING or WAITING. setUI recomputes it and the all-start
     * button flips it.
     */
    private var isAllPause = false

    /**
     * 绑定UI
     */
    private fun setUI() {
        // The adapter still receives the empty list below, so old rows are cleared along with
        // showing the tip.
        if (userTask.isNullOrEmpty()) {
            mLoadingTip.setTips("无任何下载中内容")
            mLoadingTip.setImageTiplogo(R.mipmap.brivario_ui_empty_download)
            mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty)
            mAllStart?.visibility = View.GONE
        } else {
            mAllStart?.visibility = View.VISIBLE
        }
        mAdapter?.setDatas(userTask)
        // Starts at true and becomes false if any task is LOADING or WAITING. For example,
        // statuses [PAUSE, WAITING] give false, and the button shows pause-all.
        isAllPause = true
        userTask.forEach { t ->
            if (t.progress.status == Progress.LOADING || t.progress.status == Progress.WAITING) {
                isAllPause = false
                return@forEach
            }
        }
        setAllStartUi()
    }


    fun loadData() {
        // Results are collected in a local list and replace the shared list on the main thread.
        ThreadManager.getInstance().createLongPool().excute {
            try {
                // Builds DownloadTask objects from the progress records that DownloadManager lists
                // as downloading.
                val tasks = OkDownload.restore(
                        DownloadManager.getInstance().downloading)
                val loaded = mutableListOf<DownloadTask>()
                // Walks from the last index down, so loaded holds the matching tasks in reverse
                // order.
                var i = tasks.size - 1
                while (i >= 0) {
                    val task = tasks[i]
                    var tag = task.progress.tag
                    // A task belongs to the user when its tag ends with the client custom id. For
                    // example, id 42 matches a tag ending in "42".
                    if (tag.endsWith(AppInfoUtil.getClientCustomId().toString(), false)) {
                        // Tasks with no music record for their url (queried with 0) are left out
                        // of the list.
                        val data = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(task.progress.url, 0)

                        if (data != null) {
                            loaded.add(task)
                        }
                    }
                    i--
                }
                // The list is swapped in one step on the main thread, so setUI and the adapter
                // never see a half-filled list.
                UIUtils.runOnUiThread {
                    userTask.clear()
                    userTask.addAll(loaded)
                    setUI()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 删除所有登陆个人的数据
     */
    fun deleteAll() {
        // Stops and deletes the download record and its music record for every unfinished task of
        // this user, then reloads.
        val tasks = DownloadManager.getInstance().downloading
        // Works on DownloadManager's records directly, on the calling thread.
        val size = tasks.size
        for (i in 0 until size) {
            val progress = tasks[i]
            var tag = progress.tag
            if (tag.endsWith(AppInfoUtil.getClientCustomId().toString(), false)) {
                // getTask can return null when no task exists for this tag. The database row is
                // still deleted on the next line.
                OkDownload.getInstance().getTask(progress.tag)?.remove()
                DownloadManager.getInstance().delete(progress.tag)
                val data = MusicBeanDaoHelper.getInstance().getDataByUrlForUser(progress.url, 0)

                if (data != null) {
                    MusicBeanDaoHelper.getInstance().deleteData(data.id)
                }
            }
        }
        loadData()
    }



    override fun setListener() {

    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    override fun getPresenter(): Presenter? {
        return null
    }


    companion object {
        /**
         * Each call returns a new fragment with an empty arguments bundle.
         */
        fun getInstance(): DownloadingFragment {
            val bundle = Bundle()
            val storeFragment = DownloadingFragment()
            storeFragment.arguments = bundle
            return storeFragment
        }
    }
}
