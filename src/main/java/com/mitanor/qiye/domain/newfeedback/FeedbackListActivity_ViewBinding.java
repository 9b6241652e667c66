/*
 * Looks up the views of a FeedbackListActivity's layout by ID, stores them in the activity's
 * fields and sends clicks on the back image and the add-feedback text to the activity's
 * onViewClicked. The binding holds the activity and the two clicked views until unbind, which
 * nulls the activity's fields, removes both listeners and may run only once.
 */
package com.mitanor.qiye.domain.newfeedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  private FeedbackListActivity target;

  private View imgBackView;

  private View tvAddFeedbackView;

  @UiThread
  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from the layout; the description string only
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Kept so unbind can detach the listener.
    imgBackView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvAddFeedback, "field 'tvAddFeedback' and method 'onViewClicked'");
    target.tvAddFeedback = Utils.castView(view, R.id.tvAddFeedback, "field 'tvAddFeedback'", TextView.class);
    tvAddFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.smartView = Utils.findRequiredViewAsType(source, R.id.smartView, "field 'smartView'", SmartRefreshLayout.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loading_tip, "field 'loadingTip'", LoadingTip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackListActivity target = this.target;
    // A second call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.recyclerView = null;
    target.tvAddFeedback = null;
    target.smartView = null;
    target.loadingTip = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvAddFeedbackView.setOnClickListener(null);
    tvAddFeedbackView = null;
  }
}
