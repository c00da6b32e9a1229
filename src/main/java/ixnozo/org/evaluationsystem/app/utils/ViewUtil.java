/*
 * Sets up RecyclerViews with linear, grid or staggered layouts, throttles clicks through one
 * shared timestamp, and drives a floating sticky header. setStickyHeaderInAdapter runs for each
 * bound item. It shows the item's own label when its group text differs from the previous item's,
 * and tags the item view with one of the three sticky constants. setStickyHeaderView adds a scroll
 * listener that reads those tags and the items' content descriptions to set the floating header's
 * text and to slide it up as the next group's label arrives. The tags must be Integers, since the
 * listener unboxes them with an int cast.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.view.RecyclerViewDivider;
import ixnozo.org.evaluationsystem.app.widget.SpaceItemDecoration;
import ixnozo.org.evaluationsystem.app.widget.WrapContentLinearLayoutManager;

/**
 * 功能描述: Recyclerview 工具类,用于处理recyclerview
 */
public class ViewUtil {

    /**
     * Tag values that setStickyHeaderInAdapter stores on item views and the scroll listener reads
     * back; only HAS_STICKY_VIEW and NONE_STICKY_VIEW change the header's offset.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * 最短点击时间间隔
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Shared by every caller of isFastClick, so a click anywhere affects the next check
     * everywhere; it starts at 0, so the first call always returns true.
     */
    private static long lastClickTime;

    /**
     * Vertical list with dividers; dividerHeight goes to the divider. setHasFixedSize assumes item
     * changes never resize the RecyclerView itself.
     */
    public static void initRecyclerView(RecyclerView recyclerView, Context context, int dividerHeight){
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // addItemDecoration appends, so calling this again on the same RecyclerView adds a second
        // divider decoration.
        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, dividerHeight, R.color.divider_line));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    // GridLayoutManager(网格布局管理器)
    public static void initGridRecyclerView(RecyclerView recyclerView, Context context, int spanCount, int space){
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false));
        // Like the divider above, each call adds one more SpaceItemDecoration built from space.
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setHasFixedSize(true);
    }

    // StaggeredGridLayoutManager(瀑布流管理器)
    public static void initRecyclerView(RecyclerView recyclerView, Context context, int spanCount, int space){
        // Vertical staggered columns, spanCount wide; no decoration is added here.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
    }


    /**
     * 记录本次点击时间,并判断距上次点击是否已超过最短点击时间间隔
     *
     * @return true:已超过最短间隔 false:间隔过短
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: after a click at 10000 ms, a call at 11500 ms gives 1500 < 2000 and returns
        // false, yet still moves lastClickTime to 11500, so clicks kept under 2 s apart keep
        // returning false.
        boolean allowed = (time - lastClickTime >= MIN_CLICK_DELAY_TIME);
        lastClickTime = time;
        return allowed;
    }

    /**
     * 关键在于设置tag的值
     */
    public static void setStickyHeaderView(RecyclerView mRecyclerView, final TextView stickyHeaderView) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 获取可视的第一个view
                View firstVisibleView = recyclerView.findChildViewUnder(stickyHeaderView.getMeasuredWidth() / 2, 5);

                // The probe point above sits at the header's mid-width and 5 px below the list's
                // top, so the item under the header supplies the text; with no child there, or no
                // content description on it, the old text stays.
                if (firstVisibleView != null && firstVisibleView.getContentDescription() != null) {

                    //此处通过getContentDescription获取存储的数据，String.valueOf()是防止存储的不是字符串时强转String出错。
                    //更新浮动悬浮头部文字
                    stickyHeaderView.setText(String.valueOf(firstVisibleView.getContentDescription()));
                }
                //获取吸顶头部View的position,并更新它的Y坐标达到推挤效果。
                //根据吸顶View的位置获取它下面第一个紧贴着它的View
                View viewBelowHeader = recyclerView.findChildViewUnder(stickyHeaderView.getMeasuredWidth() / 2, stickyHeaderView.getMeasuredHeight() + 1);
                // The second probe is one pixel below the header's bottom edge and finds the item
                // the header will overlap next; an untagged view leaves the offset unchanged.
                if (viewBelowHeader != null && viewBelowHeader.getTag() != null) {
                    // 需要顶起吸顶View
                    int tag = (int) viewBelowHeader.getTag();
                    // view的y值与吸顶View的高度差
                    int dealtY = viewBelowHeader.getTop() - stickyHeaderView.getMeasuredHeight();
                    if (tag == HAS_STICKY_VIEW) {
                        if (viewBelowHeader.getTop() > 0) {
                            // Example: a 40 px header with the next group's item at top 25 gives
                            // dealtY -15, lifting the header 15 px so the incoming label seems to
                            // push it out.
                            stickyHeaderView.setTranslationY(dealtY);
                        } else {
                            // Once that item's top reaches or passes the list's top edge, the
                            // header returns to its resting place.
                            stickyHeaderView.setTranslationY(0);
                        }
                    } else if (tag == NONE_STICKY_VIEW) {
                        // Items inside the same group clear any leftover push; FIRST_STICKY_VIEW
                        // matches neither branch, so the offset is left as it is.
                        stickyHeaderView.setTranslationY(0);
                    }

                }
            }
        });
    }

    /**
     * @param headerText 当前显示的文字
     * @param previousHeaderText 与上一个头部比较的文字
     */
    public static void setStickyHeaderInAdapter(int position, TextView stickyHead, RecyclerView.ViewHolder holder, String headerText, String previousHeaderText) {
        // previousHeaderText is ignored at position 0.
        if (position == 0) {
            /**
             * 第一个view需要显示索引标签并悬浮顶部
             */
            stickyHead.setVisibility(View.VISIBLE);
            stickyHead.setText(headerText);
            // The first item always shows its label, whatever previousHeaderText holds.
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        } else {// 后面的view 判断当前的与上一个数据是否有不同，有不同需要显示并顶起吸顶View
            // TextUtils.equals treats two nulls as equal, so consecutive null labels hide the
            // header, while null against text counts as a group change.
            if (!TextUtils.equals(headerText, previousHeaderText)) {
                // 插入紧跟在上面
                stickyHead.setVisibility(View.VISIBLE);
                stickyHead.setText(headerText);
                // Recycled holders get a new tag on every bind, so the scroll listener always sees
                // the current group boundary.
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                // GONE rather than INVISIBLE, so items inside a group take up no space for the
                // label.
                stickyHead.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        }

    }
}
