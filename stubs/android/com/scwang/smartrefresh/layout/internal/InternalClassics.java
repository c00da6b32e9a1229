// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/** Shared body of the classic header and footer: a small spinner beside a status text. */
public abstract class InternalClassics extends LinearLayout {
    protected final ProgressBar mProgress;
    protected final TextView mTitle;

    public InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dp2px(10);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20)));
        mTitle = new TextView(context);
        mTitle.setTextSize(14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(mTitle, lp);
    }

    public View getView() {
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }

    /** Shows the text; the spinner only while busy. */
    protected void show(String text, boolean busy) {
        mTitle.setText(text);
        mProgress.setVisibility(busy ? VISIBLE : GONE);
    }
}
