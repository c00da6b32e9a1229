/*
 * Shows the student's score report as a web page loaded from a URL passed in the arguments.
 * `onViewCreated` prepares the loading animation, hands it and the loading views to `WebViewUtil`,
 * logs the URL with the token cut off, and then loads the page. When the network check fails, the
 * page is not loaded. The lazy-loading hooks `initViews` and `loadData` are empty, so loading
 * happens only when the view is created.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.student

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View

import kotlinx.android.synthetic.main.fragment_webview_view.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.utils.WebViewUtil

class StudentScoreReportFragment : BaseLazyFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_webview_view
    }

    companion object {
        private const val KEY_NAME_URL = "mUrl"

        fun newInstance(url: String): StudentScoreReportFragment {
            val fragment = StudentScoreReportFragment()
            val bundle = Bundle()
            bundle.putString(KEY_NAME_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when no arguments were set.
     */
    private var mUrl: String? = null
    private var mIvLoadingDrawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mUrl = it.getString(KEY_NAME_URL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because `setupWebView` receives `mIvLoadingDrawable` and would otherwise
        // get null.
        initLoadingView()
        WebViewUtil.setupWebView(webView, context, rl_loading, tv_loading, mIvLoadingDrawable)
        // the token query parameter is left out of the log
        Log.d("RetrofitLog", "学生详情url: ${mUrl?.substringBefore("&pingjiatoken=")}")
        if (ifNetworkWrong(context)) {
            return
        }
        webView.loadUrl(mUrl)
    }

    override fun initLoadingView() {
        iv_loading.setImageResource(R.drawable.anim_loading)
        // The cast throws unless `anim_loading` inflates to an `AnimationDrawable`.
        mIvLoadingDrawable = iv_loading.drawable as AnimationDrawable
    }

    override fun initViews(view: View) {
    }

    override fun loadData() {
    }

}
