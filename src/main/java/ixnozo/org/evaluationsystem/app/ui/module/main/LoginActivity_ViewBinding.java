/*
 * Connects LoginActivity's annotated fields to the views found in a given source view and routes
 * clicks on the login button to onViewClicked. unbind reverses both steps so the activity no
 * longer holds the views. The binding keeps the target and the button so it can detach them later,
 * and it can be unbound only once.
 */
package ixnozo.org.evaluationsystem.app.ui.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixnozo.org.evaluationsystem.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the login button.
     */
    private View view2131230769;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type, so the layout and the fields must match.
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'mEtUserName'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_Login, "method 'onViewClicked'");
        view2131230769 = view;
        // The debouncing listener ignores a click that follows too soon after another, so a double
        // tap does not send two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvVersion = null;
        target.mEtUserName = null;
        target.mEtPassword = null;
        target.mIvLoading = null;
        target.mTvLoading = null;
        target.mRlLoading = null;

        view2131230769.setOnClickListener(null);
        view2131230769 = null;

        this.target = null;
    }
}
