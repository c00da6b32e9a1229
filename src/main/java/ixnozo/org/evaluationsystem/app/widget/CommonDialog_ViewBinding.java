/*
 * Fills CommonDialog's annotated view fields from the inflated content and clears them again. The
 * constructor looks up each id in the source view. A missing or wrong-typed view makes it fail
 * with a message naming the field. unbind sets the same fields to null and drops the target, so a
 * second call throws.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class CommonDialog_ViewBinding<T extends CommonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public CommonDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.llBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btnLayout, "field 'llBtnLayout'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, which makes the bindings single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvCancel = null;
    target.tvOk = null;
    target.llBtnLayout = null;
    target.tvTitle = null;

    this.target = null;
  }
}
