/*
 * Sends a password change. The submit click copies the three trimmed fields into instance fields
 * and stops if BaseActivity's network check fails. It then calls ApiBase's modifyPwd, which runs
 * on the io scheduler and delivers its result on the main thread. A reply carrying a response
 * counts as success: the screen stores is_first_load as true, broadcasts a close action, opens
 * LoginActivity and finishes, so the user signs in again. A reply carrying only an error shows its
 * message and leaves the screen open.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;

public class ChangePwdActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.et_oldPwd)
    EditText mEtOldPwd;
    @BindView(R.id.et_newPwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_checkNewPwd)
    EditText mEtCheckNewPwd;
    /**
     * onViewClicked fills these three just before changePassword reads them; this screen makes no
     * comparison of the two new entries.
     */
    private String oldPwd ;
    private String newPwd ;
    private String newPwdAgain = "";

    @Override
    public void initViews(Bundle savedInstanceState) {
        SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.change_pwd);
    }

    private void changePassword() {
        ApiBase.getService().modifyPwd(oldPwd, newPwd, newPwdAgain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse result) {
                        // The response part is checked first, so a reply with both parts counts as
                        // success, and a reply with neither shows nothing.
                        if (result.getResponse() != null) {
                            ToastUtils.ShortToast("修改成功");
                            // Makes the next SplashActivity launch go to login instead of
                            // restoring the old token.
                            SpUtil.put("is_first_load", true);
                            sendBroadcast(new Intent("action.receiver.self.close"));
                            Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (result.getError_response() != null) {
                            ToastUtils.ShortToast(result.getError_response().getMsg());
                        }
                    }
                });
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        oldPwd = mEtOldPwd.getText().toString().trim();
        newPwd = mEtNewPwd.getText().toString().trim();
        newPwdAgain = mEtCheckNewPwd.getText().toString().trim();
        if (ifNetworkWrong(this)) {
            return;
        }
        changePassword();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden after the base teardown, with the old-password field as the view
        // it is taken from.
        super.onDestroy();
        //修改密码结束拿掉键盘
        DeviceUtils.hideKeyBoard(this, mEtOldPwd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_pwd_activity;
    }
}
