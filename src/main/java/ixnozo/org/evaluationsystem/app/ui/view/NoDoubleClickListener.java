package ixnozo.org.evaluationsystem.app.ui.view;

import android.view.View;

/**
 * Click listener that drops a click coming less than MIN_CLICK_DELAY_TIME ms after the last one it
 * let through. Each instance keeps its own time, unlike ViewUtil.isFastClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
