/*
 * Connects the view fields of a DeleteRecordDialog to views found under a given root, and clears
 * them again later. The constructor looks up each id in the source view and stores the result in
 * the matching field of target. unbind nulls the same fields and then drops target, so it can run
 * only once per binding.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class DeleteRecordDialog_ViewBinding<T extends DeleteRecordDialog> implements Unbinder {
    /**
     * Dialog whose fields are filled. It becomes null after unbind, which marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * Each findRequiredViewAsType call throws IllegalStateException if the id is missing under
     * source or the view has another type, and the quoted field name goes into the message. Every
     * lookup must succeed for the binding to be built.
     */
    @UiThread
    public DeleteRecordDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvIndicatorName = Utils.findRequiredViewAsType(source, R.id.tv_indicatorName, "field 'tvIndicatorName'", TextView.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_studentName, "field 'tvStudentName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llTeacherLayout = Utils.findRequiredViewAsType(source, R.id.ll_teacherLayout, "field 'llTeacherLayout'", LinearLayout.class);
        target.btnDecrease = Utils.findRequiredViewAsType(source, R.id.btn_decrease, "field 'btnDecrease'", Button.class);
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
        target.btnIncrease = Utils.findRequiredViewAsType(source, R.id.btn_increase, "field 'btnIncrease'", Button.class);
        target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
        target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change, "field 'btnChange'", Button.class);
    }

    /**
     * Subclasses that override unbind must call this version. A second call finds target null and
     * throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivClose = null;
        target.ivImage = null;
        target.tvScore = null;
        target.tvIndicatorName = null;
        target.tvIndicator = null;
        target.tvStudentName = null;
        target.tvTime = null;
        target.llTeacherLayout = null;
        target.btnDecrease = null;
        target.etNumber = null;
        target.btnIncrease = null;
        target.numberLayout = null;
        target.btnDelete = null;
        target.btnChange = null;

        this.target = null;
    }
}
