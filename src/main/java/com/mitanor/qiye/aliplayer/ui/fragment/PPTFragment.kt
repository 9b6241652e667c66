/*
 * Shows a vertical list of PPT thumbnails from the uris argument and opens a full-screen image
 * pager at the tapped slide. initView attaches PPTItemAdapter and fills it, and initListener sets
 * the item click. closeListener may be assigned before or after the view exists: the setter
 * updates the close icon when the view is loaded, otherwise initListener applies it later.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.activity.ImagePagerActivity
import com.mitanor.shukehttp.bean.PPTInfo
import com.mitanor.shukehttp.vm.share.PreviewBean
import com.mitanor.shukeui.utils.clickNoRepeat

class PPTFragment : BaseVmFragment() {
    @CyParam
    private val uris: Array<PPTInfo> = arrayOf()

    @CyParam
    private var isBook = false

    @CyParam
    private var keyId: Int = 0 //内容id

    override fun initViewModel() {

    }

    override fun loadData() {

    }
    private val adapter = PPTItemAdapter()
    var closeListener: (() -> Unit)? = null
        set(value) {
            field = value
            if (isViewLoad()) {
                view!!.findViewById<AppCompatImageView>(R.id.ivClose).visibility =
                    if (closeListener == null) View.GONE else View.VISIBLE
                view!!.findViewById<AppCompatImageView>(R.id.ivClose).clickNoRepeat {
                    closeListener?.invoke()
                }
            }
        }

    override fun initListener() {
        // Covers a listener set before the view was created; when null, the icon keeps its layout
        // visibility.
        if (closeListener != null) {
            view!!.findViewById<AppCompatImageView>(R.id.ivClose).visibility = View.VISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.ivClose).clickNoRepeat {
                closeListener?.invoke()
            }
        }
        adapter.setOnItemClickListener{_, view, position ->
            adapter.getItem(position)

            // Null URLs become empty strings so the list stays the same length as the adapter data
            // and position still points at the tapped slide.
            val list = adapter.data.map {
                it.pptUrl ?: ""
            }.toMutableList()
            ImagePagerActivity.startImagePager(
                requireContext(),
                list,
                position,
                null,
                PreviewBean().apply {
                    // 1 书籍，4 专辑
                    shareType = if (isBook) {
                        1
                    } else {
                        4
                    }
                    // Qualified with this@PPTFragment because inside apply a bare keyId would
                    // resolve to PreviewBean's own field.
                    keyId = this@PPTFragment.keyId
                }
            )
        }
    }

    override fun initView() {
        super.initView()
        view!!.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PPTFragment.adapter
        }
        adapter.setNewData(uris.toMutableList())
    }


    override fun observe() {


    }

    override fun getLayoutId() = R.layout.fragment_ppt

    companion object {
        fun get(uris: Array<PPTInfo>,isBook: Boolean, keyId: Int): PPTFragment {
            val fragment = PPTFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("uris", uris)
                putBoolean("isBook", isBook)
                putInt("keyId", keyId)
            }
            return fragment
        }

    }
}
