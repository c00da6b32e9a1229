/*
 * Binds the views of an inflated create-group layout onto the fields of a CreateGroupActivity and
 * sends clicks on two of those views to its onViewClicked method. The constructor looks up each
 * required view by id, casts it where a typed field needs it, and keeps both clickable views in
 * fields so that unbind can later detach their listeners. The unbind method nulls every bound
 * field and then drops target, so a second call throws.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class CreateGroupActivity_ViewBinding<T extends CreateGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the create button so that unbind can remove its click listener after the field on target
   * has been cleared.
   */
  private View view2131230777;

  /**
   * Holds the add-member layout, which has a listener but no field on target, so this is its only
   * reference for unbind.
   */
  private View view2131231007;

  @UiThread
  public CreateGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    view = Utils.findRequiredView(source, ixnozo.org.evaluationsystem.R.id.btn_create, "field 'mBtnCreate' and method 'onViewClicked'");
    target.mBtnCreate = Utils.castView(view, ixnozo.org.evaluationsystem.R.id.btn_create, "field 'mBtnCreate'", Button.class);
    view2131230777 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtGroupName = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.et_groupName, "field 'mEtGroupName'", EditText.class);
    target.mTvGroupName = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.tv_groupName, "field 'mTvGroupName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // The add-member view and the create button both call the same onViewClicked, so that method
    // has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, ixnozo.org.evaluationsystem.R.id.rl_addMemberLayout, "method 'onViewClicked'");
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check makes any second unbind fail fast
    // instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleView = null;
    target.mBtnCreate = null;
    target.mEtGroupName = null;
    target.mTvGroupName = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;

    this.target = null;
  }
}
