/*
 * Binds SubjectInClassFragment's views for ButterKnife. The constructor finds five views by id in
 * the source view, assigns them to the fragment's fields, and wires a debounced click on the
 * header layout to onViewClicked. unbind nulls those fields, removes the listener and clears
 * target, so a second unbind throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.ui.module.inclass;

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

public class SubjectInClassFragment_ViewBinding<T extends SubjectInClassFragment> implements Unbinder {
  protected T target;

  /**
   * Held apart from the fragment field so unbind can still remove the click listener after the
   * field is nulled.
   */
  private View rlIndicatorLayoutView;

  @UiThread
  public SubjectInClassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_indicatorLayout, "field 'mRlIndicatorLayout' and method 'onViewClicked'");
    target.mRlIndicatorLayout = Utils.castView(view, R.id.rl_indicatorLayout, "field 'mRlIndicatorLayout'", RelativeLayout.class);
    rlIndicatorLayoutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one filter
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvArrow = null;
    target.mTvIndicator = null;
    target.mRlIndicatorLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    // The listener is removed so the view no longer calls back into the fragment.
    rlIndicatorLayoutView.setOnClickListener(null);
    rlIndicatorLayoutView = null;

    this.target = null;
  }
}
