/*
 * Binds MainActivity's annotated view fields to views found in the source view by resource id, and
 * clears them again on unbind. The constructor looks up each view through
 * Utils.findRequiredViewAsType, which requires the view to exist with the given type and names the
 * field in its failure message. unbind nulls every field and then the target, so a second call
 * throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.ui.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order; the quoted string names the field in the failure message if the
    // id is missing or has the wrong type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mBtnAfterClass = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.btn_after_class, "field 'mBtnAfterClass'", Button.class);
    target.mBtnInClass = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.btn_in_class, "field 'mBtnInClass'", Button.class);
    target.mBtnEvaluateRecord = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.btn_evaluate_record, "field 'mBtnEvaluateRecord'", Button.class);
    target.mBtnMe = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.btn_me, "field 'mBtnMe'", Button.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mBtnHome = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.btn_home, "field 'mBtnHome'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mBtnAfterClass = null;
    target.mBtnInClass = null;
    target.mBtnEvaluateRecord = null;
    target.mBtnMe = null;
    target.mIvLoading = null;
    target.mTvLoading = null;
    target.mRlLoading = null;
    target.mBtnHome = null;

    // Clearing the target last makes this binding reject any later unbind call.
    this.target = null;
  }
}
