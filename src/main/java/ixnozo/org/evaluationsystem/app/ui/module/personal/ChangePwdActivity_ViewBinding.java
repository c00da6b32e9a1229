/*
 * Connects ChangePwdActivity to its layout. The constructor looks up each view by id inside
 * source, stores it in the activity's fields and wires the submit button to onViewClicked; unbind
 * undoes all of this once. The submit view is also kept in mSubmitView so its listener can still
 * be removed after the activity's own field is nulled.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  private View mSubmitView;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    View view;
    // Found once and then cast, so the same view backs both the field and the listener; a missing
    // id makes Butter Knife throw with the quoted description.
    view = Utils.findRequiredView(source, ixnozo.org.evaluationsystem.R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, ixnozo.org.evaluationsystem.R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    mSubmitView = view;
    // The debouncing listener drops a repeated tap that arrives before its reset runs, so a double
    // tap sends one password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEtOldPwd = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.et_oldPwd, "field 'mEtOldPwd'", EditText.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.et_newPwd, "field 'mEtNewPwd'", EditText.class);
    target.mEtCheckNewPwd = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.et_checkNewPwd, "field 'mEtCheckNewPwd'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mBtnSubmit = null;
    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mEtCheckNewPwd = null;

    mSubmitView.setOnClickListener(null);
    mSubmitView = null;

    this.target = null;
  }
}
