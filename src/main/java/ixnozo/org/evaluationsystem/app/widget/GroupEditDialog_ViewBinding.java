/*
 * Copies ten views from an inflated layout into the matching fields of a GroupEditDialog and
 * clears them again on unbind. The constructor looks up each view by resource id and casts it to
 * the field's declared type. unbind() sets every field to null and then drops its own reference to
 * the dialog. The same binding object can therefore be unbound once only.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;

public class GroupEditDialog_ViewBinding<T extends GroupEditDialog> implements Unbinder {
  protected T target;

  @UiThread
  public GroupEditDialog_ViewBinding(T target, View source) {
    // The dialog is kept so that unbind() can later reach the same fields it filled here.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted field name is put into that exception's message; binding stops at the
    // first such failure.
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'tvGroupName'", TextView.class);
    target.rlCloseLayout = Utils.findRequiredViewAsType(source, R.id.rl_closeLayout, "field 'rlCloseLayout'", RelativeLayout.class);
    // The lookup uses the FrameLayout type for this field, so the field in GroupEditDialog must
    // accept a FrameLayout.
    target.rlTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_titleLayout, "field 'rlTitleLayout'", FrameLayout.class);
    target.tvDeleteGroup = Utils.findRequiredViewAsType(source, R.id.tv_deleteGroup, "field 'tvDeleteGroup'", TextView.class);
    target.tvEvaluateGroup = Utils.findRequiredViewAsType(source, R.id.tv_evaluateGroup, "field 'tvEvaluateGroup'", TextView.class);
    target.llBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btnLayout, "field 'llBtnLayout'", LinearLayout.class);
    target.tvEditGroup = Utils.findRequiredViewAsType(source, R.id.tv_editGroup, "field 'tvEditGroup'", TextView.class);
    target.rlEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_editLayout, "field 'rlEditLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reclcyer_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_target, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.rlCloseLayout = null;
    target.rlTitleLayout = null;
    target.tvDeleteGroup = null;
    target.tvEvaluateGroup = null;
    target.llBtnLayout = null;
    target.tvEditGroup = null;
    target.rlEditLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    // Clearing target is what makes any later unbind() call hit the exception above.
    this.target = null;
  }
}
