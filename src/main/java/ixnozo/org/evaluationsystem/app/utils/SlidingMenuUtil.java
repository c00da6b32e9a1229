package ixnozo.org.evaluationsystem.app.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Attaches a SlidingMenu to an activity: the menu shows menuLayoutRes and holds fragment in
 * menuFrameId; offsetRatio is the share of the screen the content keeps while the menu is open.
 */
public class SlidingMenuUtil {

    public static void setSlidingMenu(SlidingMenu menu, FragmentActivity activity, int mode, float offsetRatio,
                                      int menuLayoutRes, int menuFrameId, Fragment fragment) {
        menu.setMode(mode);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffset((int) (DeviceUtils.getWindowWidth(activity) * offsetRatio));
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(menuLayoutRes);
        activity.getSupportFragmentManager().beginTransaction().replace(menuFrameId, fragment).commit();
    }
}
