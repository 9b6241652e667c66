/*
 * Binds MyInfoActivity's annotated view fields by id and clears them again in unbind. The
 * one-argument constructor searches the activity's window decor view, so the content view must
 * already be set. findRequiredView and findRequiredViewAsType throw if an id is missing or a view
 * has the wrong type.
 */
package com.mitanor.qiye.domain.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    target.headRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
    target.nickNameRl = Utils.findRequiredViewAsType(source, R.id.nick_name_rl, "field 'nickNameRl'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CustomActionBar.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    target.addressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind throws because target was cleared by the first; the fields are then nulled
    // so the activity holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headRl = null;
    target.nickNameRl = null;
    target.titleBar = null;
    target.tvNickName = null;
    target.ivUser = null;
    target.addressRl = null;
    target.line3 = null;
    target.line4 = null;
  }
}
