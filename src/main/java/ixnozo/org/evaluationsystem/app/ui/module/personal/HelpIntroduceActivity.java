/*
 * Shows the help page in a WebView. It starts a loading animation image, sets the title, and
 * passes the WebView, loading overlay, text and animation to WebViewUtil. It then loads the help
 * path under ApiBase's detail URL unless the network check fails.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ixnozo.org.evaluationsystem.R;

import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.WebViewUtil;

public class HelpIntroduceActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void initViews(Bundle savedInstanceState) {
        mIvLoading.setImageResource(R.drawable.anim_loading);
        // The cast needs anim_loading to be an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) mIvLoading.getDrawable();

        SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.introduce);
        // Set up before the network check, so the overlay and WebView are configured even when no
        // page loads.
        WebViewUtil.setupWebView(mWebView, this, mRlLoading, mTvLoading, drawable);
        if (ifNetworkWrong(this)) return;//如果网络不正确画面无法显示,就提示没网服务
        // The path is appended with no separator, so a base ending in "/" gives a doubled slash.
        mWebView.loadUrl(String.format("%s%s", ApiBase.getDetailUrl(), "/help/index"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.help_introduce_activity;
    }
}
