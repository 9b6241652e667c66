/*
 * Full-screen dialog that downloads one ad image from a URL and fits it on screen. setImgUrl must
 * be called before the fragment is shown, so that onViewCreated finds the "img" argument. The
 * bitmap is fetched on the io scheduler, then sized and displayed on the main thread. Tapping the
 * image calls onImageClick, dismisses, then calls dismissListener; tapping the root only dismisses
 * and calls dismissListener.
 */
package com.mitanor.qiye.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.utils.BitmapUtils
import com.mitanor.shukebase.util.AppInfoUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AdDialogFragment : DialogFragment() {
    private var onImageClick: (() -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null

    fun setOnImageClick(onImageClick: () -> Unit) {
        this.onImageClick = onImageClick
    }

    fun setDismissListener(dismissListener: () -> Unit) {
        this.dismissListener = dismissListener
    }
    /**
     * Holds the image download so onDestroyView can dispose it; stays null when no URL argument
     * was set.
     */
    private var subscribe: Disposable? = null
    fun setImgUrl(img: String): DialogFragment {
        // Adds to any existing arguments rather than replacing them, and returns the fragment so a
        // show call can be chained.
        arguments = (arguments ?: Bundle()).apply { putString("img", img) }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.adDialog)
    }

    override fun onStart() {
        super.onStart()
        // The height leaves out the status bar so the dialog fills the area below it.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth(context),
            ScreenUtils.getScreenHeight(context) - AppInfoUtil.statusHeight
        )
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ad_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivAd).setOnClickListener {
            onImageClick?.invoke()
            // onImageClick runs before dismissal and dismissListener after it;
            // dismissAllowingStateLoss lets the dismissal go through even after state has been
            // saved.
            dismissAllowingStateLoss()
            dismissListener?.invoke()
        }
        requireView().findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener {
            dismissAllowingStateLoss()
            dismissListener?.invoke()
        }

        // With no URL argument nothing is loaded and the image stays empty.
        arguments?.getString("img")?.let {
            subscribe = Observable.just(it)
                .map { url -> BitmapUtils.getBitmapFormUrl(url) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    bitmap?.run {

                        // A null bitmap skips all sizing and display. Sizes start at the bitmap's
                        // own pixel size and shrink in two passes, width first, then height.
                        var bitmapWidth = width
                        var bitmapHeight = height
                        //图片可用的最大宽高，留出两边边距和关闭按钮的空间
                        val maxWidth =
                            ScreenUtils.getScreenWidth(view.context) - DensityUtil.dip2px(58f + 22f)
                        val maxHeight = ScreenUtils.getScreenHeight() - AppInfoUtil.statusHeight - DensityUtil.dip2px( 30f +60f )
                        val lp = requireView().findViewById<ImageView>(R.id.ivAd).layoutParams as RelativeLayout.LayoutParams

                        if (bitmapWidth > maxWidth) {
                            //宽大于屏幕
                            val oldWi = bitmapWidth
                            bitmapWidth = maxWidth
                            // Integer math keeps the aspect ratio: a 1200x800 bitmap with maxWidth
                            // 1000 becomes 1000x666.
                            bitmapHeight = bitmapHeight * maxWidth / oldWi
                        }

                        // When the image is still too tall, the close button becomes a 90dp square
                        // with 30dp padding at the bottom centre, and the image is laid out above
                        // it.
                        if (bitmapHeight > maxHeight) {
                            //高大于屏幕
                            val closeSize = DensityUtil.dip2px(90f)
                            val facePadding = DensityUtil.dip2px(30f)
                            val backCloseLp = RelativeLayout.LayoutParams(closeSize, closeSize)
                            requireView().findViewById<AppCompatImageView>(R.id.ivClose).setPadding(facePadding,facePadding,facePadding,facePadding)
                            backCloseLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            backCloseLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                            requireView().findViewById<AppCompatImageView>(R.id.ivClose)
                                .layoutParams =
                                backCloseLp


                            val oldHe = bitmapHeight
                            //等比缩放
                            bitmapHeight = maxHeight
                            // Multiplying before dividing keeps integer precision: 1000x2000 with
                            // maxHeight 1500 becomes 750x1500.
                            bitmapWidth = bitmapWidth * maxHeight / oldHe
                            // New params replace the layout's own rules, placing the image at the
                            // top, centred, and ending above the close button.
                            val sizeLp = RelativeLayout.LayoutParams(bitmapWidth, maxHeight)
                            sizeLp.leftMargin = DensityUtil.dip2px(28f+12f)
                            sizeLp.rightMargin = DensityUtil.dip2px(28f+12f)
                            sizeLp.topMargin = facePadding

                            sizeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            sizeLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                            sizeLp.addRule(RelativeLayout.ABOVE,R.id.ivClose)
                            requireView().findViewById<ImageView>(R.id.ivAd).layoutParams = sizeLp
                        } else {
                            // Otherwise only width and height change on the existing params, so
                            // the layout's original rules stay in place.
                            lp.width = bitmapWidth
                            lp.height = bitmapHeight
                            requireView().findViewById<ImageView>(R.id.ivAd).layoutParams = lp
                        }
                        requireView().findViewById<ImageView>(R.id.ivAd).setImageBitmap(bitmap)

                    }
                }, { e -> e.printStackTrace() })

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing keeps a pending download from calling requireView after the view is gone.
        subscribe?.dispose()
    }

}
