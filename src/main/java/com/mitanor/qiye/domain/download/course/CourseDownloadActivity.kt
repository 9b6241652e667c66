/*
 * Shows the downloaded lessons of one pack, picked by the "keyValue" long extra, as a list with
 * their total storage use and a header of pack details. updateUI reloads the records on a
 * background thread and purges any whose local file is missing or has the wrong length. It then
 * switches to the UI thread to bind the list, and it finishes the screen when no lesson is left.
 * Deleting a row soft-deletes its record, adjusts the saved last-play queue type and reloads.
 * Tapping a row opens the player for that content.
 */
package com.mitanor.qiye.domain.download.course

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.base.BaseActivity
import com.mitanor.qiye.base.BlankPresenter
import com.mitanor.qiye.base.IBlankView
import com.mitanor.qiye.db.MusicBeanDaoHelper
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.utils.MusicDataUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.db.helper.PackWithContentDaoHelper
import com.mitanor.shukebase.util.occupySpace

import kotlinx.android.synthetic.main.activity_course_details.*

import java.io.File

class CourseDownloadActivity : BaseActivity<IBlankView, BlankPresenter>(), IBlankView {
    override fun getLayoutId(): Int = R.layout.activity_course_details
    override fun processLogic(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(UIUtils.getContext())
        mRecyclerView.layoutManager = layoutManager
        mAdapter = CourseDownloadAdapter()
        mRecyclerView.adapter = mAdapter
        // Only btnDelete raises child clicks, because it is the only view the adapter registers.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btnDelete -> {
                    val musicBean = mAdapter.getItem(position)
                    if (musicBean != null) {
                        deleteMusic(musicBean)
                        // Reloading afterwards refreshes the list, the space total and the
                        // downloaded-lesson count after the deletion.
                        updateUI()
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            itemClickListener(position)
        }
        updateUI()
    }

    override fun initView(savedInstanceState: Bundle?) {
        title_bar.setTitle("课程下载详情")
        title_bar.setOnBackClick {
            finish()
        }
    }

    private lateinit var mAdapter: CourseDownloadAdapter
    private  fun updateUI() {
        // Database reads and file checks run off the main thread, and views are touched only
        // inside runOnUiThread.
        Thread{
            val packId = intent.getLongExtra("keyValue", 0)
            val list = MusicBeanDaoHelper.getInstance().getListByPackIdForUser(packId)
            // Drop entries whose local file is missing or incomplete
            list.reversed().forEach {
                val file = File(it.song_uri)
                // For example, a record with fileSize 5000 whose file holds 3000 bytes fails this
                // check, so it is dropped from the view and hard-deleted.
                if (!file.exists() || file.length() != it.fileSize) {
                    list.remove(it)
                    MusicBeanDaoHelper.getInstance().deleteHard(it)
                }
            }
            runOnUiThread {
                // finish() does not return here, so the adapter and header are still bound once
                // below.
                if (list.isEmpty()) {
                    finish()
                }
                mAdapter.setNewData(list)
                mAdapter.data.occupySpace().subscribe {
                    tvTotalSpace.text = it
                }
                PackWithContentDaoHelper.getInstance().getPackCurrentPeroidByPackId(packId)?.let {
                    ImageUtils.loadImage(titleImg, it.packCover, ImageOptions(0, R.mipmap.brivario_ui_book_default))
                    titleTxt.text = it.getPackTitle()
                    subTitle.text = it.getPackSummary()
                    author.text = it.getPackSpeaker()
                    // For example, packAmount 12 with 5 valid files shows 共12课时  已下载5课时音频.
                    flag.text = "共${it.packAmount}课时  已下载${list.size}课时音频"
                }
            }
        }.start()
    }

    override fun initPresenter(): BlankPresenter {
        return BlankPresenter()
    }

    private fun deleteMusic(bean: MusicBean) {
        MusicBeanDaoHelper.getInstance().deleteSoft(bean)
        val lastPlay = MusicDataUtil.getLastPlay()
        lastPlay?.let {
            // content_id is text, so a non-numeric id becomes null, never matches, and leaves the
            // last-play record untouched.
            if (bean.content_id.toIntOrNull() == lastPlay.contentId) {
                // The queue type is -1 for material, 2 for content class "1" and 4 otherwise, and
                // it is saved only when the ids match.
                if (bean.isMaterial > 0) {
                    lastPlay.queueType = -1
                } else if ("1" == bean.getContentClass()) {
                    lastPlay.queueType = 2
                } else {
                    lastPlay.queueType = 4
                }
                MusicDataUtil.saveLastPlay(lastPlay, "deleteMusic 120")
            }
        }
    }

    /**
     * 条目点击事件
     */
    private fun itemClickListener(position: Int) {
        val musicBean = mAdapter.data[position]
        val id = musicBean.content_id
        // Unlike toIntOrNull in deleteMusic, this throws NumberFormatException when content_id is
        // not numeric.
        val intId = Integer.parseInt(id)
        val param = PlayerParameter(intId, 2)
        param.downloadTip = true
        param.showPlayerView = 1
        IntentUtil.go2Player(this,param)
    }
}
