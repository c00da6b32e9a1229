/*
 * Shows one rating record in a centred dialog and lets the user delete it or change its score,
 * then hands that choice to a listener. Building the dialog binds the views, fills them from the
 * record, derives the working score num from the record's score string, and shows the dialog at
 * once. The click listener keeps num inside fixed ranges and passes the record id, the type and,
 * for a change, num to OnDialogClickListener. Neither delete nor change dismisses the dialog, so
 * whoever implements the listener decides when it closes.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.Record;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;

public class DeleteRecordDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_indicatorName)
    TextView tvIndicatorName;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.tv_studentName)
    TextView tvStudentName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_teacherLayout)
    LinearLayout llTeacherLayout;
    @BindView(R.id.btn_decrease)
    Button btnDecrease;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.btn_increase)
    Button btnIncrease;
    @BindView(R.id.number_layout)
    LinearLayout numberLayout;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_change)
    Button btnChange;
    /**
     * Holds the binding returned by ButterKnife.bind in init; calling unbind on it nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    private OnDialogClickListener mOnDialogClickListener = null;
    private Context context;
    private Record.ResponseBean.RatingListBean record;
    /**
     * Working score shown in the number field. init overwrites it from the record. The plus and
     * minus buttons keep it in 1..4 when positive and in -4..-1 when negative, so the buttons
     * never move it across zero.
     */
    private int num = 1;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close://关闭
                    dismiss();
                    break;
                case R.id.btn_delete://删除
                    // Hands over only the record's id and type; the dialog stays open until the
                    // listener or the close icon dismisses it.
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.delete(record.getId(), record.getType());
                    }
                    break;
                case R.id.btn_change://更改
                    // Sends the current num, which may differ from the record's original score
                    // after plus or minus presses.
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.change(record.getId(), num, record.getType());
                    }
                    break;
                // For example, num 3 becomes 4 and shows +4. At 4 it becomes 5 and is pulled back
                // to 4 without touching the text. At -1 it becomes 0 and is reset to -1, so a
                // negative score can rise no higher than -1.
                case R.id.btn_increase:
                    num = num + 1;
                    if (num > 0) {
                        if (num <= 4) {
                            setScoreText(num);
                        } else {
                            num = 4;
                        }
                    } else if (num <= -1) {
                        setScoreText(num);
                    } else {
                        num = -1;
                    }
                    break;
                // Mirrors increase: 2 becomes 1 and shows +1, 1 becomes 0 and is reset to 1, and
                // -4 becomes -5 and is pulled back to -4, so a positive score cannot drop below 1.
                case R.id.btn_decrease:
                    num = num - 1;
                    if (num >= 0) {
                        if (num >= 1) {
                            setScoreText(num);
                        } else {
                            num = 1;
                        }
                    } else if (num >= -4) {
                        setScoreText(num);
                    } else {
                        num = -4;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public DeleteRecordDialog(Context context) {
        super(context);
        this.context = context;
        init();
        initListener();
    }

    /**
     * record must be set before init runs, because init reads every displayed value from it.
     */
    public DeleteRecordDialog(Context context, Record.ResponseBean.RatingListBean record, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.record = record;
        init();
        initListener();
    }

    public void setOnDialogListener(OnDialogClickListener onDialogListener) {
        this.mOnDialogClickListener = onDialogListener;
    }

    /**
     * Inflates the layout, binds the views, fills them from record, picks the score and the image,
     * then shows the dialog and sizes its window. Because show() is called here, constructing the
     * dialog is enough to display it.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_record_dialog, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        tvIndicator.setText(record.getIndicator());
        tvStudentName.setText(record.getStudentName());
        tvTime.setText(String.format("于%s", record.getTime()));
        tvIndicatorName.setText(record.getIndicatorName());
        // A classType of 1 hides the score editor and the change button, leaving delete as the
        // only action with a different background drawable.
        if (record.getClassType() == 1) {
            numberLayout.setVisibility(View.GONE);
            btnChange.setVisibility(View.GONE);
            btnDelete.setBackgroundResource(R.drawable.corner_bottom_left_right_radius_red);
        } else {
            btnDelete.setBackgroundResource(R.drawable.corner_bottom_left_radius_red);
        }
        // A leading plus sign is stripped before parsing, e.g. "+3" gives 3, while "-2" parses
        // directly to -2. Any other non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        String score = record.getScore();
        if (score.contains("+")) {
            num = Integer.valueOf(score.substring(1, score.length()));
        } else {
            num = Integer.valueOf(score);
        }
        setScoreText(num);
        // tvScore keeps the record's original text, while setScoreText above fills the editable
        // field from num.
        tvScore.setText(score);
        // Scores above zero get the blue style; zero and negative scores get the red one.
        if (num > 0) {
            tvScore.setBackgroundResource(R.mipmap.onlyblue);
            tvScore.setTextColor(context.getResources().getColor(R.color.text_blue2));
        } else {
            tvScore.setBackgroundResource(R.mipmap.onlyred);
            tvScore.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        String image = record.getImage();
        // With no image URL, a built-in picture is chosen by num, one for each value in -4..-1 and
        // 1..4, and any other num leaves the image view unchanged. Otherwise Glide loads the URL.
        if (StringUtils.isEmpty(image)) {
            if (num == 1) {
                ivImage.setImageResource(R.mipmap.flower4);
            } else if (num == 2) {
                ivImage.setImageResource(R.mipmap.flower3);
            } else if (num == 3) {
                ivImage.setImageResource(R.mipmap.flower2);
            } else if (num == 4) {
                ivImage.setImageResource(R.mipmap.flower_on);
            } else if (num == -1) {
                ivImage.setImageResource(R.mipmap.badflower_on);
            } else if (num == -2) {
                ivImage.setImageResource(R.mipmap.badflower2);
            } else if (num == -3) {
                ivImage.setImageResource(R.mipmap.badflower3);
            } else if (num == -4) {
                ivImage.setImageResource(R.mipmap.badflower4);
            }
        } else {
            Glide.with(context).load(image).into(ivImage);
        }

        Window window = getWindow();
        if (window != null) {
            //获取windowManager
            WindowManager windowManager = window.getWindowManager();
            //获取屏幕
            Display display = windowManager.getDefaultDisplay();
            //设置居中
            window.setGravity(Gravity.CENTER);
            //弹出dialog
            show();
            //宽度为屏幕宽度的85%
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The layout parameters are read and written back after show(), with the position
            // offsets reset to zero on top of the centre gravity.
            attributes.x = 0;
            attributes.y = 0;
            // Width is 85% of the display width truncated to int, e.g. 1080 px gives 918. Height
            // keeps whatever the attributes already held.
            attributes.width = (int) (display.getWidth() * 0.85);
            attributes.alpha = 1;
            window.setAttributes(attributes);
        }


    }

    /**
     * Wires each clickable view to the shared mOnClickListener, whose field initialiser has
     * already run before the constructor body. The number field is registered too, but its id has
     * no case in the switch and falls to default.
     */
    private void initListener() {
        etNumber.setOnClickListener(mOnClickListener);
        btnDecrease.setOnClickListener(mOnClickListener);
        btnIncrease.setOnClickListener(mOnClickListener);
        ivClose.setOnClickListener(mOnClickListener);
        btnDelete.setOnClickListener(mOnClickListener);
        btnChange.setOnClickListener(mOnClickListener);
    }

    /**
     * 根据分数设置输入框的文字和颜色
     *
     * @param score 分数
     */
    private void setScoreText(int score) {
        // Positive values get a plus prefix and blue text, e.g. 2 becomes "+2". Zero and negative
        // values keep their own sign in red, e.g. "-3".
        if (score > 0) {
            etNumber.setTextColor(context.getResources().getColor(R.color.text_blue2));
            etNumber.setText(String.format("+%s", score));
        } else {
            etNumber.setTextColor(context.getResources().getColor(R.color.text_red));
            etNumber.setText(String.valueOf(score));
        }
        // Moves the cursor to the end of the new text.
        etNumber.setSelection(etNumber.getText().toString().length());
        if (StringUtils.isEmpty(etNumber.getText().toString())) {
            Toast.makeText(context, "请输入分数", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出框点击事件
     */
    public interface OnDialogClickListener {
        /**
         * Receives the record id and type when delete is pressed.
         */
        void delete(String recordId, int type);

        /**
         * Receives the record id, the adjusted score num and the type when change is pressed.
         */
        void change(String recordId, int score, int type);
    }
}
