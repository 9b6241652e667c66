/*
 * Connects MedalActivity's header views and list to the activity layout, and routes taps on the
 * back and avatar images to onViewClicked. Each required view is looked up by id and cast, which
 * fails if the view is absent or of another type. unbind later clears those fields and detaches
 * the two click listeners.
 */
package com.mitanor.qiye.domain.medal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;

public class MedalActivity_ViewBinding implements Unbinder {
  private MedalActivity target;

  /**
   * Holds the back image so unbind can remove its listener.
   */
  private View view2131231249;

  /**
   * Holds the avatar image so unbind can remove its listener.
   */
  private View view2131231260;

  public MedalActivity_ViewBinding(MedalActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MedalActivity_ViewBinding(final MedalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view2131231249 = view;
    // The debounced listener forwards the tap to onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.imgHead, "field 'imgHead'", ImageView.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMedalCount = Utils.findRequiredViewAsType(source, R.id.tvMedalCount, "field 'tvMedalCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MedalActivity target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvMedalCount = null;
    target.recyclerView = null;

    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
  }
}
