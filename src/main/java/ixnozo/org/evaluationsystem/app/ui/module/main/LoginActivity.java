/*
 * Shows a login form pre-filled with the last saved user name and the app version. It sends the
 * entered name and password, together with the device id, to the login service off the main
 * thread. On a successful reply it stores the token and teacher details in preferences and shared
 * constants, then opens MainActivity with the subject list. The name and password fields are
 * captured on each click and read again when the reply arrives.
 */
package ixnozo.org.evaluationsystem.app.ui.module.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.Subject;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.LoadingViewUtils;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Animation behind the loading overlay; set by initLoadingView and passed to the show and hide
     * helpers, so it must exist before a login starts.
     */
    private AnimationDrawable mIvLoadingDrawable;
    /**
     * Trimmed name captured on each login click; kept so finishTask can save it as user_name once
     * the reply arrives.
     */
    private String userName;
    private String password = "";
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.et_userName)
    EditText mEtUserName;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    @Override
    public void initViews(Bundle savedInstanceState) {
        getBundleExtras();
        initLoadingView();
    }

    @Override
    public void getBundleExtras() {
        // Restores the name saved by a previous successful login; on first use it is empty, so the
        // cursor is placed at position 0.
        String userName = SpUtil.getString("user_name", "");
        mEtUserName.setText(userName);
        mEtUserName.setSelection(userName.length());

        // The version is cached in preferences and in ConstantUtils for other code, and shown with
        // a V prefix, e.g. 1.2.0 appears as V1.2.0 after the label.
        String versionName = DeviceUtils.getVersionName(this);
        SpUtil.put("local_version", versionName);
        ConstantUtils.version = versionName;
        mTvVersion.setText(String.format("版本：V%s", versionName));

    }

    @Override
    public void initLoadingView() {
        mIvLoading.setImageResource(R.drawable.anim_loading);
        // The cast assumes anim_loading is an animation drawable; any other drawable type makes
        // this throw ClassCastException.
        mIvLoadingDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @OnClick(R.id.btn_Login)
    public void onViewClicked() {
        userName = mEtUserName.getText().toString().trim();
        password = mEtPassword.getText().toString().trim();

        // Stops before any request when the base class reports a network problem; the typed values
        // are already captured but nothing is sent.
        if (ifNetworkWrong(this)) {
            return;
        }

        login();
    }

    @Override
    public void showProgressBar() {
        LoadingViewUtils.showLoadingView(mRlLoading, mTvLoading, mIvLoadingDrawable, "正在登录...");
    }

    @Override
    public void hideProgressBar() {
        LoadingViewUtils.hideLoadingView(mRlLoading, mIvLoadingDrawable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    private void login() {
        showProgressBar();
        // device_token carries the local device id and device is always the literal android.
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("teacher_name", userName);
        params.put("password", password);
        params.put("device", "android");
        params.put("device_token", DeviceUtils.getDeviceId(this));
        // The request runs on the IO scheduler and its callbacks come back on the main thread, so
        // both handlers can touch the views.
        ApiBase.getService().login(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Subject>() {

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first, then the overlay is hidden so a failed
                        // request does not leave the spinner showing.
                        super.onError(e);
                        hideProgressBar();
                    }

                    @Override
                    public void handleResult(Subject data) {
                        hideProgressBar();
                        finishTask(data);
                    }
                });
    }

    @Override
    public void finishTask(Object response) {
        Subject subject = (Subject) response;
        // A reply carries either a response or an error_response; when both are null nothing
        // happens and the user stays on the form.
        if (subject.getResponse() != null) {
            Subject.ResponseBean res = subject.getResponse();

            // The token goes to both the in-memory constant and preferences, and is_first_load is
            // cleared.
            ConstantUtils.token = res.getPingjiatoken();
            SpUtil.put("token", ConstantUtils.token);
            SpUtil.put("teacher_name", res.getTeacher_name());
            SpUtil.put("evaluation_type", res.getPingjia_type());
            SpUtil.put("is_first_load", false);
            SpUtil.put("user_name", userName);
            SpUtil.put("teacher_id", res.getTeacher_id());
            SpUtil.put("subject_key", res.getSubjects());

            // Per-teacher cache keys, e.g. teacher id 42 gives 42-in_class_key, 42-after_class_key
            // and 42-moral_key, so teachers sharing one device get separate keys.
            ConstantUtils.IN_CLASS_UNIT_CACHE_KEY = String.format("%s-%s", res.getTeacher_id(), "in_class_key");
            ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY = String.format("%s-%s", res.getTeacher_id(), "after_class_key");
            ConstantUtils.MORAL_UNIT_CACHE_KEY = String.format("%s-%s", res.getTeacher_id(), "moral_key");

            //统计登录次数
            MobclickAgent.onEventValue(this, "login_num", null, 10);

            Intent intent = new Intent(this, MainActivity.class);
            // The cast requires the subjects value to be Serializable; finish removes the login
            // screen so pressing back does not return to it.
            intent.putExtra("subjects", (Serializable) res.getSubjects());
            startActivity(intent);
            finish();
        } else if (subject.getError_response() != null) {
            ToastUtils.ShortToast(subject.getError_response().getMsg());
        }

    }
}
