/*
 * Connects the seven views of an evaluation item row to the fields of its view holder, and clears
 * them on unbind. The constructor finds each id under source and assigns the view to target.
 * unbind sets the same fields back to null and forgets target, so calling it twice throws
 * IllegalStateException.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class EvaluationItemAdapter$EvaluationViewHolder_ViewBinding<T extends EvaluationItemAdapter.EvaluationViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public EvaluationItemAdapter$EvaluationViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name in its message when source has no view
        // with that id, or when the view is of another class.
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
        target.tvIndicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicatorName, "field 'tvIndicatorName'", TextView.class);
        target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
        target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_rootLayout, "field 'rlRootLayout'", RelativeLayout.class);
        target.gvScore = Utils.findRequiredViewAsType(source, R.id.gv_score, "field 'gvScore'", GridView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.rlNameLayout = Utils.findRequiredViewAsType(source, R.id.rl_nameLayout, "field 'rlNameLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows that the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvItemName = null;
        target.tvIndicatorName = null;
        target.llLayout = null;
        target.rlRootLayout = null;
        target.gvScore = null;
        target.ivArrow = null;
        target.rlNameLayout = null;

        // target is cleared last so that the check above catches a repeated unbind.
        this.target = null;
    }
}
