/*
 * Shows the user's certificates in a two-column grid under a profile header. loadData starts the
 * pull-to-refresh, and its listener asks the view model for the list. The observed LiveData then
 * fill the adapter, the count label and the empty or error state. Tapping a certificate whose
 * image is ready opens a share dialog with that image.
 */
package com.mitanor.qiye.common.activity.certificate

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.qiye.view.CertificateDrawable
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.activity_certificate_list.*

/**
 * description ：证书卷
 */
class CertificateListActivity : ThemeBaseActivity() {

    // This is created inside the adapter's lazy block, so it stays null until the adapter is first
    // used, and callers use safe calls.
    private var loadingView: LoadingView? = null
    override fun getLayoutId(): Int =
        R.layout.activity_certificate_list

    private val adapter: CertificateItemAdapter by lazy {
        CertificateItemAdapter().also {
            loadingView = LoadingView(this)
            it.emptyView = loadingView
        }

    }
    private val vm by lazy {
        getActivityViewModel(CertificateListVM::class.java)
    }

    override fun observe() {
        // Each delivery replaces all adapter data, and an empty list switches the empty view to
        // the certificate empty state.
        vm.certificateList.observe(this) { t ->
            smart.dismiss()
            adapter.setNewData(t)
            if (t.isEmpty()) {
                loadingView?.showEmpty(LoadingView.LoadType.CERTIFICATE)
            }
        }
        vm.certificateSize.observe(this) { t ->
            tvNums.text = "获得了" + t + "张证书"
        }
        // The network-error view appears only when nothing has been loaded yet, so a failed
        // refresh keeps the earlier list on screen.
        vm.errorLiveData.observe(this) { e ->
            if (adapter.data.size == 0)
                loadingView?.showInternetError()
            smart.dismiss()
            adapter.showFoot("", -1)
        }
    }

    override fun initView() {
        rv.layoutManager = GridLayoutManager(this, 2)
        rv.adapter = adapter
        ImageUtils.loadImageCircle(
            ivAvatar,
            PrefUtils.getString("customerAvatar"),
            ImageOptions(R.mipmap.icon_default_avatar, 0)
        )
        tvName.text = PrefUtils.getString("customerName")
        // Both VIP badges are set from stored flags, but only one is visible: the E badge in the
        // QiYe build and the C badge otherwise.
        ivVipE.isSelected = PrefUtils.getBoolean("customerClientVipFlag", false)
        ivVipC.isSelected = AppUtils.isCVipMember()
        if (AppInfoUtil.isQiYeVersion()) {
            ivVipC.visibility = View.GONE
            ivVipE.visibility = View.VISIBLE
        } else {
            ivVipC.visibility = View.VISIBLE
            ivVipE.visibility = View.GONE
        }
    }

    override fun initListener() {
        bar.setOnBackClick {
            finish()
        }
        smart.setOnRefreshListener {
            vm.getCertificateList()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data.get(position) as Section
            data.t?.let {
                (it.drawable as CertificateDrawable?)?.let {
                    shareCertificate(it, data)
                }
            }
        }
    }

    // This triggers the refresh listener set in initListener, so the first request goes through
    // the same path as a manual pull.
    override fun loadData() {
        smart.autoRefresh()
    }

    private fun shareCertificate(drawable: CertificateDrawable, data: Section) {
        // This is only called from the click handler after t was checked, so the non-null
        // assertion holds there.
        val certItem = data.t!!
        // 埋点
        SkStaticsUtil.trackIdName(
            "tap_certificate_item",
            certItem.packId.toString(),
            certItem.packTitle
        )

        // Sets up the dialog with the close icon and preview turned on, and the certificate bitmap
        // as its one image, merged over a background asset. Statistics carry the pack id and
        // title, with an empty title when it is null.
        var share = BeanShare()
        share.closeIcon = true
        share.toShareEnable.add(1)
        share.toShareEnable.add(2)
        share.toShareEnable.add(3)
        share.toShareEnable.add(5)
        share.toShareWxType[0] = 1
        share.toShareWxType[1] = 5
        share.toShareDDType= 1
        share.previewEnable=true
        share.mergeBgAsset = "bg_certificate_merge.png"
        share.bitmapList.add(drawable.bitmap)
        share.shareStaticsData =
            ShareStaticsData(
                certItem.packId.toString(),
                certItem.packTitle ?: "",
                "tap_cerificate_share",
                "",
                ""
            )
        val shareMyDialog = ShareBottomDialog(share, Constants.SHARE_TYPE_PACK,false)
        shareMyDialog.show(supportFragmentManager, "ShareBottomDialog1")
    }
}
