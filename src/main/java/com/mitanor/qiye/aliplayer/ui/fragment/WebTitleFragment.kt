/*
 * Shows an HTML fragment in a titled panel and, for content with an id, fetches share info and
 * opens a share sheet. Its settings arrive as fragment arguments that get writes and that are read
 * into the CyParam fields by key name. initView renders the HTML in a WebView with JavaScript
 * enabled, whose bridge calls back into getParamRes, where image taps open the image pager. The
 * close button's visibility follows closeListener, which may be set before or after the view is
 * built. The WebView is torn down and dropped in onDestroyView.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare
import com.mitanor.qiye.ui.popupwinwows.bean.ShareStaticsData
import com.mitanor.qiye.webview.AgentJSInterface
import com.mitanor.qiye.webview.JSCallback
import com.mitanor.qiye.webview.JS_NAME
import com.mitanor.qiye.webview.wrapContentHtml
import com.mitanor.qiye.webview.bean.JSParamRes
import com.mitanor.qiye.webview.bean.JSParamType
import com.mitanor.qiye.webview.bean.JSReq
import com.mitanor.qiye.common.activity.ImagePagerActivity
import com.mitanor.shukebase.constant.Constants
import com.mitanor.shukehttp.vm.share.PreviewBean
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import com.mitanor.shukeui.utils.clickNoRepeat
import com.tencent.smtt.sdk.WebView

/**
 * 带标题的html面板（内容介绍、文稿、思维导图），显示在播放页上方；
 * 有内容id时可分享该内容，设置了closeListener时显示关闭按钮。
 */
class WebTitleFragment : BaseVmFragment(), JSCallback {

    /** html内容 */
    @CyParam
    private val url = ""

    /**
     * Shown as the panel title and also passed as the title in the share statistics data.
     */
    @CyParam
    private val typeTitle = ""

    /** 书籍或专辑id */
    @CyParam
    private var keyId: Int = 0

    /** 分享信息的内容类型：1 书籍，4 专辑 */
    @CyParam
    private var shareContentType: Int = 0

    /**
     * Chooses the share sheet's type constant and the image preview's share type, 1 or 4.
     */
    @CyParam
    private var isBook: Boolean = false

    /** 分享埋点类型，0 为播放页 */
    @CyParam
    private var shareStatics: Int = 0

    /**
     * Assigned in initViewModel; initListener and observe rely on it already being set.
     */
    private lateinit var shareInfoVm: ShareInfoVM
    /**
     * Non-null only from initView until onDestroyView.
     */
    private var web: WebView? = null

    /**
     * Setting this after the view exists updates the close icon right away; before that,
     * initListener applies it.
     */
    var closeListener: (() -> Unit)? = null
        set(value) {
            // The field is stored before bindClose runs, so the button reads the new value.
            field = value
            // Before the view exists, bindClose could not find the button, so initListener binds
            // it later.
            if (isViewLoad()) {
                bindClose()
            }
        }

    override fun getLayoutId(): Int = R.layout.fragment_web_title

