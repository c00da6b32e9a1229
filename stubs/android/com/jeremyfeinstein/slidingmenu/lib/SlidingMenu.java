// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, jfeinstein), written from the app's callers.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu frame beside the activity's content. The menu is hidden until shown; then the content
 * slides aside by the menu's width, dimmed by the fade degree. A tap on the content closes it.
 */
public class SlidingMenu extends RelativeLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mMenuFrame;
    private final FrameLayout mContentFrame;
    private final int mTouchSlop;
    private final int mMarginWidth;

    private int mMode = LEFT;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset = 0;
    private int mBehindWidth = -1;
    private float mFadeDegree = 0;
    private boolean mSlidingEnabled = true;
    private boolean mShowing = false;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        mMenuFrame = new FrameLayout(context);
        mMenuFrame.setVisibility(INVISIBLE);
        addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentFrame = new FrameLayout(context);
        addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(LEFT);
    }

    /** LEFT or RIGHT: the side the menu sits on. */
    public void setMode(int mode) {
        // Any int is stored here with no check, and this stub has no LEFT_RIGHT mode; the
        // library's setMode accepts only LEFT, RIGHT or LEFT_RIGHT and throws
        // IllegalStateException for any other value.
        mMode = mode;
        LayoutParams lp = (LayoutParams) mMenuFrame.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, mode == LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, mode == RIGHT ? TRUE : 0);
        mMenuFrame.setLayoutParams(lp);
    }

    public void setTouchModeAbove(int touchMode) {
        // The value is stored without the library's check, which throws IllegalStateException for
        // anything other than TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE.
        mTouchMode = touchMode;
    }

    /** The width of content still visible when the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        mBehindWidth = -1;
        requestLayout();
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /**
     * Moves the activity's views into this menu's content frame and puts the menu in their place:
     * the children of android.R.id.content for SLIDING_CONTENT, the decor view's child for SLIDING_WINDOW.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Unlike the library, which throws IllegalStateException when this menu already has a
        // parent, this stub does not check for an earlier attach, and it moves every child of the
        // host rather than only the first.
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            mContentFrame.addView(child);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, mMenuFrame, false));
    }

    public void setMenu(View view) {
        mMenuFrame.removeAllViews();
        mMenuFrame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        if (mShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mShowing = true;
        mMenuFrame.setVisibility(VISIBLE);
        mContentFrame.setForeground(new ColorDrawable(Color.argb((int) (255 * mFadeDegree), 0, 0, 0)));
        mContentFrame.animate().translationX(mMode == RIGHT ? -menuWidth() : menuWidth());
    }

    public void showContent() {
        mShowing = false;
        mContentFrame.setForeground(null);
        mContentFrame.animate().translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mShowing) mMenuFrame.setVisibility(INVISIBLE);
            }
        });
    }

    private int menuWidth() {
        return mBehindWidth >= 0 ? mBehindWidth : Math.max(getWidth() - mBehindOffset, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mMenuFrame.getLayoutParams().width = mBehindWidth >= 0 ? mBehindWidth : Math.max(width - mBehindOffset, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** True where a swipe toward the menu may start: the edge on the menu's side, or anywhere. */
    private boolean canSwipeFrom(float x) {
        if (!mSlidingEnabled || mTouchMode == TOUCHMODE_NONE) return false;
        if (mTouchMode == TOUCHMODE_FULLSCREEN) return true;
        return mMode == RIGHT ? x >= getWidth() - mMarginWidth : x <= mMarginWidth;
    }

    private boolean isSwipeTowardMenu(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && (mMode == RIGHT ? dx < 0 : dx > 0);
    }

    /** The part of the screen the open menu leaves to the content. */
    private boolean isOnContent(float x) {
        return mMode == RIGHT ? x < getWidth() - menuWidth() : x > menuWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                return mShowing && isOnContent(mDownX);
            case MotionEvent.ACTION_MOVE:
                if (!mShowing && canSwipeFrom(mDownX) && isSwipeTowardMenu(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return (mShowing && isOnContent(mDownX)) || (!mShowing && canSwipeFrom(mDownX));
            case MotionEvent.ACTION_MOVE:
                if (!mShowing && canSwipeFrom(mDownX) && isSwipeTowardMenu(ev)) mSwiping = true;
                return true;
            case MotionEvent.ACTION_UP:
                if (mShowing) {
                    showContent();
                } else if (mSwiping) {
                    showMenu();
                }
                mSwiping = false;
                return true;
        }
        return true;
    }
}
