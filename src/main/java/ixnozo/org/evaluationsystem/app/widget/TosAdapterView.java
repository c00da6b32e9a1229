package ixnozo.org.evaluationsystem.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A small AdapterView-like base: holds an adapter and the selected position, and tells its
 * OnItemSelectedListener when the selection changes.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public static final int INVALID_POSITION = -1;

    protected T mAdapter;
    protected int mSelectedPosition = INVALID_POSITION;
    /**
     * The position last reported to the listener; INVALID until the first report.
     */
    private int mOldSelectedPosition = INVALID_POSITION;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /**
     * The child showing the selected item; subclasses keep one child per adapter position.
     */
    public View getSelectedView() {
        if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
            return null;
        }
        return getChildAt(mSelectedPosition);
    }

    /**
     * Reports the selection to the listener if it differs from the last one reported.
     */
    protected void checkSelectionChanged() {
        if (mSelectedPosition == mOldSelectedPosition) {
            return;
        }
        mOldSelectedPosition = mSelectedPosition;
        if (mOnItemSelectedListener == null) {
            return;
        }
        View selected = getSelectedView();
        if (selected != null) {
            mOnItemSelectedListener.onItemSelected(this, selected, mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    /**
     * A new adapter has not been reported yet, so its first selection always reaches the listener.
     */
    protected void resetSelectionReport() {
        mOldSelectedPosition = INVALID_POSITION;
    }
}
