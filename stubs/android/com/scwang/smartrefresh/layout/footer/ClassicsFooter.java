// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the app's callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Text and spinner only: unlike the library's footer, no arrow image is drawn and setDrawableSize
 * resizes just the spinner.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        show("上拉加载更多", false);
    }

    /** Size in dp of the loading spinner. */
    public ClassicsFooter setDrawableSize(float dp) {
        ViewGroup.LayoutParams lp = mProgress.getLayoutParams();
        lp.width = lp.height = DensityUtil.dp2px(dp);
        mProgress.setLayoutParams(lp);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        if (state == RefreshState.Loading) {
            show("正在加载...", true);
        } else if (state == RefreshState.ReleaseToLoad) {
            show("释放立即加载", false);
        } else {
            show("上拉加载更多", false);
        }
    }
}
