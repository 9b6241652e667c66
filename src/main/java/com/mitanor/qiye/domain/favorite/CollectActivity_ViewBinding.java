/*
 * Wires CollectActivity's fields to views in its layout and routes clicks on the back button, the
 * manage label and the two cards to onViewClicked. The constructor looks up each view by id and
 * stores it in the target's field. It also keeps the four clickable views in its own fields, so
 * unbind can later detach their listeners and drop every reference.
 */
package com.mitanor.qiye.domain.favorite;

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

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  private View view2131231249;

  private View view2131232246;

  private View view2131230936;

  private View view2131230935;

  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout that lacks any of these views fails
    // here instead of leaving a null field. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131231249 = view;
    // DebouncingOnClickListener filters out repeated clicks fired in quick succession, then passes
    // the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'tvManage' and method 'onViewClicked'");
    target.tvManage = Utils.castView(view, R.id.tv_manage, "field 'tvManage'", TextView.class);
    view2131232246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this
    // object.
    target.tvReadBook = Utils.findRequiredViewAsType(source, R.id.tvReadBook, "field 'tvReadBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdReadBook, "field 'cdReadBook' and method 'onViewClicked'");
    target.cdReadBook = Utils.castView(view, R.id.cdReadBook, "field 'cdReadBook'", CardView.class);
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvListenBook = Utils.findRequiredViewAsType(source, R.id.tvListenBook, "field 'tvListenBook'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdListenBook, "field 'cdListenBook' and method 'onViewClicked'");
    target.cdListenBook = Utils.castView(view, R.id.cdListenBook, "field 'cdListenBook'", CardView.class);
    view2131230935 = view;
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
    CollectActivity target = this.target;
    // A second unbind throws; clearing target first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvManage = null;
    target.tvReadBook = null;
    target.cdReadBook = null;
    target.tvListenBook = null;
    target.cdListenBook = null;
    target.viewPager = null;
    target.loadingTip = null;

    // Removing the listeners drops the link from each view back to the activity through the
    // anonymous listener classes.
    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131232246.setOnClickListener(null);
    view2131232246 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
  }
}
