/*
 * Binds a sectioned certificate list. Header rows show the group name. Child rows show an image,
 * title and date, and the image is built once through CertificateCache and then kept on the item
 * for later binds.
 */
package com.mitanor.qiye.common.activity.certificate

import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.qiye.R
import com.mitanor.qiye.view.CertificateCache
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

/**
 * description ：证书卷条目
 */
class CertificateItemAdapter : BaseSectionQuickAdapter<Section, BaseViewHolder>(
    R.layout.item_certificate_child,
    R.layout.item_certificate_group, null
) {
    override fun convert(helper: BaseViewHolder, item: Section) {
        val iv_value = helper.getView<ImageView>(R.id.ivValue)
        item.t?.let { t ->
            if (t.drawable == null) {
                //如果缓存层没数据，从图片库处理一次。
                Observable.just(t)
                    .map {
                        // No subscribeOn is given, so this step runs on the subscribing thread;
                        // only delivery of the result moves to the main thread.
                        CertificateCache.getDrawable(iv_value.context, it)
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe { d ->
                        t.drawable = d
                        iv_value.setImageDrawable(t.drawable)
                    }
            } else {
                //否则从缓存中取
                iv_value.setImageDrawable(t.drawable)
            }
            helper.setText(R.id.tvTitle, t.packTitle)
            helper.setText(R.id.tvDate, t.createAtLabel)
        }
    }

    override fun convertHead(helper: BaseViewHolder, item: Section) {
        helper.setText(R.id.tvGroupName, item.header)
    }
}
