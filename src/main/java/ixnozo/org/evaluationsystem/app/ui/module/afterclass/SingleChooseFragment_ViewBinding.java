package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;

/**
 * Binds the student grid and its refresh layout. Each lookup throws if the view is missing or of
 * another type.
 */
public class SingleChooseFragment_ViewBinding<T extends SingleChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SingleChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_student, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
