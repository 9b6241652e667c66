/*
 * Connects eight fields of InviteFriendMainActivity to views found under a root view: the action
 * bar, the template pager, the share-rule and go-invite texts, the share count text, the header,
 * the empty layout and the invite data layout. Both clickable texts send their clicks to the same
 * onClick method, so that method has to tell them apart by view id. unbind clears every field and
 * both listeners, and a second call throws.
 */
package com.mitanor.qiye.domain.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.view.invite.InviteRootLayout;
import com.mitanor.qiye.view.invite.InviteTemplateItemViewPager;

public class InviteFriendMainActivity_ViewBinding implements Unbinder {
  private InviteFriendMainActivity target;

  private View tvShareRuleView;

  private View tvGoInviteView;

  @UiThread
  public InviteFriendMainActivity_ViewBinding(InviteFriendMainActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendMainActivity_ViewBinding(final InviteFriendMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomActionBar.class);
    target.viewpagerTemplate = Utils.findRequiredViewAsType(source, R.id.viewpager_template, "field 'viewpagerTemplate'", InviteTemplateItemViewPager.class);
    // Share-rule and go-invite each keep their view in a field of this class so unbind can remove
    // their listeners later.
    view = Utils.findRequiredView(source, R.id.tv_share_rule, "field 'tvShareRule' and method 'onClick'");
    target.tvShareRule = Utils.castView(view, R.id.tv_share_rule, "field 'tvShareRule'", TextView.class);
    tvShareRuleView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_invite, "field 'tvGoInvite' and method 'onClick'");
    target.tvGoInvite = Utils.castView(view, R.id.tv_go_invite, "field 'tvGoInvite'", TextView.class);
    tvGoInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining four views are display-only and get no listener. Like the lookups above, each
    // throws if its id is missing or the view has another type.
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.header_title_layout, "field 'headerTitleLayout'", FrameLayout.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", FrameLayout.class);
    target.layoutInviteData = Utils.findRequiredViewAsType(source, R.id.layout_invite_data, "field 'layoutInviteData'", InviteRootLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendMainActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.viewpagerTemplate = null;
    target.tvShareRule = null;
    target.tvGoInvite = null;
    target.tvShareNum = null;
    target.headerTitleLayout = null;
    target.layoutEmpty = null;
    target.layoutInviteData = null;

    // Listeners are removed through the saved views because the activity's fields are already null
    // at this point.
    tvShareRuleView.setOnClickListener(null);
    tvShareRuleView = null;
    tvGoInviteView.setOnClickListener(null);
    tvGoInviteView = null;
  }
}
