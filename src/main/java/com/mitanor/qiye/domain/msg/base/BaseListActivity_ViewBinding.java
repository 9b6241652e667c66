package com.mitanor.qiye.domain.msg.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.base.R;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseListActivity_ViewBinding implements Unbinder {
  private BaseListActivity target;

  private View view2131231249;

  private View view2131231253;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(final BaseListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.mitanor.qiye.R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, com.mitanor.qiye.R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131231249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.mitanor.qiye.R.id.imgDelete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, com.mitanor.qiye.R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartView = Utils.findRequiredViewAsType(source, com.brivario.search.R.id.smartView, "field 'smartView'", SmartRefreshLayout.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.imgDelete = null;
    target.recyclerView = null;
    target.smartView = null;
    target.loadingTip = null;

    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
  }
}
