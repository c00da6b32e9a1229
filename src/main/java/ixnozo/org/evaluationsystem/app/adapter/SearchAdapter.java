/*
 * Feeds one RecyclerView in two modes, chosen by type. In mode 0 it shows search results: the
 * student list followed by the indicator list as one sequence, with the keyword coloured in each
 * name and a heading on the first row of each group. In any other mode it shows only the
 * evaluation student list, and each row offers either a score or an evaluate button, depending on
 * isEvaluated. getItemViewType and getItemCount both branch on type, so the lists and type must be
 * replaced together through one of the update methods before the view rebinds.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateStudentBean;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;

/**
 * Description: 搜索界面Adapter
 */
public class SearchAdapter extends BaseRecyclerViewAdapter {

    /**
     * These are the row view types. They are separate from the type field, which picks the mode
     * and is compared against the literal 0.
     */
    private static final int TYPE_STUDENT = 0;
    private static final int TYPE_INDICATOR = 1;

    //item类型 0:公共提交评价类型界面 1:我的评价单列表
    private int type;
    //是否已评价
    private boolean isEvaluated;
    //公共提交评价类型界面用到
    private List<SearchBean.ResponseBean.StudentInfoBean> mStudentList = new ArrayList<>();
    /**
     * In mode 0, indicator rows come after all student rows, so their adapter positions are offset
     * by the student count.
     */
    private List<SearchBean.ResponseBean.CategoryInfoBean> mIndicatorList = new ArrayList<>();

    //我的评价单用到
    private List<EvaluateStudentBean.ResponseBean.StudentInfoBean> mEvaluateStudentList = new ArrayList<>();

    /**
     * Search keyword that gets highlighted in names. It is set only by the four-argument update;
     * until then it is empty.
     */
    private String mSearchText = ""; //关键字


    /**
     * Evaluation-mode constructor; the search lists and the keyword keep their empty initial
     * values.
     */
    public SearchAdapter(RecyclerView view, List<EvaluateStudentBean.ResponseBean.StudentInfoBean> mEvaluateStudentList, int type, boolean isEvaluated) {
        super(view);
        this.mEvaluateStudentList = mEvaluateStudentList;
        this.type = type;
        this.isEvaluated = isEvaluated;
    }

