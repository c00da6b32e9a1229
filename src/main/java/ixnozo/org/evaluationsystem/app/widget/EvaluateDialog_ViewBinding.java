/*
 * Connects eighteen view fields of an EvaluateDialog, among them a RecyclerView and a
 * SmartRefreshLayout, to views found under a root view, and later clears them. The constructor
 * resolves each id in source and writes the view into the target field of the same role. unbind
 * nulls every one of those fields and then target itself, which lets a repeated unbind be
 * detected. It runs on the UI thread, and the instance must be kept to release the views later.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ixnozo.org.evaluationsystem.R;

public class EvaluateDialog_ViewBinding<T extends EvaluateDialog> implements Unbinder {
    /**
     * The bound dialog; set once in the constructor and cleared at the end of unbind.
     */
    protected T target;

    /**
     * Lookups run in field order, and any missing id or wrong view type throws
     * IllegalStateException naming the field. A layout that lacks any of these ids therefore
     * cannot be bound at all.
     */
    @UiThread
    public EvaluateDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_studentName, "field 'tvStudentName'", TextView.class);
        target.rlSingleLayout = Utils.findRequiredViewAsType(source, R.id.rl_singleLayout, "field 'rlSingleLayout'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Several field names carry an m prefix that their ids lack, e.g. tv_subject fills
        // mTvSubject. The quoted string only names the field in error messages.
        target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
        target.mTvSubjectScore = Utils.findRequiredViewAsType(source, R.id.tv_subjectScore, "field 'mTvSubjectScore'", TextView.class);
        target.mLlSubjectLayout = Utils.findRequiredViewAsType(source, R.id.ll_subjectLayout, "field 'mLlSubjectLayout'", LinearLayout.class);
        target.mTvMoral = Utils.findRequiredViewAsType(source, R.id.tv_moral, "field 'mTvMoral'", TextView.class);
        target.mTvMoralScore = Utils.findRequiredViewAsType(source, R.id.tv_moralScore, "field 'mTvMoralScore'", TextView.class);
        target.mLlMoralLayout = Utils.findRequiredViewAsType(source, R.id.ll_moralLayout, "field 'mLlMoralLayout'", LinearLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
        target.rlIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.rl_indicatorLayout, "field 'rlIndicatorLayout'", RelativeLayout.class);
        target.llInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_infoLayout, "field 'llInfoLayout'", LinearLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.llBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btnLayout, "field 'llBtnLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    /**
     * After one unbind target is null, so a second call throws instead of nulling the fields
     * twice. Subclasses that override it must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvStudentName = null;
        target.rlSingleLayout = null;
        target.tvTitle = null;
        target.mTvSubject = null;
        target.mTvSubjectScore = null;
        target.mLlSubjectLayout = null;
        target.mTvMoral = null;
        target.mTvMoralScore = null;
        target.mLlMoralLayout = null;
        target.ivArrow = null;
        target.mTvIndicator = null;
        target.rlIndicatorLayout = null;
        target.llInfoLayout = null;
        target.tvCancel = null;
        target.tvOk = null;
        target.llBtnLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;

        this.target = null;
    }
}
