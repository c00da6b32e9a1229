/*
 * Shows a dialog with one line of text and two buttons, and forwards taps on either button to a
 * listener the caller supplies. Both constructors inflate the layout and then wire the buttons to
 * one shared click handler. The setters can therefore be called right after construction. The
 * handler dispatches on the view id and does nothing while no listener is set. Unlike
 * CommonDialog, it never dismisses itself; closing the dialog is left to the listener.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.Group;

public class BottomButtonOperateDialog extends Dialog {

    private Button btnLeft;
    private Button btnRight;
    private Context context;
    private TextView tvText;

    private Group group;

    private OnDialogClickListener mOnDialogClickListener = null;

    /**
     * One handler serves both buttons. The listener field is read at tap time, so
     * setOnDialogListener may be called before or after the dialog is shown.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.btn_left:
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.leftBtn();
                    }
                    break;
                case R.id.btn_right:
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.rightBtn();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public BottomButtonOperateDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
        // init must run before initListener, because initListener uses the buttons that init looks
        // up.
        init();
        initListener();
    }

    public BottomButtonOperateDialog(Context context, Group group, int themeResId) {
        super(context,themeResId);
        this.context = context;
        this.group = group;
        init();
        initListener();
    }

    public void setOnDialogListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    private void init() {
        // Inflating with a null parent ignores the layout params of the XML root view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_button_operate_dialog , null);
        setContentView(contentView);
        tvText = contentView.findViewById(R.id.tv_text);
        btnLeft = contentView.findViewById(R.id.btn_left);
        btnRight = contentView.findViewById(R.id.btn_right);
    }

    private void initListener() {
        btnLeft.setOnClickListener(mOnClickListener);
        btnRight.setOnClickListener(mOnClickListener);
    }

    public void setBtnLeftText(String text) {
        btnLeft.setText(text);
    }

    public void setBtnRightText(String text) {
        btnRight.setText(text);
    }

    public void setTvText(String text) {
        // Setting text always makes the view visible; until then its visibility is whatever the
        // layout declares.
        tvText.setVisibility(View.VISIBLE);
        tvText.setText(text);
    }

    public interface OnDialogClickListener {
        void leftBtn();
        void rightBtn();
    }

}
