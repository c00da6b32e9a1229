/*
 * Each entry point configures a TitleView in layers. The String setupTitleView resets it to a
 * plain titled bar: search areas and every right-side button hidden, left button visible and wired
 * to finish the activity. Every other method calls it first and then adds a right icon or the
 * close button on top. The int variants only resolve the string resource before delegating, so all
 * paths end in the same reset.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.app.Activity;
import android.view.View;

import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

/**
 * Sets up a screen's TitleView: the title, a back button that finishes the activity, optionally a
 * right icon, and for the "WithClose" variants the close button, which finishes the whole
 * activity group.
 */
public class SetupTitleViewUtil {

    public static void setupTitleView(TitleView titleView, Activity activity, int titleRes) {
        setupTitleView(titleView, activity, activity.getString(titleRes));
    }

    public static void setupTitleView(TitleView titleView, final Activity activity, String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.hideSearchLayout();
        titleView.hideBottomSearchLayout();
        titleView.setMiddleText(title);
        // Starts with every right-side button hidden; the variants taking rightIconRes set the
        // icon after this reset.
        titleView.getRightBtn().setVisibility(View.GONE);
        titleView.getRightBtn2().setVisibility(View.GONE);
        titleView.getRightTextBtn().setVisibility(View.GONE);
        titleView.getRightText2Btn().setVisibility(View.GONE);
        titleView.getLeftBtn().setVisibility(View.VISIBLE);
        titleView.setLeftLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * With a right icon; callers attach its click through setRightLayoutOnClicker.
     */
    public static void setupTitleView(TitleView titleView, Activity activity, int titleRes, int rightIconRes) {
        setupTitleView(titleView, activity, titleRes);
        titleView.setRightBtnImage(rightIconRes);
    }

    public static void setTitleWithClose(TitleView titleView, Activity activity, int titleRes) {
        setTitleWithClose(titleView, activity, activity.getString(titleRes));
    }

    public static void setTitleWithClose(TitleView titleView, Activity activity, String title) {
        setupTitleView(titleView, activity, title);
        titleView.showCloseLayout();
        // The close button finishes the activity group held by ActivityCollector, not only this
        // activity.
        titleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    public static void setTitleWithClose(TitleView titleView, Activity activity, String title, int rightIconRes) {
        // Calls the close setup first, so the reset inside setupTitleView runs before the icon is
        // set and cannot clear it.
        setTitleWithClose(titleView, activity, title);
        titleView.setRightBtnImage(rightIconRes);
    }
}
