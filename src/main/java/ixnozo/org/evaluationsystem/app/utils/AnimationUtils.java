/*
 * Static factories for view animations: rotations about the view's center at constant speed, an
 * endless slow spin, pixel-offset translations and scalings. Each animation is built and
 * configured but not started, so the caller attaches it to a view.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画效果
 */

public class AnimationUtils {

    /**
     * Turns one full circle around the view's own center at constant speed. repeat counts extra
     * runs, and fillAfter keeps the end state.
     */
    public static Animation rotateAnimation(int repeat, int duration, boolean fillAfter) {
        RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(repeat);
        ra.setFillAfter(fillAfter);
        ra.setDuration(duration);
        return ra;
    }

    /**
     * Same as the first overload but with a chosen sweep; start 90 and end -90 turns the view back
     * by 180 degrees counterclockwise.
     */
    public static Animation rotateAnimation(int start, int end, int repeat, int duration, boolean fillAfter) {
        RotateAnimation ra = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(repeat);
        ra.setFillAfter(fillAfter);
        ra.setDuration(duration);
        return ra;
    }

    public static Animation loopAnimation(){
        RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        // Repeats until cancelled, one full turn every 8000 ms, and does not keep the end state.
        ra.setRepeatCount(RotateAnimation.INFINITE);
        ra.setDuration(8000);
        ra.setFillAfter(false);
        return ra;
    }

    public static Animation translateAnimation(float fromx, float tox, float fromy, float toy, int duration) {
        // Offsets are absolute pixel deltas from the view's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
        translateAnimation.setDuration(duration);
        // Reverse mode takes effect only if the caller also sets a repeat count, since none is set
        // here.
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        return translateAnimation;
    }

    public static Animation translateAnimation(float fromx, float tox, float fromy, float toy, int duration, boolean after) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromx, tox, fromy, toy);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(after);
        return translateAnimation;
    }

    public static Animation scaleAnimation(float fromx, float tox, float fromy, float toy, int duration,boolean fillAfter,int repeatCount) {
        // This constructor scales about the view's top-left corner; going from 1 to 2 on both axes
        // doubles the view toward the right and bottom.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromx, tox, fromy, toy);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(repeatCount);
        scaleAnimation.setFillAfter(fillAfter);
        return scaleAnimation;
    }

}
