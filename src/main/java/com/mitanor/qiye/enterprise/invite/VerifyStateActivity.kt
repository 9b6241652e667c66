/*
 * Lets the user choose one of three join-review modes from a list, sends each choice to the view
 * model and shows the server's reply. The fields marked @CyParam, checkType and checkPassword, set
 * the first selection in initView. Each verifyState emission overwrites them. Picking mode 3 with
 * no known password, or tapping the adapter's check button, opens CheckPwdDialog. The dialog's
 * password is sent with list[2].checkType. On back, the latest verifyState value is returned as
 * the "value" extra with RESULT_OK.
 */
package com.mitanor.qiye.enterprise.invite

import android.app.Activity
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.bean.VerifyState
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import kotlinx.android.synthetic.main.activity_verify_state.*
import java.io.Serializable

class VerifyStateActivity : ThemeBaseActivity() {

    /**
     * 审核类型 1 人工审核 2 自由加入 3 口令加入
     */
    @CyParam
    private var checkType: Int = 0
    private lateinit var vm: VerifyStateVm

    /**
     * Order matters: setSelect maps checkType to an index in this list, and showCheckDialog reads
     * list[2] as the mode-3 entry.
     */
    private val list = mutableListOf(
        VerifyState(1, "人工审核模式", "该模式下，学员申请加入后，需要在企业组织管理后台进行审核"),

        VerifyState(2, "自由加入模式", "开启该模式后，学员可以在邀请页面直接加入组织，无需审核"),

        VerifyState(3, "口令加入模式", "该模式需要您设置一个加入口令，学员在申请加入时填写正确口令，即可直接加入组织，无需审核")
    )

    private val adapter: VerifyStateAdapter by lazy {
        VerifyStateAdapter().apply {
            setNewData(list)
            // The clicked item is ignored, so this always edits the mode-3 password.
            checkClick = { showCheckDialog() }
        }
    }
    private fun showCheckDialog() {
        val dialog = CheckPwdDialog.get(checkPassword)
        // On confirm this shows loading, requests mode 3 with the entered password and closes the
        // dialog. Loading is dismissed only when verifyState emits in observe.
        dialog.newCheckPwd = {
            BrivaRioDialogUtils.showLoading(this)
            vm.updateCheckType(list[2].checkType, it)
            dialog.dismiss()
        }
        dialog.show(supportFragmentManager, "CheckPwdDialog")
    }

    override fun initViewModel() {
        super.initViewModel()
        vm = getActivityViewModel(VerifyStateVm::class.java)
    }

    override fun observe() {
        // Storing the reply here lets later taps see the new password. After mode 3 is set with a
        // password, tapping mode 3 again skips the dialog.
        vm.verifyState.observe(this, { info ->
            checkType = info.checkType
            checkPassword = info.checkPassword
            setSelect()
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("切换成功")
        })
    }

    override fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(Decorate(0, 20))
        rv.adapter = adapter
        setSelect()
    }

    /**
     * If no entry matches, for example the default checkType 0, selectIndex keeps its old value.
     * At first that value is -1, so no row is selected.
     */
    private fun setSelect() {
        for (index in 0 until list.size) {
            if (list[index].checkType == checkType) {
                adapter.selectIndex = index
            }
        }
    }

    /**
     * 加入口令
     */
    @CyParam
    private var checkPassword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_verify_state
    }

    override fun loadData() {
    }

    override fun initListener() {
        actionbar.setOnBackClick {
            onBackPressed()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val state = list[position]
            // Example: tapping mode 1 or 2 sends the type with "". Tapping mode 3 sends "" only if
            // a password is already stored; otherwise the dialog asks for one.
            if (state.checkType != 3 || !TextUtils.isEmpty(checkPassword)) {
                BrivaRioDialogUtils.showLoading(this)
                vm.updateCheckType(state.checkType, "")
            } else {
                showCheckDialog()
            }


        }
    }

    override fun onBackPressed() {
        // If no update has been received yet, verifyState has no value and no result is set before
        // finishing.
        vm.verifyState.value?.let {
            setResult(Activity.RESULT_OK, intent.putExtra("value", it as Serializable))
        }
        super.onBackPressed()
    }
}
