/*
 * Connects MyEvaluateRankActivity to its layout. The constructor finds the title view, list,
 * refresh layout and empty image by id in the source view, checks each against its expected type
 * and stores it in the activity's field. unbind sets those fields back to null.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class MyEvaluateRankActivity_ViewBinding<T extends MyEvaluateRankActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyEvaluateRankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field, so a missing or mistyped view can be reported
    // against it.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mIvNoData = null;
  }
}
