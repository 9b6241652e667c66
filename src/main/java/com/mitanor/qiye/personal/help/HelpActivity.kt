/*
 * Shows the help screen: a list of help categories loaded through HelpVM, plus buttons for
 * feedback and for phoning customer service. HelpVM's LiveData drives the list. helpCategory fills
 * the adapter, a result of 200 turns off load-more, and pull-to-refresh turns it back on before
 * reloading. The call button first checks the SIM state, then shows a confirm dialog whose right
 * button requests CALL_PHONE and opens the dialer. Tapping a category logs it and opens its
 * problem list by categoryId and title.
 */
package com.mitanor.qiye.personal.help

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.Gravity
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.personal.bean.HelpCategoryBean
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.dismiss
import com.mitanor.shukeui.utils.showFoot
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_help.*

@TaBrowse(value = "page_help_category")
class HelpActivity : ThemeBaseActivity() {
    // Used both as the dialog text and as the tel: URI number, so the number shown and the number
    // dialed always match.
    private val phone = "021-55550100"
    private val adapter by lazy {
        HelpAdapter()
    }

    // Lateinit, so initViewModel must run before observe, the listeners or loadData touch it, or
    // access throws.
    private lateinit var helpVM: HelpVM

    override fun initViewModel() {
        helpVM = getActivityViewModel(HelpVM::class.java)
    }

    override fun observe() {
        helpVM.helpCategory.observe(this) { data ->
            smartView.dismiss()
            // BaseQuickAdapter's setNewData replaces the whole list; it does not append to it.
            adapter.setNewData(data)
        }
        helpVM.errorLiveData.observe(this) {
            smartView.dismiss()

        }
        helpVM.result.observe(this) {
            // Once result emits 200, load-more stays off until the next pull-to-refresh turns it
            // back on.
            if (it == 200) {
                smartView.setEnableLoadMore(false)
                adapter.showFoot()
            }
        }
    }

    override fun initView() {
        rvHelp.adapter = adapter
    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        llFeedback.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_feedback")
            IntentUtil.go2FeedbackList(this)
        }
        llCall.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_help_service")
            // Only an absent or unknown SIM blocks the call; in that case the user gets a toast
            // and no dialog.
            if (!hasPhoneCard(this)) {
                UIUtils.showToast("未安装SIM卡或SIM卡不可用")
                return@clickNoRepeat
            }
            val dialog = NormalDialog(this)
            dialog.setCanceledOnTouchOutside(false)
            dialog.isTitleShow(false)
                .bgColor(UIUtils.getColor(R.color.white))
                    //圆角大小
                .cornerRadius(5f)
                //内容
                .content(phone)
                .contentGravity(Gravity.CENTER)
                //内容文字颜色
                .contentTextColor(UIUtils.getColor(R.color.textColor))
                //分割线颜色
                .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                //左右按钮字体大小
                .btnTextSize(15.5f, 15.5f)
                //左右按钮显示内容
                .btnText("取消", "呼叫")
                //左右按钮字体颜色
                .btnTextColor(UIUtils.getColor(R.color.brivario_ui_textHint), UIUtils.getColor(R.color.brivario_ui_left_style_color))
                //左右按钮按下时的颜色
                .btnPressColor(UIUtils.getColor(R.color.white))
                //对话框宽度
                .widthScale(0.85f)
                .show()
            // The listeners are set after show() but before any tap can reach them. The left
            // button only closes the dialog, and the right button requests the permission.
            dialog.setOnBtnClickL(OnBtnClickL {
                dialog.dismiss()
            },
                OnBtnClickL {
                    RxPermissions(this)
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe({ granted ->
                            if (granted) {
                                callPhone()
                            } else {
                                UIUtils.showToastPermission("拨打电话权限")
                                callPhone()
                            }
                        })
                    // This runs right after subscribing, so the dialog closes without waiting for
                    // the permission answer.
                    dialog.dismiss()
                })
        }
        smartView.setOnRefreshListener {
            // Load-more must be turned back on here, since a 200 result turned it off.
            smartView.setEnableLoadMore(true)
            helpVM.loadHelpCategory()
        }
        smartView.setOnLoadMoreListener {
            helpVM.loadMore()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as HelpCategoryBean
            SkStaticsUtil.trackIdName("tap_help_category_item", bean.categoryId.toString(), bean.title)
            IntentUtil.go2ProblemList(this,bean.categoryId,bean.title)
        }
    }

    private fun hasPhoneCard(context: Context): Boolean {
        // 查询SIM状态
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val state = tm.simState
        // Any other state, such as a locked or not-ready SIM, still counts as having a card.
        if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
            // 手机SIM卡没准备好或不可用
            return false
        }
        return true
    }

    fun callPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phone")
        intent.data = data
        // 打开拨号界面，无需拨号权限
        startActivity(intent)
    }

    // This is the first load of categories; pull-to-refresh calls the same method.
    override fun loadData() {
        helpVM.loadHelpCategory()
    }

    override fun getLayoutId() = R.layout.activity_help
}
