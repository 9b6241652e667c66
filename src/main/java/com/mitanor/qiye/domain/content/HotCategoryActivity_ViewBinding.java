/*
 * Connects HotCategoryActivity to its layout. The constructor looks up each required view by id,
 * casts it and writes it into the activity's fields. For the arrow, the newest and hottest buttons
 * and the read-status button it also attaches a DebouncingOnClickListener that forwards the click
 * to onClickView. It keeps those four views in its own fields so unbind can later remove their
 * listeners. unbind may run only once: it clears the target reference, nulls every bound field and
 * detaches every listener.
 */
package com.mitanor.qiye.domain.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HotCategoryActivity_ViewBinding implements Unbinder {
  private HotCategoryActivity target;

  private View view7f090244;

  private View view7f090281;

  private View view7f09027a;

  private View view7f090286;

  public HotCategoryActivity_ViewBinding(HotCategoryActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public HotCategoryActivity_ViewBinding(final HotCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CustomActionBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The message names both the field and the method, so a missing view reports that both
    // bindings failed.
    view = Utils.findRequiredView(source, R.id.image_arrow_down, "field 'downArrowView' and method 'onClickView'");
    target.downArrowView = Utils.castView(view, R.id.image_arrow_down, "field 'downArrowView'", ImageView.class);
    // Kept so unbind can remove this listener later.
    view7f090244 = view;
    // The debouncing listener drops extra taps that arrive right after one another, so a double
    // tap does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNew, "field 'tvNew' and method 'onClickView'");
    target.tvNew = Utils.castView(view, R.id.tvNew, "field 'tvNew'", TextView.class);
    view7f090281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHot, "field 'tvHot' and method 'onClickView'");
    target.tvHot = Utils.castView(view, R.id.tvHot, "field 'tvHot'", TextView.class);
    view7f09027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReadStatus, "field 'tvReadStatus' and method 'onClickView'");
    target.tvReadStatus = Utils.castView(view, R.id.tvReadStatus, "field 'tvReadStatus'", TextView.class);
    view7f090286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HotCategoryActivity target = this.target;
    // A second call throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.downArrowView = null;
    target.tvNew = null;
    target.tvHot = null;
    target.tvReadStatus = null;

    // Removing the listeners drops the inner classes' hold on the activity through the captured
    // target.
    view7f090244.setOnClickListener(null);
    view7f090244 = null;
    view7f090281.setOnClickListener(null);
    view7f090281 = null;
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
    view7f090286.setOnClickListener(null);
    view7f090286 = null;
  }
}
