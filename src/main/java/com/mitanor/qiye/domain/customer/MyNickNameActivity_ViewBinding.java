/*
 * Binds MyNickNameActivity's titleBar and etNickName fields to views looked up by id, and unbind
 * clears them again. The one-argument constructor searches from the activity window's decor view.
 */
package com.mitanor.qiye.domain.customer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.ClearEditText;

public class MyNickNameActivity_ViewBinding implements Unbinder {
  private MyNickNameActivity target;

  public MyNickNameActivity_ViewBinding(MyNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyNickNameActivity_ViewBinding(MyNickNameActivity target, View source) {
    this.target = target;

    // A view with this id must exist and be of the given type, otherwise the lookup throws.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", ClearEditText.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", CustomActionBar.class);
  }

  @Override
  public void unbind() {
    MyNickNameActivity target = this.target;
    // Unbinding works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickName = null;
    target.titleBar = null;
  }
}
