/*
 * Hosts an EnterpriseMsgListFragment built from the "isRecordType" navigation parameter. The
 * toolbar's delete-all icon shows only while that flag is set and the list is non-empty. The
 * fragment reports emptiness by posting FeelCircleMsgEvent on the default EventBus after each list
 * result or error, and this activity registers in initView to receive it.
 */
package com.brivario.feelcircle.enterprise.msg

import android.view.View

import com.billy.cc.core.component.CCUtil
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.shukebase.event.FeelCircleMsgEvent
import com.brivario.feelcircle.R
import com.brivario.feelcircle.enterprise.msg.record.EnterpriseMsgListFragment

import kotlinx.android.synthetic.main.feel_circle_activity_enterprise_msg_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EnterpriseMsgListActivity : BaseVmActivity() {
    private var isRecordType = false
    private var enterpriseMsgListFragment: EnterpriseMsgListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_enterprise_msg_list
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The current false value is the default, so a missing parameter leaves record mode off.
        isRecordType = CCUtil.getNavigateParam(this, "isRecordType", isRecordType) as Boolean
        enterpriseMsgListFragment = EnterpriseMsgListFragment.get(isRecordType)
        supportFragmentManager.beginTransaction().add(
            R.id.fcv, enterpriseMsgListFragment!!
        ).commitNowAllowingStateLoss()
    }

    override fun initListener() {

        toolbar.setOnBackClick { finish() }

        toolbar.setRightIcon(R.mipmap.brivario_ui_icon_delete_rubbish) {
            enterpriseMsgListFragment?.deleteAll()
        }
        // Stays hidden until the first event arrives.
        toolbar.setRightVisible(View.INVISIBLE)
    }

    override fun loadData() {
    }

    override fun observe() {
    }

    @Subscribe
    fun getFcMsgEvent(event: FeelCircleMsgEvent) {
        // For example, record mode with 3 messages shows the icon, while non-record mode never
        // shows it.
        if (event.msgEmpty || !isRecordType) {
            toolbar.setRightVisible(View.INVISIBLE)
        } else {
            toolbar.setRightVisible(View.VISIBLE)
        }
    }


}
