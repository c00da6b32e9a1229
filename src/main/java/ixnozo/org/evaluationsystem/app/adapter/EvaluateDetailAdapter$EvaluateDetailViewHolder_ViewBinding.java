/*
 * Connects the six views of an evaluate-detail row to the fields of its view holder, and clears
 * them again. The constructor looks up each id under source and stores the view on target. unbind
 * nulls those fields and drops target, so a second unbind throws IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class EvaluateDetailAdapter$EvaluateDetailViewHolder_ViewBinding<T extends EvaluateDetailAdapter.EvaluateDetailViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public EvaluateDetailAdapter$EvaluateDetailViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in its message when source has no view
        // with that id, or when the view is not of the given class.
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvEvaluateNum = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_num, "field 'mTvEvaluateNum'", TextView.class);
        target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
        target.mTvIndicatorDetail = Utils.findRequiredViewAsType(source, R.id.tv_indicator_detail, "field 'mTvIndicatorDetail'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvNum = null;
        target.mTvContent = null;
        target.mTvEvaluateNum = null;
        target.mTvIndicator = null;
        target.mTvIndicatorDetail = null;
        target.mIvArrow = null;

        this.target = null;
    }
}
