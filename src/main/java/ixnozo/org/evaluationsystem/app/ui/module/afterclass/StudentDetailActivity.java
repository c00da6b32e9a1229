/*
 * Shows a student's score page in a WebView and opens an evaluation dialog from the title bar.
 * initViews first reads the student from the launching intent, which sets the name and the page
 * URL. It then builds the title and loading animation, loads the page, and registers a receiver
 * that reloads the same URL on a broadcast. The activity joins an ActivityCollector group so the
 * close button can finish that group; onDestroy unregisters the receiver and leaves the group.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.WebViewUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;

public class StudentDetailActivity extends BaseActivity {
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.webview)
    WebView mWebView;
    private AnimationDrawable mIvLoadingDrawable;
    /**
     * Defaults to an empty string so the field is non-null when the intent has no extras.
     */
    private String mStudentId = "";
    /**
     * Has no default, so it stays null when the intent carries no extras.
     */
    private String mStudentName;
    private String mClassId = "";
    /**
     * Set in getBundleExtras, either built from the student bean or taken from a "url" extra; the
     * receiver reloads this same value.
     */
    private String url = "";
    /**
     * Reloads the current page on the student-detail broadcast, unless the network check fails.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ifNetworkWrong(StudentDetailActivity.this)) {
                return;
            }
            mWebView.loadUrl(url);
        }
    };

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must come first: initTitleView uses mStudentName and setupWebView loads url.
        getBundleExtras();
        initTitleView();
        // Must run before setupWebView, which passes mIvLoadingDrawable on to WebViewUtil.
        initLoadingView();
        //初始化WebView
        setupWebView();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    /**
     * 设置WebView的相关配置
     */
    private void setupWebView() {
        WebViewUtil.setupWebView(mWebView, this,
                mRlLoading, mTvLoading, mIvLoadingDrawable);
        // 日志中隐藏token
        Log.d("RetrofitLog", "学生详情" + "url: "
                + (url == null ? null : url.replaceAll("pingjiatoken=[^&]*", "pingjiatoken=***")));
        // When the check fails the page is not loaded here; the receiver can load it later.
        if (ifNetworkWrong(this)) {
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setTitleWithClose(mTitleView,
                this, mStudentName, R.mipmap.evaluate_student);
        // The right title button opens the evaluation dialog for this student.
        mTitleView.setRightLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow();
            }
        });
        mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the ActivityCollector group this activity joined in initViews.
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    /**
     * 显示评价窗口
     */
    private void dialogShow() {
        // The dialog's bean carries only the id and name; the class id is not copied into it.
        Student.ResponseBean.StudentMemberBean student = new Student.ResponseBean.StudentMemberBean();
        student.setStudentId(mStudentId);
        student.setStudentName(mStudentName);
        EvaluateDialog dialog = new EvaluateDialog(StudentDetailActivity.this,
                R.style.generalDialogStyle, 3, student, false);
        DialogUtils.setDialogParam(StudentDetailActivity.this, dialog,
                0.95, 0.9, Gravity.CENTER);
    }

    @Override
    public void initLoadingView() {
        mIvLoading.setImageResource(R.drawable.anim_loading);
        // The cast requires anim_loading to be an animation-list drawable.
        mIvLoadingDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @Override
    public void getBundleExtras() {
        // Accepts two shapes of extras: a serialized "student" bean, or separate string extras
        // with a ready-made URL.
        if (getIntent().getExtras() != null) {
            Student.ResponseBean.StudentMemberBean student =
                    (Student.ResponseBean.StudentMemberBean) getIntent().getExtras().get("student");
            if (student != null) {
                mStudentId = student.getStudentId();
                mStudentName = student.getStudentName();
                mClassId = student.getClassId();
                //初始化要加载的url
                url = String.format("%s/api/getStudentScore?student_id=%s&pingjiatoken=%s",
                        ApiBase.getDetailUrl(), mStudentId, ConstantUtils.token);
            } else {
                // Missing string extras become "", so in this branch mStudentName is never null.
                mStudentId = getIntent().getExtras().getString("student_id", "");
                mStudentName = getIntent().getExtras().getString("student_name", "");
                mClassId = getIntent().getExtras().getString("class_id", "");
                url = getIntent().getExtras().getString("url", "");
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.student_detail_activity;
    }

    @Override
    public void registerBroadcast() {
        // Only broadcasts with this exact action reach mReceiver.
        IntentFilter intentFilter = new IntentFilter("action.receiver.student.detail.updated");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in initViews.
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }
}
