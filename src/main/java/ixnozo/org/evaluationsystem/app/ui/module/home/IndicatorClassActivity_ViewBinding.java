/*
 * Binds the four views of IndicatorClassActivity from the inflated layout and clears them again in
 * unbind. The constructor looks up each id under source and casts it to the field's type. The
 * quoted field name labels the error raised when a required view is absent. unbind nulls every
 * bound field and the target, so a second call throws IllegalStateException.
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

public class IndicatorClassActivity_ViewBinding<T extends IndicatorClassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndicatorClassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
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

    // Dropping the reference releases the activity and marks this binding as already cleared.
    this.target = null;
  }
}
