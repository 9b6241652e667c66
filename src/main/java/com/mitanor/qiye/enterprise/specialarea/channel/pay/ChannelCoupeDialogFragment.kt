/*
 * Shows a dialog that lists channel coupons under a header with a count, plus a close button and
 * an empty-state view. Tapping a usable coupon (status 1) dismisses the dialog and marks only that
 * entry as selected in the list the caller passed in. It then runs the caller's click callback, so
 * the caller reads the choice from its own list.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.mvvm.BaseDialogFragmentKT
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.ChannelCoupeItemBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView

class ChannelCoupeDialogFragment(private val validSize: Int, private val zoneCouponList:MutableList<ChannelCoupeItemBean>):BaseDialogFragmentKT() {

    /**
     * Must be assigned before a usable coupon is tapped. Otherwise the tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var click:()->Unit

    /**
     * Building the adapter also creates loadingView and installs it as the adapter's empty view.
     */
    private val adapter by lazy {
        ChannelCoupeAdapter().apply {
            loadingView=LoadingView(requireContext())
            emptyView=loadingView!!
        }
    }
    private var loadingView:LoadingView?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_channel_coupon
    }

    override fun getStyleRes(): Int {
        return R.style.BaseDialogThemeNoBackground
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.ivClose).clickNoRepeat { dismiss() }
        // The count shown is the validSize passed in, not a count taken from zoneCouponList.
        requireView().findViewById<TextView>(R.id.tvDes).text="可用频道券（$validSize）"
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            addItemDecoration(Decoration.get().getDecoration8Transe())
            layoutManager=LinearLayoutManager(this@ChannelCoupeDialogFragment.context)
        }
        loadingView?.showEmpty(LoadingView.LoadType.NO_PIC,"没有相关频道券")
        requireView().findViewById<RecyclerView>(R.id.rv).adapter=adapter

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { bean ->
                if(bean.status==1){
                    dismiss()
                    zoneCouponList.forEach {
                        it.selected=false
                    }
                    // The tapped position indexes zoneCouponList directly. This matches the
                    // adapter row because the adapter was given this same list.
                    zoneCouponList[position].selected=true
                    click()
                }
            }
        }
        adapter.setNewData(zoneCouponList)
    }

    override fun initListener() {

    }

    override fun loadData() {

    }

    override fun stopLoadData() {

    }

    override fun getSizeHScale(): Float {
        return 1f
    }

    override fun getSizeVScale(): Float {
        return 1f
    }
}
