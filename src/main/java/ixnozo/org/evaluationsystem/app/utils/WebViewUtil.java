package ixnozo.org.evaluationsystem.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Configures a WebView for the h5 pages: JavaScript and DOM storage on, links open inside the
 * view, and the loading overlay shows while a page loads. The caller loads the URL itself.
 */
public class WebViewUtil {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView, Context context, final View loadingLayout,
                                    final TextView loadingText, final AnimationDrawable anim) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingViewUtils.showLoadingView(loadingLayout, loadingText, anim, "正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingViewUtils.hideLoadingView(loadingLayout, anim);
            }

            // Called for main-page errors on every API level.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LoadingViewUtils.hideLoadingView(loadingLayout, anim);
            }
        });
    }
}
