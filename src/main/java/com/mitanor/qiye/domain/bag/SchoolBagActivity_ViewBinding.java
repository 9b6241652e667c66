/*
 * Binds SchoolBagActivity's segment control, pager and back image by id. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 * unbind nulls those three fields once, and it throws IllegalStateException on a second call.
 */
package com.mitanor.qiye.domain.bag;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitanor.qiye.R;
import com.mitanor.qiye.view.radioselectview.SegmentControl;

public class SchoolBagActivity_ViewBinding implements Unbinder {
  private SchoolBagActivity target;

  public SchoolBagActivity_ViewBinding(SchoolBagActivity target) {
    // Uses the whole decor view as the lookup root, so the activity's layout must already be set
    // when binding runs.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolBagActivity_ViewBinding(SchoolBagActivity target, View source) {
    this.target = target;

    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SchoolBagActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.viewPager = null;
    target.leftImg = null;
  }
}
