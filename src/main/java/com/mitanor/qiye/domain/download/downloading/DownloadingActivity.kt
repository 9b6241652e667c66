/*
 * Hosts the downloading list in a single fragment, with a delete icon and a back button in the
 * title bar. processLogic reuses or adds that fragment and stores it in mDownloadingFragment, and
 * the delete icon relies on this field: until it is set, tapping the icon does nothing. Confirming
 * the dialog calls deleteAll on the fragment, and back closes the screen.
 */
package com.mitanor.qiye.domain.download.downloading

import android.os.Bundle
import android.view.Gravity

import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.base.BaseActivity
import com.mitanor.qiye.base.BlankPresenter
import com.mitanor.qiye.base.IBlankView
import com.flyco.dialog.widget.NormalDialog
import kotlinx.android.synthetic.main.activity_downloading.*

class DownloadingActivity : BaseActivity<IBlankView, BlankPresenter>(), IBlankView {

    private var mDownloadingFragment: DownloadingFragment? = null
    override fun initView(savedInstanceState: Bundle?) {
        title_bar.setRightIcon(R.mipmap.brivario_ui_icon_delete_rubbish) {
            if (mDownloadingFragment != null) {
                // The fragment is captured when the icon is tapped, so the confirm button acts on
                // it even if the field changes later.
                val fragment = mDownloadingFragment
                val normalDialog = NormalDialog(this)
                normalDialog.isTitleShow(false)
                    .bgColor(UIUtils.getColor(R.color.white)).cornerRadius(5f)
                    .content("是否全部删除正在下载的内容")
                    .contentGravity(Gravity.CENTER).contentTextColor(
                        UIUtils.getColor(
                            R.color.textColor
                        )
                    )
                    .dividerColor(UIUtils.getColor(R.color.brivario_ui_line)).btnTextSize(
                        15.5f,
                        15.5f
                    ).btnTextColor(
                        UIUtils.getColor(R.color.brivario_ui_textHint),
                        UIUtils.getColor(R.color.brivario_ui_left_style_color)
                    )
                    .btnPressColor(UIUtils.getColor(R.color.white))
                    .widthScale(0.85f).show()

                // The first button only closes the dialog; the second closes it and deletes all
                // downloading items through the fragment.
                normalDialog.setOnBtnClickL({
                    normalDialog.dismiss()
                }, {
                    normalDialog.dismiss()
                    fragment?.deleteAll()
                })
            }
        }
        title_bar.setOnBackClick {
            finish()
        }
    }

    override fun processLogic(savedInstanceState: Bundle?) {
        // When no fragment is held or found under the "downloading" tag, a new one is added under
        // that tag and kept in the field; otherwise the existing fragment is only shown.
        val ft = supportFragmentManager.beginTransaction()
        // The fragment is only added when none exists yet
        mDownloadingFragment = mDownloadingFragment
            ?: supportFragmentManager.findFragmentByTag("downloading") as? DownloadingFragment
        mDownloadingFragment?.let {
            try {
                // Exceptions from showing an existing fragment are ignored.
                ft.show(it)
            } catch (e: Exception) {
            }
        } ?: DownloadingFragment.getInstance().let { fragment ->
            mDownloadingFragment = fragment
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, accepting that the change may be lost when that saved state is restored.
            ft.add(com.mitanor.base.R.id.container, fragment, "downloading")
                .commitAllowingStateLoss()
        }
    }

    override fun initPresenter(): BlankPresenter {
        return BlankPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_downloading
    }
}
