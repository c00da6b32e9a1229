/*
 * Binds the multi-choose layout's button, grid and refresh layout onto a MultiChooseFragment and
 * sends button clicks to its no-argument onViewClicked. The button view is also kept in a field so
 * that unbind can detach its listener once the target's fields are nulled. After unbind, target is
 * null and a repeat call throws.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;

public class MultiChooseFragment_ViewBinding<T extends MultiChooseFragment> implements Unbinder {
  protected T target;

  private View view2131230787;

  @UiThread
  public MultiChooseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_multi_evaluate, "field 'mBtnMultiEvaluate' and method 'onViewClicked'");
    target.mBtnMultiEvaluate = Utils.castView(view, R.id.btn_multi_evaluate, "field 'mBtnMultiEvaluate'", Button.class);
    view2131230787 = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so one tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so any second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mBtnMultiEvaluate = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    view2131230787.setOnClickListener(null);
    view2131230787 = null;

    this.target = null;
  }
}
