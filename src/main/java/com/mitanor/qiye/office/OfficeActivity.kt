/*
 * Runs one document screen through OfficeContract. init asks the presenter for the detail.
 * showDetail keeps the bean, sets the title and homework button, and requests storage permission
 * before it starts the download. showFile then tries the reader and commits the record only when
 * the reader accepted the file. A LowerShelfEvent can hide the reader at any time after init.
 * onDestroy undoes init's registration and binding and stops the reader before the base class is
 * torn down.
 */
package com.mitanor.qiye.office

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.utils.FileUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.db.ContentBean
import com.mitanor.shukebase.event.LowerShelfEvent
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.smtt.sdk.TbsReaderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Shows one course document (Word, PowerPoint, ...) of a class hour: the detail is loaded by the
 * "classHourId" extra, the file is downloaded and opened in the X5 document reader, and the study
 * record is committed once it is opened. PDF documents go to PdfActivity instead.
 */
class OfficeActivity : BaseActivity<OfficeContract.View>(), OfficeContract.View {

    private val presenter: OfficeContract.Presenter by lazy { OfficePresenter(this) }
    private var unbinder: Unbinder? = null
    /**
     * Created on the first successful open and reused afterwards; null before that, which the
     * shelf event and onDestroy both tolerate.
     */
    private var readerView: TbsReaderView? = null
    /**
     * Null until showDetail runs; before that the homework button gets an empty address and the
     * record falls back to content type 0.
     */
    private var contentBean: ContentBean? = null
    /**
     * 0 when the extra is missing, and that 0 is still sent to the detail request and used in the
     * download file name.
     */
    private var classHourId = 0

    override fun getLayoutId(): Int = R.layout.activity_office

    override fun getPresenter(): IBasePresenter<OfficeContract.View> = presenter

    override fun init() {
        unbinder = ButterKnife.bind(this)
        // Must stay paired with the unregister in onDestroy; without it event() never receives
        // LowerShelfEvent.
        EventBus.getDefault().register(this)
        classHourId = intent.getIntExtra("classHourId", 0)
        findViewById<ImageView>(R.id.ivOfficeHw).clickNoRepeat {
            IntentUtil.go2ExternalBrowser(this, contentBean?.tempAssignmentUrl ?: "")
        }
        presenter.getContentDetail(classHourId)
    }

    /** Bound by OfficeActivity_ViewBinding to the back button. */
    fun onViewClicked(view: View) {
        if (view.id == R.id.mBackBtn) {
            finish()
        }
    }

    override fun showDetail(contentBean: ContentBean) {
        this.contentBean = contentBean
        findViewById<TextView>(R.id.tvOfficeTitle).text = contentBean.contentTitle
        // Only assignment mode 1 shows the homework button; every other mode, including a missing
        // one, hides it.
        findViewById<ImageView>(R.id.ivOfficeHw).visibility =
            if (contentBean.tempAssignmentMode == 1) View.VISIBLE else View.GONE
        val type = getFileType(contentBean)
        // The download starts only once WRITE_EXTERNAL_STORAGE is granted; a refusal shows a
        // permission toast and nothing is loaded or recorded.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (granted) {
                    // The loading dialog is closed either by showFile or by error, whichever the
                    // presenter calls back.
                    BrivaRioDialogUtils.showLoading(this, "正在下载")
                    presenter.loadFile(contentBean.materialUrl, classHourId, type)
                } else {
                    UIUtils.showToastPermission("存储空间权限")
                }
            }
    }

    /**
     * The extension of the material's address when it has one (doc, docx, ppt, pptx, xls, ...),
     * otherwise the one of its content type: 4 Word, 5 PowerPoint.
     */
    private fun getFileType(contentBean: ContentBean): String {
        val name = FileUtils.getNameByUrl(contentBean.materialUrl ?: "")
        val dot = name.lastIndexOf('.')
        // dot < length - 1 rules out a name ending in a dot, which would give an empty extension.
        // For example, report.DOCX gives "docx", while "report." or "report" fall through to the
        // content type.
        if (dot >= 0 && dot < name.length - 1) {
            return name.substring(dot + 1).lowercase()
        }
        // Any content type other than 4 or 5 gives an empty type, and loadFile then saves the file
        // with no extension at all.
        return when (contentBean.contentType) {
            4 -> "doc"
            5 -> "ppt"
            else -> ""
        }
    }

    override fun showFile(file: File) {
        BrivaRioDialogUtils.dismiss()
        val opened = openDocument(file)
        // If the reader refuses the file, the tip is shown in its place and no study record is
        // committed.
        if (!opened) {
            showTip("暂不支持打开该文档")
            return
        }
        // isDownload is 1 because the file is on disk by now. contentType falls back to 0 only if
        // no detail was kept.
        presenter.commitRecord(classHourId, contentBean?.contentType ?: 0, 1)
    }

    private fun openDocument(file: File): Boolean {
        return try {
            // The reader is added at index 0, so it lies beneath the other children of flOffice
            // such as the tip. Its event callback ignores every event.
            val reader = readerView ?: TbsReaderView(this) { _, _, _ -> }.also {
                readerView = it
                findViewById<FrameLayout>(R.id.flOffice).addView(
                    it, 0, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
            // preOpen decides by the saved file's extension, which comes from getFileType, whether
            // the reader can show it. openFile is only reached when it says yes, with the cache
            // directory as the reader's temporary folder.
            if (reader.preOpen(file.extension, false)) {
                val bundle = Bundle()
                bundle.putString(TbsReaderView.KEY_FILE_PATH, file.path)
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, cacheDir.path)
                reader.openFile(bundle)
                true
            } else {
                false
            }
        } catch (e: Throwable) { // the reader throws IllegalAccessError where the X5 core is missing
            e.printStackTrace()
            false
        }
    }

    private fun showTip(tip: String) {
        findViewById<TextView>(R.id.tvOfficeTip).apply {
            text = tip
            visibility = View.VISIBLE
        }
    }

    override fun error(errorMsg: String) {
        BrivaRioDialogUtils.dismiss()
        showToast(errorMsg)
    }

    override fun getContext(): Context {
        return this
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(lowerShelfEvent: LowerShelfEvent) {
        // readerView can still be null if the event arrives before any file was opened; the tip is
        // shown in either case.
        readerView?.visibility = View.GONE
        showTip("内容已下架")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        readerView?.onStop()
        unbinder?.unbind()
        super.onDestroy()
    }
}