    override fun initViewModel() {
        shareInfoVm = getFragmentViewModel(ShareInfoVM::class.java)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tvWebTitle).text = typeTitle
        requireView().findViewById<TextView>(R.id.tvWebEmpty).visibility =
            if (TextUtils.isEmpty(url)) View.VISIBLE else View.GONE
        // A keyId of 0 or less hides the share button, so no share request can be made.
        requireView().findViewById<ImageView>(R.id.ivWebShare).visibility =
            if (keyId > 0) View.VISIBLE else View.GONE
        web = requireView().findViewById<WebView>(R.id.webTitle).apply {
            settings.javaScriptEnabled = true
            // The bridge is added before the page loads, so the page's script can reach it under
            // JS_NAME.
            addJavascriptInterface(AgentJSInterface(requireContext(), this, this@WebTitleFragment), JS_NAME)
            // url holds HTML content rather than an address; it is wrapped and loaded as data with
            // a null base URL.
            loadDataWithBaseURL(null, wrapContentHtml(url), "text/html", "utf-8", null)
        }
    }

    private fun bindClose() {
        val ivClose = requireView().findViewById<AppCompatImageView>(R.id.ivClose)
        ivClose.visibility = if (closeListener == null) View.GONE else View.VISIBLE
        // The tap reads closeListener at click time, so a listener replaced later is the one
        // invoked.
        ivClose.clickNoRepeat {
            closeListener?.invoke()
        }
    }

    override fun initListener() {
        bindClose()
        requireView().findViewById<ImageView>(R.id.ivWebShare).clickNoRepeat {
            // Each tap requests the share info again; the result arrives through the observer in
            // observe.
            shareInfoVm.getShareInfo(keyId, shareContentType)
        }
    }

    override fun observe() {
        // Every emission builds a new share description and opens a new ShareBottomDialog.
        shareInfoVm.shareInfo.observe(this) {
            val beanShare = BeanShare()
            beanShare.title = it.title
            beanShare.des = it.contentDescription
            beanShare.linkUrl = it.url
            beanShare.linkIcon = it.image
            beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_WX)
            beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_WX_CIRCLE)
            beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_DING)
            beanShare.toShareEnable.add(BeanShare.SHARE_ENABLE_SAVE)
            // Index 0 of toShareWxType is set to the link form and index 1 to the image form.
            beanShare.toShareWxType[0] = BeanShare.TO_SHARE_WX_FOR_LINK
            beanShare.toShareWxType[1] = BeanShare.TO_SHARE_WX_CIRCLE_FOR_IMG
            beanShare.previewEnable = true
            // A shareStatics of 0 is sent as "course_play"; any other value, such as 3, is sent as
            // "3".
            beanShare.shareStaticsData = ShareStaticsData(
                keyId.toString(), typeTitle,
                if (shareStatics == 0) "course_play" else shareStatics.toString()
            )
            beanShare.shareInfo = it
            ShareBottomDialog(
                beanShare,
                if (isBook) Constants.SHARE_TYPE_BOOK else Constants.SHARE_TYPE_PACK_CONTENT,
                isBook
            ).show(childFragmentManager, "ShareBottomDialog")
        }
    }

    override fun loadData() {
    }

    /** Images in the text open the image pager. */
    override fun getParamRes(param: JSParamRes?) {
        // A null param or event content is ignored.
        val detail = param?.eventContent ?: return
        if (param.eventType == JSParamType.TYPE_IMG_CLICK || param.eventType == JSParamType.TYPE_SHOW_IMG) {
            // imgUrl is used when it is not empty; otherwise imageUrl is used, and if both are
            // empty nothing opens.
            val img = detail.imgUrl.ifEmpty { detail.imageUrl }
            if (img.isEmpty()) return
            ImagePagerActivity.startImagePager(
                requireContext(), listOf(img), 0, null,
                PreviewBean().apply {
                    // Uses the same 1 for a book and 4 otherwise that shareContentType uses.
                    shareType = if (isBook) 1 else 4
                    keyId = this@WebTitleFragment.keyId
                }
            )
        }
    }

    override fun getParamReq(param: JSReq?, data: String) {
    }

    override fun onDestroyView() {
        web?.run {
            stopLoading()
            // Child views are removed before destroy, and the field is cleared so the destroyed
            // WebView is no longer held.
            removeAllViews()
            destroy()
        }
        web = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The argument keys match the field names, which is the key CyParam uses when given no
         * value. A null shareStatics leaves its key out, so the field keeps 0.
         */
        fun get(
            url: String,
            typeTitle: String,
            keyId: Int,
            shareContentType: Int,
            isBook: Boolean,
            shareStatics: Int? = null,
        ): WebTitleFragment {
            val fragment = WebTitleFragment()
            fragment.arguments = Bundle().apply {
                putString("url", url)
                putString("typeTitle", typeTitle)
                putInt("keyId", keyId)
                putInt("shareContentType", shareContentType)
                putBoolean("isBook", isBook)
                shareStatics?.let { putInt("shareStatics", it) }
            }
            return fragment
        }
    }
}
