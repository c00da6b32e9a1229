/*
 * Connects MineFragment to its layout. The constructor finds seven views by id inside source and
 * stores them in the fragment's fields. Four of them get a debouncing click listener, and each
 * listener calls the same onViewClicked with the clicked view so the fragment can switch on its
 * id. Each clickable view is also kept in a private field here, so unbind can remove its listener
 * after the fragment's fields are nulled; unbind works once and throws on a second call.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * These four hold the clickable views only for unbind; the constructor sets them and unbind
   * nulls them.
   */
  private View mChangePwdView;

  private View mIntroduceView;

  private View mLogoutView;

  private View mTelView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    View view;
    // Found once and then cast, so the field and the listener share one view; a missing id or a
    // wrong type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.rl_changePwd, "field 'mRlChangePwd' and method 'onViewClicked'");
    target.mRlChangePwd = Utils.castView(view, R.id.rl_changePwd, "field 'mRlChangePwd'", RelativeLayout.class);
    mChangePwdView = view;
    // Passing p0 lets the single handler tell the views apart. Taps that repeat before the
    // debouncing listener resets are dropped, so one burst of taps starts navigation or logout
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_introduce, "field 'mRlIntroduce' and method 'onViewClicked'");
    target.mRlIntroduce = Utils.castView(view, R.id.rl_introduce, "field 'mRlIntroduce'", RelativeLayout.class);
    mIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    mLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'mTvTel' and method 'onViewClicked'");
    target.mTvTel = Utils.castView(view, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    mTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mRlChangePwd = null;
    target.mRlIntroduce = null;
    target.mBtnLogout = null;
    target.mTvTel = null;
    target.mTvVersion = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // an unbound fragment.
    mChangePwdView.setOnClickListener(null);
    mChangePwdView = null;
    mIntroduceView.setOnClickListener(null);
    mIntroduceView = null;
    mLogoutView.setOnClickListener(null);
    mLogoutView = null;
    mTelView.setOnClickListener(null);
    mTelView = null;

    this.target = null;
  }
}
