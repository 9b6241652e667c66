/*
 * Shows a course document as a PDF. init reads the class hour id from the intent and asks the
 * presenter for content details. showDetail stores them in contentBean, shows the assignment
 * button only for mode 1, sets the title and picks a file type. After storage permission is
 * granted it asks the presenter to download the material. showFile renders the downloaded file and
 * commits a viewing record, while error dismisses the loading dialog and shows a toast. EventBus
 * registration in init is paired with unregistration in onDestroy, and a LowerShelfEvent switches
 * the loading tip to empty.
 */
package com.mitanor.qiye.office

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.db.ContentBean
import com.mitanor.shukebase.event.LowerShelfEvent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.LoadingTip
import com.github.barteksc.pdfviewer.PDFView
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PdfActivity : BaseActivity<OfficeContract.View>(), OfficeContract.View {
    private var presenter: OfficeContract.Presenter? = null
    override fun getLayoutId(): Int = R.layout.activity_pdf
    private var contentBean: ContentBean? = null
    /**
     * Stays 0 when the intent has no "classHourId" extra, and is passed to every presenter call
     * made here.
     */
    private var classHourId = 0
    override fun init() {
        EventBus.getDefault().register(this)
        classHourId = intent.getIntExtra("classHourId", 0)
        val ivHw = findViewById<ImageView>(R.id.ivHw)
        ivHw.clickNoRepeat {
            // Before showDetail has set contentBean, the click passes an empty string.
            IntentUtil.go2ExternalBrowser(this,contentBean?.tempAssignmentUrl?:"")
        }
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.clickNoRepeat {
            finish()
        }
        // The presenter kept here is the one all later calls go through; each call to getPresenter
        // builds a new OfficePresenter.
        presenter = getPresenter() as OfficeContract.Presenter?
        presenter?.getContentDetail(classHourId)
    }

    /**
     * Set by initType and passed to loadFile, so showDetail must run initType before requesting
     * the download.
     */
    private var type: String? = null
    override fun getPresenter(): IBasePresenter<OfficeContract.View> {
        return OfficePresenter(this)
    }

    override fun showDetail(contentBean: ContentBean) {
        this.contentBean = contentBean
        val ivHw = findViewById<ImageView>(R.id.ivHw)
        // Any mode other than 1 hides the button without keeping its space.
        ivHw.visibility = if (contentBean.tempAssignmentMode==1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTitle)?.text = contentBean.contentTitle
        initType()
        val rxPermissions = RxPermissions(this)
        // The download starts only on a granted permission; a denial just shows a toast and
        // nothing is loaded.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    DialogUtils.showLoading(this, "正在下载")
                    presenter?.loadFile(contentBean.materialUrl, classHourId, type!!)
                } else {
                    UIUtils.showToastPermission("存储空间权限")
                }
            }
    }

    /**
     * Needs contentBean to be assigned first, because it is dereferenced with !!. Maps 3, 4 and 5
     * to "pdf", "doc" and "ppt", so contentType 4 gives "doc" and 7 gives "".
     */
    private fun initType() {
        when (contentBean!!.contentType) {
            3 -> type = "pdf"
            4 -> type = "doc"
            5 -> type = "ppt"
            else -> type = ""
        }
    }

    override fun showFile(file: File) {
        DialogUtils.dismiss()
        findViewById<PDFView>(R.id.pdfView).fromFile(file)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableAntialiasing(true)
            .load()
        // The record is committed right after the load is started, with the content type and a
        // third argument of 1.
        presenter?.commitRecord(classHourId, contentBean!!.contentType, 1)
    }

    override fun error(errorMsg: String) {
        DialogUtils.dismiss()
        showToast(errorMsg)
    }

    override fun getContext(): Context {
        return this
    }

    override fun onDestroy() {
        // Unregistering here matches the registration in init, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(lowerShelfEvent: LowerShelfEvent) {
        val loadingTip = findViewById<LoadingTip>(R.id.loadingTip)
        // The safe call skips the update when the layout has no loadingTip view.
        loadingTip?.setLoadingTip(LoadingTip.LoadStatus.empty)
    }
}
