package ixnozo.org.evaluationsystem.app.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Shows and hides a screen's loading overlay (rl_loading with iv_loading running anim_loading and
 * the tv_loading text).
 */
public class LoadingViewUtils {

    public static void showLoadingView(View loadingLayout, TextView loadingText, AnimationDrawable anim, String text) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(text);
        if (anim != null) {
            anim.start();
        }
    }

    public static void hideLoadingView(View loadingLayout, AnimationDrawable anim) {
        if (anim != null) {
            anim.stop();
        }
        loadingLayout.setVisibility(View.GONE);
    }
}
