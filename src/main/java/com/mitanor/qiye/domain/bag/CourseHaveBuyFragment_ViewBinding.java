/*
 * Looks up CourseHaveBuyFragment's grid, refresh layout and empty-state views by id through
 * ButterKnife's Utils, which throws if a required view is absent or mistyped. The empty button and
 * the empty layout both get a debouncing listener that calls errorLayoutClick, and the fragment
 * then decides which of the two ids acts. Those two views are held so that unbind can remove their
 * listeners. unbind may run only once; it clears every bound field and throws
 * IllegalStateException if called again.
 */
package com.mitanor.qiye.domain.bag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;

public class CourseHaveBuyFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private CourseHaveBuyFragment target;

  private View emptyButtonView;

  private View emptyLayoutView;

  public CourseHaveBuyFragment_ViewBinding(final CourseHaveBuyFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // Kept as a View so the same object becomes the typed field, the click host and
    // emptyButtonView.
    view = Utils.findRequiredView(source, R.id.empty_button, "field 'emptyButton' and method 'errorLayoutClick'");
    target.emptyButton = Utils.castView(view, R.id.empty_button, "field 'emptyButton'", Button.class);
    emptyButtonView = view;
    // Rapid repeat clicks are dropped by the debouncing listener before they reach
    // errorLayoutClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorLayoutClick(clickedView);
      }
    });
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'errorLayoutClick'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.errorLayoutClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CourseHaveBuyFragment target = this.target;
    // A second call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerList = null;
    target.swipeRefresh = null;
    target.emptyButton = null;
    target.emptyText = null;
    target.emptyImage = null;
    target.emptyLayout = null;

    // Detaching the listeners releases the views' hold on the fragment.
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
  }
}
