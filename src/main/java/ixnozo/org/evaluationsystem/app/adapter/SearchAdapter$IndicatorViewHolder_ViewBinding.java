/*
 * Connects an IndicatorViewHolder to the four text views of its row layout and later clears them.
 * The constructor looks up each view by id in the row and fails if a view is missing or is not a
 * TextView. unbind nulls the same fields and can only be called once.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class SearchAdapter$IndicatorViewHolder_ViewBinding<T extends SearchAdapter.IndicatorViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchAdapter$IndicatorViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string names the field in the error that is thrown when the id is absent from
        // the row.
        target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
        target.mTvIndicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicator_name, "field 'mTvIndicatorName'", TextView.class);
        target.mTvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'mTvEvaluateNum'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvIndicator = null;
        target.mTvIndicatorName = null;
        target.mTvEvaluateNum = null;
        target.mTvUnit = null;

        this.target = null;
    }
}
