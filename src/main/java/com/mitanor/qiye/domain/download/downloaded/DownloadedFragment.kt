/*
 * Shows the user's downloaded audio as a list where a row can be played or opened, or deleted on
 * its own or in a batch from an edit mode. refresh() reads the downloaded entries from
 * MusicBeanDaoHelper and collapses them to one row per pack or content on an io thread. It then
 * hands the rows to the adapter on the main thread and shows the total occupied space. Deleting
 * removes the database row, removes the file only when no other entry shares its audio url, and
 * rewrites the last-play record's queue type. The fragment registers with EventBus in initView and
 * unregisters in onDestroy, and lazyLoad wires the buttons and attaches the adapter.
 */
package com.mitanor.qiye.domain.download.downloaded

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.utils.FileUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.base.BaseFragment
import com.mitanor.qiye.base.Presenter
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.event.DownloadEvent
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.util.occupySpace
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_ee_downloaded.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DownloadedFragment : BaseFragment() {


    private lateinit var mAdapter: DownloadedAdapter


    override fun getPresenter(): Presenter? {
        return null
    }

    /**
     * True while every row is checked; itemSelectListener recomputes it, allBtn toggles it and
     * editor resets it to false.
     */
    private var isAll = false
    private val musicList = mutableListOf<MusicBean>()
    private val musicListSelect = mutableListOf<DownloadedBean>()


    override fun init() {

    }

    /**
     * Called at the end of every refresh, with true only after the batch delete triggered by
     * moveBtn.
     */
    internal var listener: ((Boolean)->Unit)? = null

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.fragment_ee_downloaded)
        EventBus.getDefault().register(this)
        mAdapter = DownloadedAdapter()
        // The checkbox and the row area share one handler whose action depends on select mode,
        // while btnDelete deletes that single row and reloads at once.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.select, R.id.view_click -> {
                    if (mAdapter.isSelectMode) {
                        itemSelectListener(position)
                    } else {
                        itemClickListener(position)
                    }
                }
                R.id.btnDelete -> {
                    deleteData(position)
                    refresh(false)
                }
            }
        }
    }

    /**
     * Flips one row, then scans every row: for example, three rows with two checked give hasSelect
     * true and isAll false, so the button reads "全选" and moveBtn is enabled.
     */
    private fun itemSelectListener(position: Int) {
        val bean = mAdapter.data[position]
        bean.isChecked = !mAdapter.data[position].isChecked
        var hasSelect = false
        isAll = true
        mAdapter.data.forEach {
            if (it.isChecked) {
                hasSelect = true
            } else {
                isAll = false
            }
        }
        allBtn.text = if (isAll) "取消全选" else "全选"
        moveBtn.isEnabled = hasSelect
        moveBtn.setTextColor(if (hasSelect) resources.getColor(R.color.move_btn) else resources.getColor(R.color.brivario_ui_textHint))
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Rows of content class "1" open the pack download screen by packId, and other rows open the
     * player with queue type -2 by default, 4 when isSheQunVersion, or -1 for material.
     */
    private fun itemClickListener(position: Int) {
        mAdapter.data[position].item?.apply {
            if (this.contentClass == "1") {
                IntentUtil.go2CourseDownload(context, this.packId)
            } else {
                // A non-numeric content_id throws NumberFormatException here, which is printed,
                // and nothing opens.
                try {
                    var playParammeter = PlayerParameter(this.content_id.toInt(), -2)
                    if (AppUtils.isSheQunVersion()) {
                        playParammeter = PlayerParameter(this.content_id.toInt(), 4)
                    }else if("1" == this.contentClass){
                        playParammeter = PlayerParameter(this.content_id.toInt(), 2)
                    }else if(this.isMaterial > 0){
                        playParammeter = PlayerParameter(this.content_id.toInt(), -1)
                    }
                    playParammeter.downloadTip = true
                    IntentUtil.go2Player(mActivity, playParammeter)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * An index past the adapter data only shows a toast.
     */
    private fun deleteData(pos: Int) {
        if (pos < mAdapter.data.size) {
            mAdapter.data[pos].item?.apply {
                // A pack row stands for every downloaded entry of that pack because refresh
                // collapsed them, so each entry with the same packId is deleted.
                if (this.contentClass == "1") {
                    MusicBeanDaoHelper.getInstance().allDataByDownloadedForUser.forEach {
                        if (it.packId == this.packId) {
                            deleteMusic(it)
                        }
                    }
                } else {
                    deleteMusic(this)
                }
                PlayInstance.get().playInfo
            }
        } else {
            UIUtils.showToast("删除失败")
        }

    }

    private fun deleteMusic(musicBean: MusicBean) {
        // The row is removed before the url lookup, so the lookup below finds only other entries
        // that still use the file. An empty url leaves the list null and the file is deleted.
        MusicBeanDaoHelper.getInstance().deleteData(musicBean.id)
        val url = MusicDataUtil.getAudioUrl(musicBean, 1)
        var dataByUrlFromAll: List<MusicBean>? = null
        if (!TextUtils.isEmpty(url)) {
            dataByUrlFromAll = MusicBeanDaoHelper.getInstance().getDataByUrlFromAll(url)
        }
        // only remove the file when no other downloaded entry shares the same audio url
        if (dataByUrlFromAll == null || dataByUrlFromAll.isEmpty()) {
            FileUtils.deleteFile(musicBean.song_uri)
        }
        val lastPlay = MusicDataUtil.getLastPlay()
        // A content_id that is not numeric never matches the last-play record.
        if (lastPlay != null && lastPlay.contentId == musicBean.content_id.toIntOrNull()) {
            lastPlay.apply {
                // The last-play queue type becomes -1 for material, 2 for content class "1", and 4
                // otherwise.
                if(musicBean.isMaterial > 0){
                    queueType = -1
                }else{
                    queueType = if("1" == musicBean.contentClass) 2 else 4
                }
            }
            MusicDataUtil.saveLastPlay(lastPlay,"deleteMusic 196")
        }

    }


    override fun setListener() {
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun event(event: DownloadEvent) {
        // Only state 5 reloads the list, and every other download state is ignored.
        if (event.state == 5) {
            refresh(false)
        }
    }

    override fun processLogic(savedInstanceState: Bundle?) {
    }

    override fun lazyLoad() {
        allBtn.setOnClickListener {
            isAll = !isAll
            allBtn.text = if (isAll) "取消全选" else "全选"
            // Here moveBtn is enabled only when all rows are selected, whereas a single check in
            // itemSelectListener is enough to enable it.
            moveBtn.isEnabled = isAll
            moveBtn.setTextColor(if (isAll) resources.getColor(R.color.move_btn) else resources.getColor(R.color.brivario_ui_textHint))
            selectedAll(isAll)
        }
        moveBtn.setOnClickListener {
            // deleteData reads adapter data that stays unchanged until refresh, so the indices
            // stay valid throughout the loop. After it, the list reloads and edit mode is left.
            mAdapter.data.forEachIndexed { index, bean ->
                if (bean.isChecked) {
                    deleteData(index)
                }
            }
            refresh(true)
            editor(false)

        }
        mRecyclerView.adapter = mAdapter
        val manager = LinearLayoutManager(UIUtils.getContext())
        mRecyclerView.layoutManager = manager

        refresh(false)
    }

    /**
     * Holds the ids of entries that are re-marked as checked when refresh rebuilds the rows.
     */
    private val saveSelectSet = HashSet<Long>()

    private fun refresh(isDelete:Boolean) {
        musicListSelect.forEach {
            if(it.isChecked){
                saveSelectSet.add(it.item?.id?:-1)
            }
        }

        musicList.clear()
        musicListSelect.clear()

        // The query runs on the calling thread, and only the grouping and mapping below run on the
        // io scheduler.
        val dbData = MusicBeanDaoHelper.getInstance().allDataByDownloadedForUser

        // occupySpace emits the size text for these entries, and it is shown as the total space.
        disposable.add(dbData.occupySpace().subscribe {
            tvTotalSpace.text = it
        })

        // distinct keeps the first entry of each key, so for example three entries of packId 7
        // become a single row keyed "packId7".
        disposable.add(Observable.fromIterable(dbData).distinct {
            // entries of content class "1" are grouped by pack, the rest by content id
            if (it.contentClass == "1")
                "packId" + it.packId
            else
                "contentId" + it.content_id
        }
            .map {
                DownloadedBean(it).apply {
                    this.isChecked = saveSelectSet.contains(it.id)
                }
            }
            .toList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mAdapter.setNewData(it)
            }))

        listener?.invoke(isDelete)


    }

    /**
     * It is created on first use, which is the first refresh or onDestroyView, and it collects
     * both subscriptions made by refresh.
     */
    private val disposable by lazy { CompositeDisposable() }
    override fun onDestroyView() {
        // Clearing keeps the CompositeDisposable usable, so refresh() after this point can still
        // add subscriptions.
        if (!disposable.isDisposed) {
            disposable.clear()
        }
        super.onDestroyView()
    }

    /**
     * This resets the select-all text, moveBtn and isAll, but the rows keep their isChecked flags.
     */
    fun editor(b: Boolean) {
        mAdapter.isSelectMode = b
        editView.visibility = if (b) View.VISIBLE else View.GONE
        tvTotalSpace.visibility = if (b) View.GONE else View.VISIBLE
        allBtn.text = "全选"
        moveBtn.isEnabled = false
        moveBtn.setTextColor(resources.getColor(R.color.brivario_ui_textHint))
        isAll = false
    }

    private fun selectedAll(select: Boolean) {
        mAdapter.data.forEach {
            it.isChecked = select
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so entries deleted or downloaded elsewhere show up.
        refresh(false)
    }

    companion object {
        fun getInstance(): DownloadedFragment {
            val args = Bundle()
            val fragment = DownloadedFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
