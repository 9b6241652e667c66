/*
 * Shows one row per blocked user with a circular avatar, the name and a delete button. Pressing
 * delete opens a two-button confirmation dialog. Confirming shows a loading dialog and asks the
 * shared PersonalBlockVM to delete that entry, and the owning activity then handles the result.
 */
package com.brivario.feelcircle.personal.block

import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukehttp.bean.BlockClientCustomerListBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.brivario.feelcircle.R

class BlockListAdapter :
    BaseQuickAdapter<BlockClientCustomerListBean, BaseViewHolder>(R.layout.feel_circle_item_block) {

    /**
     * Both image arguments use the default user avatar, so a missing avatar and a failed load show
     * the same placeholder.
     */
    private val option = ImageOptions(
        R.mipmap.brivario_ui_user_default,
        R.mipmap.brivario_ui_user_default
    )

    /**
     * PersonalBlockListActivity assigns this in initView. The confirm button reaches the view
     * model only through this field.
     */
    var vm: PersonalBlockVM? = null

    override fun convert(helper: BaseViewHolder, item: BlockClientCustomerListBean) {
        ImageUtils.loadImageCircle(
            helper.getView<ImageView>(R.id.ivAvatar),
            item.customerAvatar,
            option
        )
        helper.setText(R.id.tvName, item.customerName)
        val view = helper.getView<View>(R.id.tvDelete)
        // The listener is set again on every bind and captures the current item, so a recycled row
        // always acts on the entry it now shows.
        view.clickNoRepeat {
            val dialog = NormalDialog(it.context)
            dialog.isTitleShow(false)
                .bgColor(UIUtils.getColor(R.color.white))
                .cornerRadius(5f)
                .btnNum(2)
                .content("确定将 ${item.customerName} 移出感想圈黑名单")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(UIUtils.getColor(R.color.textColor))
                .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                .btnTextSize(15.5f, 15.5f)
                .btnText("取消", "确认")
                .btnTextColor(UIUtils.getColor(R.color.brivario_ui_oringe))
                .btnPressColor(UIUtils.getColor(R.color.white))
                .widthScale(0.85f)
                .show()
            dialog.setOnBtnClickL(OnBtnClickL {
                dialog.dismiss()
            }, OnBtnClickL {
                dialog.dismiss()
                // The confirmation dialog closes first. The loading dialog stays open until the
                // activity receives deleteResult or errorLiveData and dismisses it.
                BrivaRioDialogUtils.showLoading(it.context)
                vm?.delete(item.blockId)
            })
        }
    }
}
