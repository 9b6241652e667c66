/*
 * ButterKnife binding that looks up each required view in the inflated layout and assigns it to
 * the fragment's package-visible fields. unbind clears those fields again, and it may be called
 * only once.
 */
package com.mitanor.qiye.domain.newranking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brivario.search.R;

/**
 * Binds by ID with a mix of two R classes (com.brivario.search and com.mitanor.qiye), so each ID has
 * to exist in the inflated layout.
 */
public class WeekRankingFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the fields. Setting it to null there marks this binding as used.
   */
  private WeekRankingFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException, naming the quoted field, when an ID is
   * missing from source or its view is not of the given class. Fields assigned before that point
   * stay set.
   */
  public WeekRankingFragment_ViewBinding(WeekRankingFragment target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.smartView = Utils.findRequiredViewAsType(source, R.id.smartView, "field 'smartView'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.imgCrown = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.imgCrown, "field 'imgCrown'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.tvRanking, "field 'tvRanking'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvHead = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.tv_head, "field 'tvHead'", TextView.class);
    target.txtCover = Utils.findRequiredViewAsType(source, com.mitanor.qiye.R.id.txtCover, "field 'txtCover'", TextView.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
  }

  @Override
  public void unbind() {
    WeekRankingFragment target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the fragment reads null, and the fragment no longer
    // holds the views.
    target.tvDate = null;
    target.smartView = null;
    target.recyclerView = null;
    target.tvNumber = null;
    target.imgHead = null;
    target.imgCrown = null;
    target.tvName = null;
    target.tvRanking = null;
    target.tvScore = null;
    target.tvHead = null;
    target.txtCover = null;
    target.loadingTip = null;
  }
}
