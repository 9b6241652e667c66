/*
 * Wires EnterpriseBagActivity to its layout for ButterKnife: finds each required view under a root
 * view and stores it in the activity's fields. It also attaches debounced click listeners on the
 * back image and both cards, all routed to onViewClicked. unbind reverses this once, clearing the
 * fields and detaching the listeners.
 */
package com.mitanor.qiye.domain.bag.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.LoadingTip;

public class EnterpriseBagActivity_ViewBinding implements Unbinder {
  private EnterpriseBagActivity target;

  private View imgBackClickView;
  private View cdReadBookClickView;
  private View cdListenBookClickView;

  public EnterpriseBagActivity_ViewBinding(EnterpriseBagActivity target) {
    // With no root given, lookups start from the activity window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EnterpriseBagActivity_ViewBinding(final EnterpriseBagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // The clickable view is kept so unbind can later remove its listener.
    imgBackClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvReadBook = Utils.findRequiredViewAsType(source, R.id.tvReadBook, "field 'tvReadBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdReadBook, "field 'cdReadBook' and method 'onViewClicked'");
    target.cdReadBook = Utils.castView(view, R.id.cdReadBook, "field 'cdReadBook'", CardView.class);
    cdReadBookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvListenBook = Utils.findRequiredViewAsType(source, R.id.tvListenBook, "field 'tvListenBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdListenBook, "field 'cdListenBook' and method 'onViewClicked'");
    target.cdListenBook = Utils.castView(view, R.id.cdListenBook, "field 'cdListenBook'", CardView.class);
    cdListenBookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    EnterpriseBagActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvReadBook = null;
    target.cdReadBook = null;
    target.tvListenBook = null;
    target.cdListenBook = null;
    target.viewPager = null;
    target.loadingTip = null;

    // Removing the listeners stops the views from holding references back to the activity after
    // unbinding.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    cdReadBookClickView.setOnClickListener(null);
    cdReadBookClickView = null;
    cdListenBookClickView.setOnClickListener(null);
    cdListenBookClickView = null;
  }
}
