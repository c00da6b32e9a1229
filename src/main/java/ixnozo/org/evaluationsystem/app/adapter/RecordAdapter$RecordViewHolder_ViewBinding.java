/*
 * Binds the ten views of a record row to the matching fields of a RecordViewHolder, and later
 * releases them. The constructor looks up each view by id under the source view and assigns it to
 * the holder. unbind() nulls the same fields and drops the holder, so it can run only once per
 * instance, after the constructor.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

/**
 * T is bounded to RecordViewHolder so the writes below can reach its package-visible view fields.
 */
public class RecordAdapter$RecordViewHolder_ViewBinding<T extends RecordAdapter.RecordViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public RecordAdapter$RecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type under source. The quoted text names the
    // field in the error raised when the view is missing.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvIndicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicatorName, "field 'tvIndicatorName'", TextView.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_studentName, "field 'tvStudentName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTeacherLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacherLayout, "field 'llTeacherLayout'", LinearLayout.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.ivImage = null;
    target.tvScore = null;
    target.tvIndicatorName = null;
    target.tvIndicator = null;
    target.tvStudentName = null;
    target.tvTime = null;
    target.llTeacherLayout = null;
    target.ivTag = null;
    target.llLayout = null;

    this.target = null;
  }
}
