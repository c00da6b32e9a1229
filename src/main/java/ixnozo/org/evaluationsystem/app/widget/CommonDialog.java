/*
 * Confirmation dialog with a title, an image, a cancel control and an OK control. Construction
 * inflates the layout, binds the annotated fields through ButterKnife's generated binding, and
 * then attaches one click handler to both controls. The fields are therefore set before any setter
 * runs. Cancel just dismisses. OK calls the listener and dismisses only when a listener is set, so
 * without one the OK tap leaves the dialog open.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ixnozo.org.evaluationsystem.R;

public class CommonDialog extends Dialog {

    /**
     * Returned by ButterKnife.bind; calling unbind on it sets the bound views to null, after which
     * the setters and click wiring would fail.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_btnLayout)
    LinearLayout llBtnLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Context context;

    private OnDialogClickListener mOnDialogClickListener = null;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_ok:
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.ok();
                        // ok() runs before dismiss, so the listener still sees the dialog showing.
                        CommonDialog.this.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        init();
        initListener();
    }

    public CommonDialog(Context context , int themeResId) {
        super(context,themeResId);
        this.context = context;
        init();
        initListener();
    }

    public void setOnDialogListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        setContentView(contentView);
        // Binding must complete before initListener, which uses tvCancel and tvOk.
        unbinder = ButterKnife.bind(this, contentView);
    }

    private void initListener() {
        tvCancel.setOnClickListener(mOnClickListener);
        tvOk.setOnClickListener(mOnClickListener);
    }

    public void setTvTitle(int resId) {
        // resId must name a string resource; getString throws Resources.NotFoundException
        // otherwise.
        tvTitle.setText(context.getResources().getString(resId));
    }

    public void setIvImage(int resId) {
        ivImage.setImageResource(resId);
    }

    public interface OnDialogClickListener {
        void ok();
    }

}
