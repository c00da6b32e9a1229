/*
 * Connects each view field of an IndicatorInClassAdapter row holder to the matching view inside
 * the inflated row, and later releases those views. The constructor looks up every id in the given
 * source view and casts it to the field's type. unbind sets the same nine fields back to null, so
 * both lists must change together whenever the holder gains or loses a bound view.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class IndicatorInClassAdapter$ClassViewHolder_ViewBinding<T extends IndicatorInClassAdapter.ClassViewHolder>
	implements Unbinder {
  protected T target;

  @UiThread
  public IndicatorInClassAdapter$ClassViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent from source or the view has
    // another type; the quoted field name appears in that error.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
    target.ivIconType =
        Utils.findRequiredViewAsType(source, R.id.iv_iconType, "field 'ivIconType'", ImageView.class);
    target.llTypeLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_typeLayout, "field 'llTypeLayout'", LinearLayout.class);
    target.tvIndicator =
        Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.llIndicatorLayout =
        Utils.findRequiredViewAsType(source, R.id.ll_indicatorLayout, "field 'llIndicatorLayout'", RelativeLayout.class);
    target.rlRootLayout =
        Utils.findRequiredViewAsType(source, R.id.rl_rootLayout, "field 'rlRootLayout'", LinearLayout.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    target.tvFoldText =
        Utils.findRequiredViewAsType(source, R.id.tv_foldText, "field 'tvFoldText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvItemName = null;
    target.ivIconType = null;
    target.llTypeLayout = null;
    target.tvIndicator = null;
    target.tvLine = null;
    target.llIndicatorLayout = null;
    target.rlRootLayout = null;
    target.tvDot = null;
    target.tvFoldText = null;

    // Dropping the holder reference marks these bindings as released.
    this.target = null;
  }
}
