/*
 * Hosts a PersonalMsgListFragment and drives the toolbar's delete icon from FeelCircleMsgEvent
 * posts on the default EventBus. initView reads the isRecordType navigation flag, builds the
 * fragment with it and adds it synchronously. The delete icon then asks the fragment to clear all
 * messages.
 */
package com.brivario.feelcircle.personal.msg

import com.billy.cc.core.component.CCUtil
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.widget.CustomActionBar
import com.mitanor.shukebase.event.FeelCircleMsgEvent
import com.brivario.feelcircle.R
import com.brivario.feelcircle.personal.msg.record.PersonalMsgListFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PersonalMsgListActivity : BaseVmActivity() {

    private var isRecordType: Boolean = false
    private var personalMsgListFragment: PersonalMsgListFragment? = null

    override fun getLayoutId(): Int = R.layout.feel_circle_activity_personal_msg_list

    override fun initView() {
        EventBus.getDefault().register(this)
        // Defaults to false when the caller passes no flag.
        isRecordType = CCUtil.getNavigateParam(this, "isRecordType", isRecordType) as Boolean
        personalMsgListFragment = PersonalMsgListFragment.get(isRecordType)
        supportFragmentManager.beginTransaction().add(
            R.id.fcv,
            personalMsgListFragment!!
        ).commitNowAllowingStateLoss()
    }

    override fun initListener() {
        findViewById<CustomActionBar>(R.id.toolbar).setOnBackClick { finish() }
        findViewById<CustomActionBar>(R.id.toolbar).setRightIcon(
            R.mipmap.brivario_ui_icon_delete_rubbish
        ) {
            personalMsgListFragment?.deleteAll()
        }
        // The delete icon starts with value 4; only getFcMsgEvent can switch it to 0.
        findViewById<CustomActionBar>(R.id.toolbar).setRightVisible(4)
    }

    override fun loadData() {
    }

    override fun observe() {
    }

    @Subscribe
    fun getFcMsgEvent(event: FeelCircleMsgEvent) {
        // Value 0 is set only for the record list when the fragment reports it holds messages;
        // every other event restores value 4.
        if (!event.msgEmpty && isRecordType) {
            findViewById<CustomActionBar>(R.id.toolbar).setRightVisible(0)
        } else {
            findViewById<CustomActionBar>(R.id.toolbar).setRightVisible(4)
        }
    }

}
