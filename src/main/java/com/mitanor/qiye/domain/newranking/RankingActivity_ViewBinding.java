/*
 * Binds the ranking screen's views to fields of RankingActivity and sends clicks on six of them to
 * the activity's onViewClicked. The constructor looks up each view by id under a root view and
 * casts it to the field's type. It also keeps its own reference to each clickable view, so that
 * unbind can remove the listener after it has nulled the activity's fields. unbind works once,
 * because it sets target to null and a second call then throws.
 */
package com.mitanor.qiye.domain.newranking;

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

public class RankingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null while the bindings are live; unbind relies on this null check to detect that it
   * already ran.
   */
  private RankingActivity target;

  /**
   * This and the five fields below hold the clickable views apart from the activity's fields,
   * which unbind nulls before it detaches the listeners.
   */
  private View imgBackView;

  private View imgShareView;

  private View cvWeekRankingView;

  private View cvMonthRankingView;

  private View cvGeneralRankingView;

  private View imgTypeView;

  public RankingActivity_ViewBinding(RankingActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, stored for unbind, and then
    // cast into the activity field.
    View view;
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
    // The description text names both the field and the click method, so a failed lookup reports
    // which binding needed the view.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // All six listeners forward to the same onViewClicked, which must tell the views apart by the
    // id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgWeek = Utils.findRequiredViewAsType(source, R.id.imgWeek, "field 'imgWeek'", ImageView.class);
    target.tvWeekRanking = Utils.findRequiredViewAsType(source, R.id.tvWeekRanking, "field 'tvWeekRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cvWeekRanking, "field 'cvWeekRanking' and method 'onViewClicked'");
    target.cvWeekRanking = Utils.castView(view, R.id.cvWeekRanking, "field 'cvWeekRanking'", CardView.class);
    cvWeekRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgMonth = Utils.findRequiredViewAsType(source, R.id.imgMonth, "field 'imgMonth'", ImageView.class);
    target.tvMonthRanking = Utils.findRequiredViewAsType(source, R.id.tvMonthRanking, "field 'tvMonthRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cvMonthRanking, "field 'cvMonthRanking' and method 'onViewClicked'");
    target.cvMonthRanking = Utils.castView(view, R.id.cvMonthRanking, "field 'cvMonthRanking'", CardView.class);
    cvMonthRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgGeneral = Utils.findRequiredViewAsType(source, R.id.imgGeneral, "field 'imgGeneral'", ImageView.class);
    target.tvGeneralRanking = Utils.findRequiredViewAsType(source, R.id.tvGeneralRanking, "field 'tvGeneralRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cvGeneralRanking, "field 'cvGeneralRanking' and method 'onViewClicked'");
    target.cvGeneralRanking = Utils.castView(view, R.id.cvGeneralRanking, "field 'cvGeneralRanking'", CardView.class);
    cvGeneralRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager is bound without a click listener, so unbind has nothing to detach for it.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.imgType, "field 'imgType' and method 'onViewClicked'");
    target.imgType = Utils.castView(view, R.id.imgType, "field 'imgType'", ImageView.class);
    imgTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from the base module's R rather than this app's R, so the title view's id is
    // declared in that module's resources.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.mitanor.base.R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails at the check above, even while the cleanup
    // below is still running.
    this.target = null;

    target.loadingTip = null;
    target.imgBack = null;
    target.imgShare = null;
    target.imgWeek = null;
    target.tvWeekRanking = null;
    target.cvWeekRanking = null;
    target.imgMonth = null;
    target.tvMonthRanking = null;
    target.cvMonthRanking = null;
    target.imgGeneral = null;
    target.tvGeneralRanking = null;
    target.cvGeneralRanking = null;
    target.viewPager = null;
    target.imgType = null;
    target.tvTitle = null;

    // Removing each listener drops the anonymous listener's reference to the activity from views
    // that may outlive this binding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    cvWeekRankingView.setOnClickListener(null);
    cvWeekRankingView = null;
    cvMonthRankingView.setOnClickListener(null);
    cvMonthRankingView = null;
    cvGeneralRankingView.setOnClickListener(null);
    cvGeneralRankingView = null;
    imgTypeView.setOnClickListener(null);
    imgTypeView = null;
  }
}
