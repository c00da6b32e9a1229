/*
 * Connects EvaluateRecordFragment's view fields and its click handler to the views under a given
 * root. The constructor looks up each id in source and casts it to the field's type. For the five
 * clickable views it also keeps the view in a field and sets a DebouncingOnClickListener that
 * forwards to target.onViewClicked. unbind reverses this: it clears every target field, removes
 * the five listeners and drops the target, so a second call throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.ui.module.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;

public class EvaluateRecordFragment_ViewBinding<T extends EvaluateRecordFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  protected T target;

  /**
   * These five fields hold, in declaration order, the rl_timeLayout, rl_subjectLayout,
   * iv_filter_time, iv_filter_subject and tv_filter_className views, so that unbind can remove
   * their listeners.
   */
  private View view2131231028;

  private View view2131231027;

  private View view2131231143;

  private View view2131231142;

  private View view2131231140;

  @UiThread
  public EvaluateRecordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvFilter1 = Utils.findRequiredViewAsType(source, R.id.iv_filter1, "field 'mIvFilter1'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Clickable views are found with findRequiredView and then cast with castView, so the same
    // View object is both kept for unbind and assigned to the field.
    view2131231028 = Utils.findRequiredView(source, R.id.rl_timeLayout, "field 'mRlTimeLayout' and method 'onViewClicked'");
    target.mRlTimeLayout = Utils.castView(view2131231028, R.id.rl_timeLayout, "field 'mRlTimeLayout'", RelativeLayout.class);
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a double tap opens one popup. All five listeners go to the single onViewClicked, which
    // switches on the view id.
    view2131231028.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvFilter2 = Utils.findRequiredViewAsType(source, R.id.iv_filter2, "field 'mIvFilter2'", ImageView.class);
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    view2131231027 = Utils.findRequiredView(source, R.id.rl_subjectLayout, "field 'mRlSubjectLayout' and method 'onViewClicked'");
    target.mRlSubjectLayout = Utils.castView(view2131231027, R.id.rl_subjectLayout, "field 'mRlSubjectLayout'", RelativeLayout.class);
    view2131231027.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlFilterLayout = Utils.findRequiredViewAsType(source, R.id.ll_filterLayout, "field 'mLlFilterLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
    view2131231143 = Utils.findRequiredView(source, R.id.iv_filter_time, "field 'mIvFilterTime' and method 'onViewClicked'");
    target.mIvFilterTime = Utils.castView(view2131231143, R.id.iv_filter_time, "field 'mIvFilterTime'", TextView.class);
    view2131231143.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231142 = Utils.findRequiredView(source, R.id.iv_filter_subject, "field 'mIvFilterSubject' and method 'onViewClicked'");
    target.mIvFilterSubject = Utils.castView(view2131231142, R.id.iv_filter_subject, "field 'mIvFilterSubject'", TextView.class);
    view2131231142.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131231140 = Utils.findRequiredView(source, R.id.tv_filter_className, "field 'mTvFilterClassName' and method 'onViewClicked'");
    target.mTvFilterClassName = Utils.castView(view2131231140, R.id.tv_filter_className, "field 'mTvFilterClassName'", TextView.class);
    view2131231140.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and all the clearing use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment outlive its view without holding on to the old view
    // hierarchy.
    target.mIvFilter1 = null;
    target.mTvTime = null;
    target.mRlTimeLayout = null;
    target.mIvFilter2 = null;
    target.mTvSubject = null;
    target.mRlSubjectLayout = null;
    target.mLlFilterLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mIvNoData = null;
    target.mIvFilterTime = null;
    target.mIvFilterSubject = null;
    target.mTvFilterClassName = null;

    // Each listener is removed before its reference is dropped, so these views no longer call into
    // the fragment.
    view2131231028.setOnClickListener(null);
    view2131231028 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;

    this.target = null;
  }
}
