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

/**
 * Connects the fragment's fields to its layout views and routes taps on the moral indicator row
 * (@OnClick(2131231021), pinned to rl_moralIndicatorLayout) to onViewClicked.
 */
public class MoralInClassFragment_ViewBinding<T extends MoralInClassFragment> implements Unbinder {
  protected T target;

  private View rlMoralIndicatorLayoutView;

  @UiThread
  public MoralInClassFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivMoralArrow = Utils.findRequiredViewAsType(source, R.id.iv_moralArrow, "field 'ivMoralArrow'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.tvMoralIndicator = Utils.findRequiredViewAsType(source, R.id.tv_moralIndicator, "field 'tvMoralIndicator'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; it is kept so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.rl_moralIndicatorLayout, "field 'rlMoralIndicatorLayout' and method 'onViewClicked'");
    target.rlMoralIndicatorLayout = Utils.castView(view, R.id.rl_moralIndicatorLayout, "field 'rlMoralIndicatorLayout'", RelativeLayout.class);
    rlMoralIndicatorLayoutView = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivMoralArrow = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.tvMoralIndicator = null;
    target.rlMoralIndicatorLayout = null;

    rlMoralIndicatorLayoutView.setOnClickListener(null);
    rlMoralIndicatorLayoutView = null;

    this.target = null;
  }
}
