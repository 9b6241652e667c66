/*
 * Bottom dialog that hosts one child panel chosen by an integer type: web page, audio list, pack
 * item list or PPT list. Each companion factory writes the type plus that panel's arguments into a
 * Bundle whose keys are the same as the @CyParam field names. init then reads those fields to size
 * the container, build the matching child fragment, hook its closeListener to dismiss, and place
 * it in R.id.fl. Tapping the root frame or outside the dialog also dismisses it.
 */
package com.mitanor.qiye.aliplayer.ui.fragment

import android.os.Bundle
import android.widget.FrameLayout
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.ui.fragment.audio.AudioListFragment
import com.mitanor.shukehttp.bean.PPTInfo
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.dialog.BaseBottomDialog

/**
 * 空内容弹窗,由主容器决定内容
 * */
class EmptyDialogFragment : BaseBottomDialog() {

    /**
     * Chooses the child panel in init; any value other than the four TYPE_ constants leaves the
     * container empty.
     */
    @CyParam
    private var type = 0

    @CyParam
    private var keyId: Int = 0 //专辑或书籍id

    @CyParam
    private var isBook: Boolean = false//content是专辑还是书籍？

    @CyParam
    private var uris: Array<PPTInfo>? = null //PPT列表

    @CyParam
    private var shareContentType: Int = 0//内容类型

    @CyParam
    private var shareStatics: Int = 0//分享埋点类型

    @CyParam
    private val url = ""//webview片段的url

    @CyParam
    private val typeTitle = ""//webview片段的主题

    override fun onStart() {
        super.onStart()
        // Set in onStart so both touching outside and the back key close the dialog.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }

    companion object {

        /**
         * type 1 网页 2 音频 3 专辑包列表 4 PPT
         */
        private const val TYPE_WEB = 1
        /**
         * Builds the web variant; shareStatics is written only when non-null, so passing null
         * leaves that key out of the bundle.
         */
        fun getWebTitle(
            url: String,
            typeTitle: String,
            keyId: Int,
            shareContentType: Int,
            isBook: Boolean,
            shareStatics:Int?=null,
        ): EmptyDialogFragment {
            val fragment = EmptyDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", TYPE_WEB)
            bundle.putString("url", url)
            bundle.putString("typeTitle", typeTitle)
            bundle.putInt("keyId", keyId)
            bundle.putInt("shareContentType", shareContentType)
            bundle.putBoolean("isBook", isBook)
            shareStatics?.let {
                bundle.putInt("shareStatics",it)
            }
            fragment.arguments = bundle
            return fragment
        }

        private const val TYPE_AUDIO_LIST = 2
        /**
         * The audio list needs no arguments beyond the type.
         */
        fun getAudioList(): EmptyDialogFragment {
            val fragment = EmptyDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", TYPE_AUDIO_LIST)
            fragment.arguments = bundle
            return fragment
        }

        private const val TYPE_PACK_ITEM_LIST = 3
        fun getPackItemList(keyId: Int): EmptyDialogFragment {
            val fragment = EmptyDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", TYPE_PACK_ITEM_LIST)
            bundle.putInt("keyId", keyId)
            fragment.arguments = bundle
            return fragment
        }

        private const val TYPE_PPT = 4
        fun getPPTList(list: Array<PPTInfo>, isBook: Boolean, keyId: Int): EmptyDialogFragment {
            val fragment = EmptyDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", TYPE_PPT)
            bundle.putInt("keyId", keyId)
            // The PPTInfo array goes in as Serializable under the uris key, which init later hands
            // to PPTFragment.
            bundle.putSerializable("uris", list)
            bundle.putBoolean("isBook", isBook)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.dialog_fragment_empty
    override fun init() {
        // Any tap on the root frame dismisses the dialog.
        view!!.findViewById<FrameLayout>(R.id.root).clickNoRepeat {
            dismiss()
        }


        val layoutParams =
            view!!.findViewById<FrameLayout>(R.id.fl).layoutParams as FrameLayout.LayoutParams
        // Content frame height is the screen height minus DensityUtil.dip2px(211f); for example,
        // if that returns 633 on a 2000 px screen, the frame is 1367 px tall.
        layoutParams.height = ScreenUtils.getScreenHeight(context) - DensityUtil.dip2px(70f + 70f + 71f)
        view!!.findViewById<FrameLayout>(R.id.fl).layoutParams = layoutParams

        // Each branch wires the child's closeListener to dismiss so the child's own close button
        // shuts the whole dialog, then replaces whatever is in R.id.fl; commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        when (type) {
            TYPE_WEB -> {
                val fragment = WebTitleFragment.get(
                    url,
                    typeTitle,
                    keyId, shareContentType, isBook,shareStatics
                )
                fragment.closeListener = {
                    dismiss()
                }
                childFragmentManager.beginTransaction().replace(
                    R.id.fl,
                    fragment,
                ).commitAllowingStateLoss()
            }
            TYPE_AUDIO_LIST -> {
                val fragment = AudioListFragment.get()
                fragment.closeListener = {
                    dismiss()
                }
                childFragmentManager.beginTransaction().replace(
                    R.id.fl,
                    fragment,
                ).commitAllowingStateLoss()
            }
            TYPE_PACK_ITEM_LIST -> {
                val fragment = PackItemListFragment.get(keyId)
                fragment.closeListener = {
                    dismiss()
                }
                childFragmentManager.beginTransaction().replace(
                    R.id.fl,
                    fragment,
                ).commitAllowingStateLoss()
            }
            TYPE_PPT -> {
                // If uris is null the PPT branch adds nothing and the frame stays empty.
                uris?.let { uris ->
                    val fragment = PPTFragment.get(uris,isBook,keyId)
                    fragment.closeListener = {
                        dismiss()
                    }
                    childFragmentManager.beginTransaction().replace(
                        R.id.fl,
                        fragment,
                    ).commitAllowingStateLoss()
                }
            }

        }
    }
}
