/*
 * Dialog that lists the DLNA devices a DLNAManager finds and lets the user pick one. Assigning
 * dlnaManager registers the fragment as its list-change listener. onStart sizes the window for the
 * current orientation and starts a search. Results arrive in onDLNAListChange and fill the
 * adapter, while onSearchError shows a retry link in the empty view. Every row tap closes the
 * dialog, and picking a device that is not already selected also passes it to
 * onDLNASelectListener.
 */
package com.mitanor.qiye.ui.dialog

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.BaseApplication
import com.mitanor.base.mvvm.BaseDialogFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.base.view.isLand
import com.mitanor.dlna.DLNADevice
import com.mitanor.dlna.DLNAListChangeListener
import com.mitanor.dlna.DLNAManager
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukeui.view.Decorate

class DLNAListFragment : BaseDialogFragment(), View.OnClickListener,
    DLNAListChangeListener {
    /**
     * The setter registers this fragment with each non-null manager assigned, so the manager must
     * be set before onStart's search for results to reach this list.
     */
    var dlnaManager: DLNAManager? = null
        set(value) {
            field = value
            value?.addDLNAListChangeListener(this)
        }
    var onDLNASelectListener: ((DLNADevice) -> Unit)? = null

    private var tvReSearch: TextView? = null
    private var tvStateDes: TextView? = null
    override fun getStyleRes(): Int {
        // Landscape uses a full-screen theme without a background; portrait keeps the base style.
        return if (requireContext().isLand()) R.style.myDialogThemeNoBackgroundFull else super.getStyleRes()
    }

    private val adapter by lazy {
        object :
            BaseQuickAdapter<DLNADevice, BaseViewHolder>(
                R.layout.item_dlna_device
            ) {
            override fun convert(helper: BaseViewHolder, item: DLNADevice) {
                helper.setText(R.id.tvDeviceName, item.name)
                // A row counts as selected only when a manager exists, has a selection, and that
                // selection equals this item; any null along the way gives false.
                val selected =
                    dlnaManager?.selectDLNA?.let { d ->
                        item == d
                    } == true
                helper.getView<View>(R.id.ivSelect).visibility =
                    if (selected) View.VISIBLE else View.INVISIBLE

                helper.itemView.setOnClickListener {
                    // Tapping the current device only closes the dialog, so the listener is not
                    // called again for the same device.
                    if (!selected) onDLNASelectListener?.invoke(item)
                    dismiss()
                }
            }
        }
    }


    override val sizeHScale: Float
        get() = 0f

    override val layoutId: Int
        get() = R.layout.dialog_dlna_list


    override fun initView(view: View) {
        //空view
        val emptyView = View.inflate(context, R.layout.empty_dlna, null)
        // The empty view shows while there are no devices and carries the search status text and
        // the retry link.
        adapter.emptyView = emptyView
        tvStateDes = emptyView.findViewById(R.id.tvStateDes)
        tvStateDes?.text = "搜索设备中..."
        tvReSearch = emptyView.findViewById(R.id.tvReSearch)
        tvReSearch?.setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tvIntroduce).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        requireView().run {
            findViewById<RecyclerView>(R.id.rvDLNA).layoutManager = LinearLayoutManager(this@DLNAListFragment.context)
            findViewById<RecyclerView>(R.id.rvDLNA).addItemDecoration(
                Decorate(
                    Color.parseColor("#eeeeee"),
                    1
                )
            )
            findViewById<RecyclerView>(R.id.rvDLNA).adapter = adapter
        }
    }

    override fun onClick(v: View?) {
        if (v == requireView().findViewById<TextView>(R.id.tvIntroduce)) {
            // Orientation is forced to portrait before the introduction screen opens.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            v?.context?.let {
                IntentUtil.go2DLNAIntroduce(it)
            }

            dismiss()
        } else if (v == requireView().findViewById<TextView>(R.id.tvCancel)) {
            dismiss()
        } else if (v == tvReSearch) {
            // The retry link hides itself and the status text resets until the next search error.
            tvReSearch?.visibility = View.INVISIBLE
            tvStateDes?.text = "搜索设备中..."
            dlnaManager?.search()

        }
    }


    override fun onStart() {
        super.onStart()
        // The attributes are changed here and assigned back to the window after the orientation
        // branch, so the new gravity and size take effect.
        val lp = dialog?.window?.attributes
        requireContext().apply {
            if (isLand()) {
                requireView().findViewById<LinearLayout>(R.id.root).setBackgroundColor(
                    ContextCompat.getColor(
                        BaseApplication.getApp(),
                        R.color.black
                    )
                )
                // Landscape: a 290dp-wide black panel on the right, full screen height.
                lp?.gravity = Gravity.RIGHT
                lp?.height = ScreenUtils.getScreenHeight(this)
                lp?.width = DensityUtil.dip2px(290f)


            } else {
                requireView().findViewById<LinearLayout>(R.id.root)
                    .setBackgroundResource(R.drawable.radius_white)
                // Portrait: a bottom sheet, full screen width and 386dp tall, with the
                // radius_white background.
                lp?.gravity = Gravity.BOTTOM
                lp?.width = ScreenUtils.getScreenWidth(this)
                lp?.height = DensityUtil.dip2px(386f)
            }
        }
        dialog?.window?.attributes = lp
        // A search runs each time the dialog starts, so reopening the dialog refreshes the list.
        dlnaManager?.search()
    }


    override fun onDLNAListChange(devices: MutableList<DLNADevice>) {
        // The manager's list becomes the adapter data; an empty list brings the empty view back.
        adapter.setNewData(devices)
    }

    override fun onSearchError(errorDes: String) {
        // An error replaces the status text and reveals the retry link.
        tvStateDes?.text = errorDes
        tvReSearch?.visibility = View.VISIBLE
    }
}
