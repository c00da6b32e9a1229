/*
 * Connects HelpIntroduceActivity to its layout by finding five views by id inside source and
 * storing them in the activity's fields; unbind clears them again. No click handlers are bound, so
 * this binding keeps no extra view references.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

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

public class HelpIntroduceActivity_ViewBinding<T extends HelpIntroduceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpIntroduceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted description when the id is absent or the view has another
    // type, so a layout mismatch fails at bind time rather than later.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.webview, "field 'mWebView'", WebView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, ixnozo.org.evaluationsystem.R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mWebView = null;
    target.mIvLoading = null;
    target.mTvLoading = null;
    target.mRlLoading = null;

    this.target = null;
  }
}