    /**
     * Search-mode constructor; isEvaluated keeps its default false, which is only read in the
     * evaluation branch.
     */
    public SearchAdapter(RecyclerView view, List<SearchBean.ResponseBean.StudentInfoBean> mStudentList, List<SearchBean.ResponseBean.CategoryInfoBean> mIndicatorList, int type) {
        super(view);
        this.mStudentList = mStudentList;
        this.mIndicatorList = mIndicatorList;
        this.type = type;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored before inflating because getContext here and the colour lookups
        // during binding read it.
        bindContext(parent.getContext());
        // Any view type other than TYPE_STUDENT gets the indicator layout.
        if (viewType == TYPE_STUDENT) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_student, parent, false);
            return new StudentViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_search_indicator, parent, false);
            return new IndicatorViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == TYPE_STUDENT) {
            final StudentViewHolder studentViewHolder = (StudentViewHolder) holder;
            // Student rows occur in both modes, so the mode decides which list supplies them. In
            // mode 0, position indexes mStudentList directly because students come first.
            if (type == 0) {
                SearchBean.ResponseBean.StudentInfoBean studentInfoBean = mStudentList.get(position);
                studentViewHolder.mTvClassName.setText(studentInfoBean.getGrade_class_name());
                // Only the first student row shows the group heading.
                if (position == 0) {
                    studentViewHolder.mTvStudent.setVisibility(View.VISIBLE);
                } else {
                    studentViewHolder.mTvStudent.setVisibility(View.GONE);
                }
                // Search rows never show an arrow, score or evaluate button. They are hidden on
                // every bind because a holder may come from evaluation mode.
                studentViewHolder.mIvArrow.setVisibility(View.GONE);
                studentViewHolder.mTvScore.setVisibility(View.GONE);
                studentViewHolder.mTvToEvaluate.setVisibility(View.GONE);
                ForegroundColorSpan highlight = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_blue3));
                SpannableStringBuilder ssb = new SpannableStringBuilder(studentInfoBean.getStudent_name());
                // Only the first occurrence of the keyword is coloured. For a name "Li Lei" and
                // keyword "Lei", index is 3 and the span covers characters 3 to 6.
                int index = studentInfoBean.getStudent_name().indexOf(mSearchText);
                if (index != -1) { //搜索到了关键字 填充颜色
                    ssb.setSpan(highlight, index, index + mSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    studentViewHolder.mTvStudentName.setText(ssb);
                } else {
                    studentViewHolder.mTvStudentName.setText(studentInfoBean.getStudent_name());
                }
            } else {
                EvaluateStudentBean.ResponseBean.StudentInfoBean studentInfoBean = mEvaluateStudentList.get(position);
                studentViewHolder.mTvStudentName.setText(studentInfoBean.getStudent_name());
                studentViewHolder.mTvClassName.setText(studentInfoBean.getGrade_class_name());
                // Evaluation rows have no group heading; it is hidden because this holder may last
                // have been bound as a search row.
                studentViewHolder.mTvStudent.setVisibility(View.GONE);
                // Both branches set all three views, because recycled holders keep the visibility
                // from their last bind.
                if (isEvaluated) {
                    studentViewHolder.mTvToEvaluate.setVisibility(View.GONE);
                    studentViewHolder.mIvArrow.setVisibility(View.VISIBLE);
                    studentViewHolder.mTvScore.setVisibility(View.VISIBLE);
                    studentViewHolder.mTvScore.setText(studentInfoBean.getRating_num());
                } else {
                    studentViewHolder.mTvToEvaluate.setVisibility(View.VISIBLE);
                    studentViewHolder.mIvArrow.setVisibility(View.GONE);
                    studentViewHolder.mTvScore.setVisibility(View.GONE);
                    // A new listener is attached on each bind, replacing the one from the holder's
                    // previous row.
                    studentViewHolder.mTvToEvaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnEvaluateListener != null) {
                                // The position is read at click time rather than captured during
                                // the bind, so it stays correct if rows have moved since binding.
                                mOnEvaluateListener.OnEvaluate(studentViewHolder.getAdapterPosition());
                            }
                        }
                    });
                }
            }
        } else {
            IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;
            // Indicator positions start after the students. With 3 students and 2 indicators,
            // positions 3 and 4 map to indicator indexes 0 and 1.
            SearchBean.ResponseBean.CategoryInfoBean categoryInfoBean = mIndicatorList.get(position - mStudentList.size());
            indicatorViewHolder.mTvEvaluateNum.setText(categoryInfoBean.getRating_num());
            indicatorViewHolder.mTvUnit.setText(categoryInfoBean.getCategory_name());
            ForegroundColorSpan highlight = new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_blue3));
            SpannableStringBuilder ssb = new SpannableStringBuilder(categoryInfoBean.getRating_name());
            int index = categoryInfoBean.getRating_name().indexOf(mSearchText);
            if (index != -1) { //搜索到了关键字 填充颜色
                ssb.setSpan(highlight, index, index + mSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                indicatorViewHolder.mTvIndicatorName.setText(ssb);
            } else {
                indicatorViewHolder.mTvIndicatorName.setText(categoryInfoBean.getRating_name());
            }
            // The first indicator row, at the position equal to the student count, carries the
            // indicator heading.
            if (position == mStudentList.size()) {
                indicatorViewHolder.mTvIndicator.setVisibility(View.VISIBLE);
            } else {
                indicatorViewHolder.mTvIndicator.setVisibility(View.GONE);
            }
            // Stores the one-based adapter position, not the indicator index. With 3 students, the
            // first indicator gets "4".
            categoryInfoBean.setNum(String.valueOf(position + 1));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // In mode 0 the split point is the student count; every other mode has only student rows.
        if (type == 0) {
            if (position < mStudentList.size()) {
                return TYPE_STUDENT;
            } else {
                return TYPE_INDICATOR;
            }
        } else {
            return TYPE_STUDENT;
        }
    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            // Mode 0 shows both lists as one sequence; for example, 3 students plus 2 indicators
            // give 5 rows.
            return mStudentList.size() + mIndicatorList.size();
        } else {
            return mEvaluateStudentList.size();
        }
    }

    /**
     * 根据搜索学生/指标内容 更新RecyclerView
     */
    public void update(List<SearchBean.ResponseBean.StudentInfoBean> studentList, List<SearchBean.ResponseBean.CategoryInfoBean> indicatorList, int type, String searchText) {
        // The adapter keeps the given lists themselves, and the keyword set here is what binding
        // highlights.
        this.mStudentList = studentList;
        this.mIndicatorList = indicatorList;
        this.type = type;
        this.mSearchText = searchText;
        // Rebinds every row, since item count, view types and highlighting may all have changed.
        notifyDataSetChanged();
    }

    public void update(List<EvaluateStudentBean.ResponseBean.StudentInfoBean> evaluateStudentList, int type, boolean isEvaluated) {
        this.mEvaluateStudentList = evaluateStudentList;
        this.type = type;
        // The keyword and search lists keep their old values; this mode does not read them.
        this.isEvaluated = isEvaluated;
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, clicks on the evaluate button do nothing.
     */
    private OnEvaluateListener mOnEvaluateListener;

    public void setOnEvaluateListener(OnEvaluateListener onEvaluateListener) {
        this.mOnEvaluateListener = onEvaluateListener;
    }

    public interface OnEvaluateListener {
        /**
         * Receives the adapter position of the row whose evaluate button was clicked.
         */
        void OnEvaluate(int position);
    }

    /**
     * 学生ViewHolder
     */
    public class StudentViewHolder extends ClickableViewHolder {
        /**
         * The fields are not private, so the binding class can assign them directly.
         */
        @BindView(R.id.tv_student)
        TextView mTvStudent;
        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_student_name)
        TextView mTvStudentName;
        @BindView(R.id.tv_class_name)
        TextView mTvClassName;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.tv_to_evaluate)
        TextView mTvToEvaluate;

        StudentViewHolder(View view) {
            super(view);
            // Looks up all annotated views through the matching binding class; each one must exist
            // in the row layout.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 指标ViewHolder
     */
    public class IndicatorViewHolder extends ClickableViewHolder {
        /**
         * These fields are also non-private, so the indicator binding class can assign them.
         */
        @BindView(R.id.tv_indicator)
        TextView mTvIndicator;
        @BindView(R.id.tv_indicator_name)
        TextView mTvIndicatorName;
        @BindView(R.id.tv_evaluate_num)
        TextView mTvEvaluateNum;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;

        IndicatorViewHolder(View view) {
            super(view);
            // Fills the four fields; the indicator row layout must contain every one of them.
            ButterKnife.bind(this, view);
        }
    }
}
