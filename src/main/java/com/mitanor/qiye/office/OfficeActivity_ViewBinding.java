/*
 * Attaches a click listener to the back button of an OfficeActivity that calls onViewClicked, and
 * removes it on unbind. The button reference is kept so that unbind can detach it.
 */
package com.mitanor.qiye.office;

import android.view.View;

import com.mitanor.qiye.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class OfficeActivity_ViewBinding implements Unbinder {
  private OfficeActivity target;

  private View view2131231308;

  public OfficeActivity_ViewBinding(OfficeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OfficeActivity_ViewBinding(final OfficeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if mBackBtn is not in source; the text names the method in that error.
    view = Utils.findRequiredView(source, R.id.mBackBtn, "method 'onViewClicked'");
    view2131231308 = view;
    // Debouncing drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231308.setOnClickListener(null);
    view2131231308 = null;
  }
}
