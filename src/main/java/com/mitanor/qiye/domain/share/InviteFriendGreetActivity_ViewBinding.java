/*
 * Connects InviteFriendGreetActivity's action bar, greeting list and custom-greeting text to views
 * found under a root view, and sends clicks on that text to the activity's onClick; unbind clears
 * the fields and the listener and can run only once.
 */
package com.mitanor.qiye.domain.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;

public class InviteFriendGreetActivity_ViewBinding implements Unbinder {
  private InviteFriendGreetActivity target;

  private View tvCustomeGreetView;

  @UiThread
  public InviteFriendGreetActivity_ViewBinding(InviteFriendGreetActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendGreetActivity_ViewBinding(final InviteFriendGreetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomActionBar.class);
    target.recyclerGreetList = Utils.findRequiredViewAsType(source, R.id.recycler_greet_list, "field 'recyclerGreetList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_custome_greet, "field 'tvCustomeGreet' and method 'onClick'");
    target.tvCustomeGreet = Utils.castView(view, R.id.tv_custome_greet, "field 'tvCustomeGreet'", TextView.class);
    // The view is kept here so unbind can detach its listener after the activity's field has been
    // cleared.
    tvCustomeGreetView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendGreetActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerGreetList = null;
    target.tvCustomeGreet = null;

    tvCustomeGreetView.setOnClickListener(null);
    tvCustomeGreetView = null;
  }
}
