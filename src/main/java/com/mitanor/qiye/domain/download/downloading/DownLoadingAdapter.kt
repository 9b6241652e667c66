/*
 * Lists download tasks in a RecyclerView and keeps each row in step with its task's progress.
 * Binding a row hands its task to the ViewHolder, which draws status, speed and the progress bar,
 * and registers a MyDownloadListener tagged with that holder so progress callbacks redraw the same
 * row. The holder takes that listener off the task when its view leaves the window and registers
 * it again when the view returns, and drops it from the old task when the row is rebound. Titles,
 * cover and duration come from metadata looked up by the task's URL, and taps on the start icon
 * start or pause the task before asking the OnRefreshListener to refresh.
 */
package com.mitanor.qiye.domain.download.downloading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.SDCardUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.qiye.R
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.domain.download.AudioDownloadCallback
import com.mitanor.qiye.view.singleview.ConstInfo
import com.mitanor.qiye.view.singleview.NumberProgressBar
import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import java.io.File

class DownLoadingAdapter(val listener: OnRefreshListener?) :
    RecyclerView.Adapter<DownLoadingAdapter.ViewHolder>() {
    /**
     * After setDatas this holds the caller's list itself, not a copy, and getData returns this
     * same list.
     */
    private var mDatas: MutableList<DownloadTask> = mutableListOf()

    /**
     * Called after every tap on a row's start icon, whatever the task's status.
     */
    interface OnRefreshListener {
        fun refreshData()
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val start: ImageView = convertView.findViewById(R.id.start)
        val ivTitle: ImageView = convertView.findViewById(R.id.title_img)
        val name: TextView = convertView.findViewById(R.id.title_text)
        val subName: TextView = convertView.findViewById(R.id.sub_title)
        val fileSize: TextView = convertView.findViewById(R.id.size_txt)
        private val mPauseTxt: TextView = convertView.findViewById(R.id.mPauseTxt)
        private val mSpeed: TextView = convertView.findViewById(R.id.mSpeed)
        private val pbProgress: NumberProgressBar = convertView.findViewById(R.id.pbProgress)
        /**
         * Task currently bound; refresh() dereferences it with !!, so it must be set by
         * refresh(task) first.
         */
        private var downloadInfo: DownloadTask? = null
        val tvDurationTime: TextView = convertView.findViewById(R.id.duration_time)
        /**
         * Listener taken off the task while the view is detached, kept so it can be registered
         * again on attach; cleared when a new task is bound.
         */
        private var detachedListener: DownloadListener? = null

        init {
            convertView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    detachedListener?.let { downloadInfo?.register(it) }
                    detachedListener = null
                }

                override fun onViewDetachedFromWindow(v: View) {
                    val task = downloadInfo ?: return
                    // The task's listeners map is keyed by tag, and this row's listener uses the
                    // holder as its tag, so removing by the holder takes out only this row's
                    // listener and returns it for reattachment.
                    detachedListener = task.listeners.remove(this@ViewHolder)
                }
            })
        }

        fun refresh(downloadInfo: DownloadTask) {
            // Unhooks this row's listener from the previously bound task so that task's callbacks
            // stop redrawing a row that now shows another task.
            this.downloadInfo?.listeners?.remove(this)
            detachedListener = null
            this.downloadInfo = downloadInfo
            refresh()
        }

        fun refresh() {
            when (downloadInfo?.progress?.status) {
                // Each status sets the start icon and which of the label or the speed text is
                // visible; FINISH changes only the icon and leaves both texts as they were.
                Progress.NONE, Progress.PAUSE -> {
                    start.setImageResource(R.mipmap.ee_pause_download_normal)
                    mPauseTxt.visibility = View.VISIBLE
                    mSpeed.visibility = View.GONE
                    mPauseTxt.text = "暂停中"
                }
                Progress.WAITING -> {
                    start.setImageResource(R.mipmap.ee_continue_download_normal)
                    mPauseTxt.visibility = View.VISIBLE
                    mSpeed.visibility = View.GONE
                    mPauseTxt.text = "等待下载"
                }
                Progress.ERROR -> {
                    start.setImageResource(R.mipmap.ee_pause_download_normal)
                    mPauseTxt.visibility = View.VISIBLE
                    mSpeed.visibility = View.GONE
                    // A failed task is shown and kept as paused
                    downloadInfo!!.pause()
                    mPauseTxt.text = "暂停中"
                }
                Progress.LOADING -> {
                    start.setImageResource(R.mipmap.ee_continue_download_normal)
                    mPauseTxt.visibility = View.GONE
                    mSpeed.visibility = View.VISIBLE
                    mSpeed.text =
                        "${SDCardUtils.formatFileSize(
                            downloadInfo!!.progress.speed,
                            false
                        )}/s"
                }
                Progress.FINISH -> {
                    start.setImageResource(R.mipmap.ee_pause_download_normal)
                }
            }
            // Both sizes are converted to Int and divided by 10, e.g. 5,000,000 total and
            // 1,250,000 current bytes give max 500,000 and progress 125,000, a quarter full.
            pbProgress.max = downloadInfo!!.progress.totalSize.toInt() / 10
            pbProgress.progress = downloadInfo!!.progress.currentSize.toInt() / 10
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_downloading,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = mDatas[position]
        holder.refresh(task)
        // When no metadata is found for the URL, the cover, titles and duration keep whatever the
        // recycled view last showed.
        val dataByUrlForUser =
            MusicBeanDaoHelper.getInstance().getDataByUrlForUser(task.progress.url, 0)
        if (dataByUrlForUser != null) {
            ImageUtils.loadImage(
                holder.ivTitle,
                dataByUrlForUser.contentCover,
                ImageOptions(0, R.mipmap.brivario_ui_book_default)
            )
            // A content class of 1 shows the pack title with the content title beneath it; any
            // other class shows only the content title as the name.
            if ("1" == (dataByUrlForUser.contentClass!!.toString() + "")) {
                holder.name.text = dataByUrlForUser.packTitle
                holder.subName.text = dataByUrlForUser.contentTitle
            } else {
                holder.name.text = dataByUrlForUser.contentTitle
            }
            try {
                // audioDuration is multiplied by 1000 before formatting, e.g. 95 becomes 95000; if
                // converting or formatting throws, zero is formatted instead.
                holder.tvDurationTime.text =
                    ConstInfo.stringForTime(dataByUrlForUser.audioDuration.toInt() * 1000)
            } catch (e: Exception) {
                holder.tvDurationTime.text = ConstInfo.stringForTime(0)
                e.printStackTrace()
            }

        }
        holder.fileSize.setText(SDCardUtils.formatFileSize(task.progress.totalSize, false))

        holder.start.setOnClickListener {
            // PAUSE, ERROR and NONE start the task, LOADING pauses it, FINISH only shows a toast
            // and WAITING does nothing; the refresh callback runs in every case.
            when (task.progress.status) {
                Progress.PAUSE -> task.start()
                Progress.ERROR, Progress.NONE -> task.start()
                Progress.LOADING -> task.pause()
                Progress.FINISH -> UIUtils.showToast("任务已结束")
            }
            listener?.refreshData()
        }
        // Registered on each bind; because the listener is keyed by this holder, a rebind replaces
        // the earlier entry for this row rather than adding a second one.
        task.register(MyDownloadListener(holder))

        // Attach the persisting callback only once per task
        if (task.listeners.filter {
                it.value is AudioDownloadCallback
            }.isNullOrEmpty()) {
            task.register(AudioDownloadCallback(task.progress.url))
        }
    }

    /**
     * Row listener whose tag is the ViewHolder it redraws; onStart, onError and onRemove do
     * nothing.
     */
    private inner class MyDownloadListener(tag: Any) : DownloadListener(tag) {
        override fun onStart(progress: Progress) {
        }

        override fun onProgress(progress: Progress) {
            Logger.e("MyDownloadListener", "下载中")
            if (tag == null) return
            // Any exception while redrawing is logged and swallowed, so a failing row does not
            // break the download callback.
            try {
                (tag as ViewHolder).refresh()
            } catch (e: Exception) {
                Logger.e("MyDownloadListener", e.toString())
            }
        }

        override fun onError(progress: Progress?) {

        }

        override fun onFinish(file: File, progress: Progress) {
            Logger.e("MyDownloadListener", "下载结束")
            if (tag == null) return
            val viewHolder = tag as ViewHolder
            // Only the icon changes here; the bar and texts keep the values last drawn by
            // onProgress.
            viewHolder.start.setImageResource(R.mipmap.ee_continue_download_normal)
        }

        override fun onRemove(progress: Progress) {

        }

    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * A null argument clears the current list instead of replacing it; either way every row is
     * rebound.
     */
    fun setDatas(datas: MutableList<DownloadTask>?) {
        if (datas != null) {
            mDatas = datas
        } else {
            mDatas.clear()
        }
        notifyDataSetChanged()
    }

    fun getData(): MutableList<DownloadTask> {
        return mDatas;
    }

    /**
     * Starts or pauses every task in the list, shown on screen or not, without notifying the
     * adapter; visible rows update through their own listeners.
     */
    fun startDownload(isStart: Boolean) {
        for (holder in mDatas) {
            if (isStart) {
                holder.start()
            } else {
                holder.pause()
            }
        }
    }

}
