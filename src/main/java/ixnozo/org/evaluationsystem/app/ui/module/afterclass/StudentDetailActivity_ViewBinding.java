/*
 * Assigns StudentDetailActivity's five view fields from views looked up by id in the source view,
 * and sets them back to null on unbind. Each lookup through ButterKnife's findRequiredViewAsType
 * fails if the id is absent or the view has a different type. The field description strings are
 * used in that failure message.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

public class StudentDetailActivity_ViewBinding<T extends StudentDetailActivity> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  protected T target;

  @UiThread
  public StudentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mWebView = null;
    target.mIvLoading = null;
    target.mTvLoading = null;
    target.mRlLoading = null;

    // Drops the reference to the activity so later unbind calls are rejected.
    this.target = null;
  }
}
