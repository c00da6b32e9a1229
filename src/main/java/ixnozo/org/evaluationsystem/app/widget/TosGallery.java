package ixnozo.org.evaluationsystem.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * Vertical gallery: one child per adapter item (the child's tag is its position), the selected
 * item centred and the others stacked above and below it. A drag moves the rows; on release the
 * row nearest the centre becomes the selection and the listener is told.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /**
     * Rows shown when the height is not fixed by the layout.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private boolean mScrollCycle = false;
    private float mUnselectedAlpha = 1f;
    /**
     * Current drag offset of the rows in px; 0 when the selection sits exactly in the centre.
     */
    private int mScrollOffset = 0;
    private float mLastY;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * With cycling on, the first item follows the last one and the rows wrap around.
     */
    public void setScrollCycle(boolean scrollCycle) {
        mScrollCycle = scrollCycle;
        requestLayout();
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        mAdapter = adapter;
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            // The tag is the child index, which the selection listener reads back.
            child.setTag(i);
            addViewInLayout(child, i, lp, true);
        }
        mSelectedPosition = count > 0 ? 0 : INVALID_POSITION;
        mScrollOffset = 0;
        resetSelectionReport();
        requestLayout();
        invalidate();
    }

    /**
     * Moves the selection to the position at once (no animation) and tells the listener if it
     * changed.
     */
    public void setSelection(int position, boolean animate) {
        mSelectedPosition = position;
        mScrollOffset = 0;
        layoutItems();
        invalidate();
        checkSelectionChanged();
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(childWidthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(childHeightSpec, 0, lp.height));
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int height = resolveSize(itemHeight * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        // Reports a selection no one has heard of yet (e.g. right after setAdapter) once laid out.
        post(new Runnable() {
            @Override
            public void run() {
                checkSelectionChanged();
            }
        });
    }

    /**
     * Top of the centre row, where the selected item sits when not dragged.
     */
    protected int getCentreTop(int itemHeight) {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (contentHeight - itemHeight) / 2;
    }

    protected int getItemHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    private void layoutItems() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int top0 = getCentreTop(itemHeight) + mScrollOffset;
        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int top = top0 + distance(i) * itemHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            child.setAlpha(i == mSelectedPosition ? 1f : mUnselectedAlpha);
        }
    }

    /**
     * Rows between a position and the selection; with cycling, the shorter way round.
     */
    private int distance(int position) {
        int d = position - mSelectedPosition;
        if (mScrollCycle) {
            int count = getChildCount();
            d = ((d % count) + count) % count;
            if (d > count / 2) {
                d -= count;
            }
        }
        return d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                dragBy((int) (y - mLastY));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap: the row nearest the centre is already the selection.
                mScrollOffset = 0;
                layoutItems();
                invalidate();
                checkSelectionChanged();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dragBy(int dy) {
        int itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        int count = getChildCount();
        mScrollOffset += dy;
        // Past half a row the neighbouring item becomes the centre one.
        while (mScrollOffset > itemHeight / 2 && (mScrollCycle || mSelectedPosition > 0)) {
            mSelectedPosition = (mSelectedPosition - 1 + count) % count;
            mScrollOffset -= itemHeight;
        }
        while (mScrollOffset < -itemHeight / 2 && (mScrollCycle || mSelectedPosition < count - 1)) {
            mSelectedPosition = (mSelectedPosition + 1) % count;
            mScrollOffset += itemHeight;
        }
        if (!mScrollCycle) {
            // At either end the rows stop half a row past the centre.
            mScrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mScrollOffset));
        }
        layoutItems();
        invalidate();
    }
}
