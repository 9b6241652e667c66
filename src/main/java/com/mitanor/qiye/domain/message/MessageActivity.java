/*
 * Puts a circle-message entry above the system-message fragment and links the title bar to that
 * fragment. The clear action calls the fragment's deleteMessage. The fragment reports through
 * SysMsgEvent on the default EventBus whether its list is empty, and the action is shown or hidden
 * to match. initView finds the fragment again after recreation or adds a new one, and then
 * registers for the event.
 */
package com.mitanor.qiye.domain.message;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.event.SysMsgEvent;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.statistics.StaticsProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心（个人版）：顶部是圈子互动消息的入口，下面是系统消息列表（SystemMessageFragment）。
 * The "清空" action of the title bar clears all system messages; it is shown only while the list
 * has something to clear, which the fragment reports through SysMsgEvent.
 * Not the same screen as com.mitanor.qiye.domain.msg.MessageActivity (enterprise edition).
 */
public class MessageActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {

    /**
     * The fragment is added under this tag so that findFragmentByTag can return the same instance
     * after the activity is recreated.
     */
    private static final String TAG_SYSTEM = "system_message";

    private CustomActionBar titleBar;
    private RelativeLayout rlCircleMessage;
    private SystemMessageFragment systemMessageFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_message;
    }

    @Override
    public BlankPresenter initPresenter() {
        // The screen has no presenter of its own. The only list work it starts is the clear
        // action, which goes to the fragment.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        rlCircleMessage = findViewById(R.id.rlCircleMessage);
        titleBar.setTitle("消息中心");
        titleBar.setOnBackClick(v -> finish());
        // A tap does nothing while the fragment reference is still null.
        titleBar.setRightText("清空", v -> {
            if (systemMessageFragment != null) {
                systemMessageFragment.deleteMessage();
            }
        });
        // Hidden until the first page tells whether there is anything to clear.
        titleBar.setRightVisible(View.INVISIBLE);

        // After recreation the fragment manager restores the earlier fragment by itself. Looking
        // it up by tag avoids adding a second copy to the container.
        if (savedInstanceState != null) {
            systemMessageFragment = (SystemMessageFragment) getSupportFragmentManager().findFragmentByTag(TAG_SYSTEM);
        }
        if (systemMessageFragment == null) {
            systemMessageFragment = new SystemMessageFragment();
            // If this runs after the state was saved, commitAllowingStateLoss still commits
            // instead of throwing, but the add may be lost if the activity is restored later.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, systemMessageFragment, TAG_SYSTEM)
                    .commitAllowingStateLoss();
        }
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void setListener() {
        rlCircleMessage.setOnClickListener(v -> {
            SkStaticsUtil.INSTANCE.trackEvent(StaticsProfile.MESSAGE_ITEM);
            IntentUtil.INSTANCE.go2FeelRecordList(this);
        });
    }

    /**
     * The event is delivered on the main thread because the handler changes a view. INVISIBLE
     * keeps the action's space in the title bar, so the layout does not shift when it appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsgEvent(SysMsgEvent event) {
        titleBar.setRightVisible(event.getMsgEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
