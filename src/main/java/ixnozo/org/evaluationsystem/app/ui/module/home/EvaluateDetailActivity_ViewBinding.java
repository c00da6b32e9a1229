/*
 * Connects EvaluateDetailActivity's annotated view fields to views looked up by id under the given
 * root, and routes clicks on the indicator bar to onViewClicked. unbind reverses this, nulling
 * each field and detaching the listener, and may run only once.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class EvaluateDetailActivity_ViewBinding<T extends EvaluateDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the indicator-bar view so unbind can remove its click listener.
   */
  private View view2131231017;

  @UiThread
  public EvaluateDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
    // Looked up once as a plain View so the same object serves both for the field cast and for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.rl_indicatorLayout, "field 'mRlIndicatorLayout' and method 'onViewClicked'");
    target.mRlIndicatorLayout = Utils.castView(view, R.id.rl_indicatorLayout, "field 'mRlIndicatorLayout'", RelativeLayout.class);
    view2131231017 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks opens the filter
    // request once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvIndicator = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mTitleView = null;
    target.mIvArrow = null;
    target.mIvNoData = null;
    target.mRlIndicatorLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    view2131231017.setOnClickListener(null);
    view2131231017 = null;

    this.target = null;
  }
}
