/*
 * Profile tab. When its views are set up it shows the stored teacher name and the version that
 * SplashActivity placed in ConstantUtils. One click handler switches on view id for four views:
 * the phone label's text is dialed through DeviceUtils, two rows open ChangePwdActivity or
 * HelpIntroduceActivity, and logout resets the session and returns to LoginActivity.
 */
package ixnozo.org.evaluationsystem.app.ui.module.personal;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;

public class MineFragment extends BaseLazyFragment {
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_changePwd)
    RelativeLayout mRlChangePwd;
    @BindView(R.id.rl_introduce)
    RelativeLayout mRlIntroduce;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_tel)
    TextView mTvTel;

    @Override
    public void initViews(@NonNull View view) {
        // Empty when no teacher_name is stored.
        mTvName.setText(SpUtil.getString("teacher_name", ""));
        mTvVersion.setText(ConstantUtils.version);
    }

    @OnClick({R.id.tv_tel, R.id.rl_changePwd, R.id.rl_introduce, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tel:
                // The number dialed is the label's own text, trimmed, so changing the layout text
                // changes the number.
                DeviceUtils.call(getActivity(), getActivity(), mTvTel.getText().toString().trim());
                break;
            case R.id.rl_changePwd:
                Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_introduce:
                startActivity(new Intent(getActivity(), HelpIntroduceActivity.class));
                break;
            case R.id.btn_logout:
                // Stores is_first_load as true so SplashActivity sends the next launch to login.
                // It then empties the in-memory token, clears the ACache store, opens login and
                // finishes the host activity.
                SpUtil.put("is_first_load", true);
                ConstantUtils.token = "";
                ACache.get(getActivity()).clear();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(loginIntent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_fragment;
    }

    @Override
    public void loadData() {

    }

}
