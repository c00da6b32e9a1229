/*
 * Waits two seconds on the splash layout, then routes by the stored is_first_load flag: when it is
 * set, LoginActivity opens; otherwise the saved token, version and teacher-keyed cache key names
 * go into ConstantUtils statics before MainActivity opens. ChangePwdActivity and MineFragment's
 * logout both store true in that flag, so the next launch after either goes to login.
 */
package ixnozo.org.evaluationsystem.app.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;

public class SplashActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        //是否是第一次登录
        final boolean isFirstLoad = SpUtil.getBoolean("is_first_load", true);
        // The handler runs this after 2000 ms. The splash finishes on both paths, so Back never
        // returns to it; a splash already closed by Back opens nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) return;
                if (isFirstLoad) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    ConstantUtils.token = SpUtil.getString("token", "");
                    // Falls back to "2.1.0" when no local_version is stored; MineFragment displays
                    // this value.
                    ConstantUtils.version = SpUtil.getString("local_version", "2.1.0");
                    //初始化缓存中存储的keys
                    String teacherId = SpUtil.getString("teacher_id", "");
                    // Teacher id "7" gives "7-in_class_key", and an empty stored id gives
                    // "-in_class_key", so each teacher gets separate key names.
                    ConstantUtils.IN_CLASS_UNIT_CACHE_KEY = String.format("%s-%s", teacherId, "in_class_key");
                    ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY = String.format("%s-%s", teacherId, "after_class_key");
                    ConstantUtils.MORAL_UNIT_CACHE_KEY = String.format("%s-%s", teacherId, "moral_key");

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
