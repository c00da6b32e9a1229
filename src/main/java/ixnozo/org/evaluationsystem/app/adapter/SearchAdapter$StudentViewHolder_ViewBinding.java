/*
 * Fills the seven view fields of a StudentViewHolder from its row layout and empties them again on
 * unbind. Every lookup is required: a missing id or a view of another type throws during
 * construction, so the row layout must contain all seven views. The target is held until unbind,
 * which nulls each field and then its own reference, so a second call throws.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import ixnozo.org.evaluationsystem.R;

public class SearchAdapter$StudentViewHolder_ViewBinding<T extends SearchAdapter.StudentViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchAdapter$StudentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'mTvStudent'", TextView.class);
        // The avatar must be a CircleImageView, not just any ImageView, or this typed lookup
        // fails.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        target.mTvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'mTvStudentName'", TextView.class);
        target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvToEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_to_evaluate, "field 'mTvToEvaluate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvStudent = null;
        target.mIvAvatar = null;
        target.mTvStudentName = null;
        target.mTvClassName = null;
        target.mIvArrow = null;
        target.mTvScore = null;
        target.mTvToEvaluate = null;

        // The reference is dropped last, so the null check above can detect a repeated unbind.
        this.target = null;
    }
}
