/*
 * Links ClassViewHolder's class name and score fields to their TextViews in the row and clears
 * them again. A missing or mistyped view makes the constructor throw. unbind nulls both fields and
 * the target, so calling it a second time throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class IndicatorClassAdapter$ClassViewHolder_ViewBinding<T extends IndicatorClassAdapter.ClassViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public IndicatorClassAdapter$ClassViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvClassName = null;
    target.mTvScore = null;

    this.target = null;
  }
}
