package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class EvaluateStudentActivity_ViewBinding<T extends EvaluateStudentActivity> implements Unbinder {
  protected T target;

  private View view2131231029;

  @UiThread
  public EvaluateStudentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTvTimeType = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.tv_time_type, "field 'mTvTimeType'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
    view = Utils.findRequiredView(source, ixnozo.org.evaluationsystem.R.id.rl_time_type, "method 'onViewClicked'");
    view2131231029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleView = null;
    target.mTvTimeType = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mIvNoData = null;

    view2131231029.setOnClickListener(null);
    view2131231029 = null;

    this.target = null;
  }
}
