/*
 * Binds HomePageFragment's view fields by id from a source view and attaches click handlers, then
 * clears them again on unbind. The constructor looks up each field's view and casts it to the
 * field's type. For the three header layouts it also installs a debouncing listener that forwards
 * to onViewClicked. Those three views are kept so unbind can detach their listeners. unbind nulls
 * every field and then the target, so a second call throws.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.view.LoopViewPager;

/**
 * The type parameter lets a subclass of the fragment reuse these bindings.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on it; the next two fields serve the
   * same purpose.
   */
  private View rlMyRankingView;

  private View rlEvaluateIndicatorView;

  private View rlDataReportView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'mTvName3'", TextView.class);
    target.mTvScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score3, "field 'mTvScore3'", TextView.class);
    target.mTvEvaluateNum3 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num3, "field 'mTvEvaluateNum3'", TextView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
    target.mTvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'mTvScore1'", TextView.class);
    target.mTvEvaluateNum1 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num1, "field 'mTvEvaluateNum1'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'mTvName2'", TextView.class);
    target.mTvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'mTvScore2'", TextView.class);
    target.mTvEvaluateNum2 = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num2, "field 'mTvEvaluateNum2'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mTvRanking'", TextView.class);
    // For a clickable field the view is found once and reused for both the cast and the listener;
    // the description names both uses so a lookup failure reports each of them.
    view = Utils.findRequiredView(source, R.id.rl_my_ranking, "field 'mRlMyRanking' and method 'onViewClicked'");
    target.mRlMyRanking = Utils.castView(view, R.id.rl_my_ranking, "field 'mRlMyRanking'", RelativeLayout.class);
    rlMyRankingView = view;
    // The debouncing listener ignores repeat clicks until its reset is posted to the main thread,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mViewPager'", LoopViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_evaluate_indicator, "field 'mRlEvaluateIndicator' and method 'onViewClicked'");
    target.mRlEvaluateIndicator = Utils.castView(view, R.id.rl_evaluate_indicator, "field 'mRlEvaluateIndicator'", RelativeLayout.class);
    rlEvaluateIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dataReport, "field 'mRlDataReport' and method 'onViewClicked'");
    target.mRlDataReport = Utils.castView(view, R.id.rl_dataReport, "field 'mRlDataReport'", RelativeLayout.class);
    rlDataReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLlDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'mLlDots'", LinearLayout.class);
    target.mTvRankingText = Utils.findRequiredViewAsType(source, R.id.tv_ranking_text, "field 'mTvRankingText'", TextView.class);
    target.mTvNumText = Utils.findRequiredViewAsType(source, R.id.tv_num_text, "field 'mTvNumText'", TextView.class);
    target.mLlScroll = Utils.findRequiredViewAsType(source, R.id.ll_scroll, "field 'mLlScroll'", LinearLayout.class);
    target.mTvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'mTvEvaluateNum'", TextView.class);
    target.mFlRanking = Utils.findRequiredViewAsType(source, R.id.fl_ranking, "field 'mFlRanking'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName3 = null;
    target.mTvScore3 = null;
    target.mTvEvaluateNum3 = null;
    target.mTvName1 = null;
    target.mTvScore1 = null;
    target.mTvEvaluateNum1 = null;
    target.mTvName2 = null;
    target.mTvScore2 = null;
    target.mTvEvaluateNum2 = null;
    target.mIvAvatar = null;
    target.mTvRanking = null;
    target.mRlMyRanking = null;
    target.mViewPager = null;
    target.mRlEvaluateIndicator = null;
    target.mRlDataReport = null;
    target.mSmartRefreshLayout = null;
    target.mLlDots = null;
    target.mTvRankingText = null;
    target.mTvNumText = null;
    target.mLlScroll = null;
    target.mTvEvaluateNum = null;
    target.mFlRanking = null;

    // Removing the listeners stops the held views from calling into the fragment after the
    // bindings are cleared.
    rlMyRankingView.setOnClickListener(null);
    rlMyRankingView = null;
    rlEvaluateIndicatorView.setOnClickListener(null);
    rlEvaluateIndicatorView = null;
    rlDataReportView.setOnClickListener(null);
    rlDataReportView = null;

    // Cleared last, because it is the value the guard at the start checks.
    this.target = null;
  }
}
