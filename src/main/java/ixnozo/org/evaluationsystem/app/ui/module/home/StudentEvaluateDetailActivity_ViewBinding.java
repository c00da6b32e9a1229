/*
 * Looks up the activity's four bound views by id in a source view, casts each to its field type
 * and assigns it to the target's field. unbind clears those fields and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class StudentEvaluateDetailActivity_ViewBinding<T extends StudentEvaluateDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentEvaluateDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when a view is absent or of the
    // wrong type, so the layout must contain all four ids.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mIvNoData = null;

    // Clearing target is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
