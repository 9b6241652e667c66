/*
 * Lists the organizations the user can belong to and switches the app to the row flagged as
 * default when the button is pressed. The list comes from vm: loadData asks for it, and the list
 * observer fills the adapter. A switch first removes push, stops playback and shows a loading
 * dialog. It then calls switchVm.switchClient only from the commit callback, so the record commit
 * is started before the switch. The dialog is closed when either an error or a switch result is
 * posted.
 */
package com.mitanor.qiye.enterprise.setting.client

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayerDispatch
import com.mitanor.qiye.common.SwitchVM
import com.mitanor.qiye.service.CommitCallback
import com.mitanor.qiye.service.CommitRecordService
import com.mitanor.qiye.utils.PushUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.Decoration
import com.mitanor.shukeui.view.LoadingView
import com.mitanor.shukeui.view.BrivaRioDialogUtils

class EnterpriseChooseClientActivity : ThemeBaseActivity() {
    private val vm: ChooseClientVM by lazy {
        getActivityViewModel(ChooseClientVM::class.java)
    }
    private val switchVm: SwitchVM by lazy {
        getActivityViewModel(SwitchVM::class.java)
    }
    private var loadingView: LoadingView? = null
    /**
     * Building the adapter also creates loadingView, so loadingView stays null, and every ?. call
     * on it does nothing, until the adapter is first read.
     */
    private val adapter: ChooseClientAdapter by lazy {
        ChooseClientAdapter().apply {
            loadingView = LoadingView(this@EnterpriseChooseClientActivity)
            setEmptyView(loadingView)
        }
    }

    override fun initView() {
        val defaultBtn = findViewById<TextView>(R.id.set_default_btn)
        defaultBtn.clickNoRepeat {
            val currentClientId=AppInfoUtil.getClientId()
            // Does nothing when no row is flagged default, so no switch is attempted.
            val clientId=adapter.data.find { it.isDefault }?.clientId?:return@clickNoRepeat
            // When the default row is already the current organization, only a toast is shown and
            // nothing is torn down.
            if (currentClientId==clientId){
                UIUtils.showToast("目前即是当前组织")
            }else{
                PushUtil.deletePush()
                PlayerDispatch.stop()
                BrivaRioDialogUtils.showLoading(this,"正在切换组织")
                // If commitFinish never fires, switchClient is never called and the loading dialog
                // stays up unless an error is posted.
                CommitRecordService.get().commitData("mitanor.batch.commit","EnterpriseChooseClientActivity.kt",object :CommitCallback{
                    override fun commitFinish() {
                        switchVm.switchClient(clientId)
                    }
                })
            }
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(Decoration.get().hDecoration)
        // The receiver adapter is evaluated before the argument, so its lazy init has already
        // assigned loadingView and the argument is not null.
        adapter.setEmptyView(loadingView)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun observe() {
        // Errors close both the list's loading view and any switching dialog, whichever is
        // showing.
        vm.errorLiveData.observe(this) {
            loadingView?.dismiss()
            BrivaRioDialogUtils.dismiss()
        }
        vm.list.observe(this) { list ->
            adapter.setNewData(list)
        }
        switchVm.switchLiveData.observe(this){
            BrivaRioDialogUtils.dismiss()
        }
    }

    override fun initListener() {
        findViewById<CustomActionBar>(R.id.toolbar).setOnBackClick {
            finish()
        }
    }

    override fun loadData() {
        loadingView?.loading()
        vm.getData()
    }

    override fun getLayoutId() = R.layout.activity_choose_organize
}
