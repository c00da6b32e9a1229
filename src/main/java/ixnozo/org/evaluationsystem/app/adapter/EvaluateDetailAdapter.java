/*
 * Lists evaluation results in a RecyclerView in one of four modes chosen by the constructor:
 * indicator ratings, search results, per-class ratings or per-unit ratings. isEvaluateIndicator
 * first splits indicator rows from class and unit rows. Within indicator rows, isSearch picks the
 * search list. Within class and unit rows, type 0 picks classes and any other value picks units.
 * getItemCount and onBindViewHolder must choose the same list for each mode, or the count and the
 * bound list disagree. The update methods replace one list, and for indicator or unit data also
 * the flag or type, then redraw.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateRankBean;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;

public class EvaluateDetailAdapter extends BaseRecyclerViewAdapter {
    /**
     * Every list starts empty, so a mode whose list was not passed to the constructor counts zero
     * rows instead of reading null.
     */
    private List<EvaluateRankBean.ResponseBean.RatingListBean> mIndicatorList = new ArrayList<>();
    private List<EvaluateRankBean.ResponseBean.ClassRatingBean> mClassList = new ArrayList<>();
    private List<EvaluateRankBean.ResponseBean.UnitRatingBean> mUnitList = new ArrayList<>();
    private List<SearchBean.ResponseBean.CategoryInfoBean> mSearchList = new ArrayList<>();
    private boolean isEvaluateIndicator; // 是评价指标就是true，其他的就是false
    private boolean isSearch; // 是搜索就是true，其他就是false
    /**
     * 0 selects classes in the non-indicator mode; for indicator rows, 2 shows the stored number
     * and hides the arrow.
     */
    private int type = 0;

    /**
     * Class mode: both flags stay false and type stays 0.
     */
    public EvaluateDetailAdapter(RecyclerView recyclerView, List<EvaluateRankBean.ResponseBean.ClassRatingBean> classList){
        super(recyclerView);
        this.mClassList = classList;
    }
    /**
     * Unit mode only when type is non-zero; with type 0 the class list, still empty, is shown
     * instead.
     */
    public EvaluateDetailAdapter(RecyclerView recyclerView, List<EvaluateRankBean.ResponseBean.UnitRatingBean> unitList, int type){
        super(recyclerView);
        this.mUnitList = unitList;
        this.type = type;
    }
    public EvaluateDetailAdapter(RecyclerView recyclerView, List<EvaluateRankBean.ResponseBean.RatingListBean> indicatorList, boolean isEvaluateIndicator){
        super(recyclerView);
        this.mIndicatorList = indicatorList;
        this.isEvaluateIndicator = isEvaluateIndicator;
    }

    public EvaluateDetailAdapter(RecyclerView recyclerView, List<EvaluateRankBean.ResponseBean.RatingListBean> indicatorList, boolean isEvaluateIndicator, int type){
        super(recyclerView);
        this.mIndicatorList = indicatorList;
        this.isEvaluateIndicator = isEvaluateIndicator;
        this.type = type;
    }
    /**
     * Search rows appear only when isEvaluateIndicator is also true; otherwise isSearch is ignored
     * and the empty class list is used.
     */
    public EvaluateDetailAdapter(RecyclerView recyclerView, List<SearchBean.ResponseBean.CategoryInfoBean> searchList, boolean isSearch, boolean isEvaluateIndicator){
        super(recyclerView);
        this.mSearchList = searchList;
        this.isSearch = isSearch;
        this.isEvaluateIndicator = isEvaluateIndicator;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so getContext returns it for the inflate below.
        bindContext(parent.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_evaluate_detail, parent, false);
        return new EvaluateDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        EvaluateDetailViewHolder viewHolder = (EvaluateDetailViewHolder) holder;
        if (isEvaluateIndicator) {
            if (isSearch){
               SearchBean.ResponseBean.CategoryInfoBean item = mSearchList.get(position);
                viewHolder.mTvIndicator.setText(item.getCategory_name());
                viewHolder.mTvIndicatorDetail.setText(item.getRating_name());
                viewHolder.mTvEvaluateNum.setText(item.getRating_num());
                // Search rows hide the arrow and take their rank from the item rather than from
                // the position.
                viewHolder.mIvArrow.setVisibility(View.INVISIBLE);
                viewHolder.mTvNum.setText(item.getNum());
            }else {
                final EvaluateRankBean.ResponseBean.RatingListBean item = mIndicatorList.get(position);
                viewHolder.mTvIndicator.setText(item.getCategory_name());
                viewHolder.mTvIndicatorDetail.setText(item.getRating_name());
                viewHolder.mTvEvaluateNum.setText(item.getSum());
                if (type == 2) {
                    viewHolder.mIvArrow.setVisibility(View.INVISIBLE);
                    viewHolder.mTvNum.setText(item.getNum());
                }else {
                    // The rank is position plus one, e.g. the third row shows 3, and it is also
                    // stored in the item through setNum.
                    viewHolder.mTvNum.setText(String.valueOf(position + 1));
                    item.setNum(String.valueOf(position + 1));
                }
            }
            // Indicator rows show the two indicator texts and hide the content line, and the other
            // branch does the reverse; both are set because a recycled holder may come from the
            // other layout after update switches isEvaluateIndicator.
            viewHolder.mTvIndicator.setVisibility(View.VISIBLE);
            viewHolder.mTvIndicatorDetail.setVisibility(View.VISIBLE);
            viewHolder.mTvContent.setVisibility(View.GONE);
        } else {
            // 各班或各单位
            if (type == 0) {
                final EvaluateRankBean.ResponseBean.ClassRatingBean item = mClassList.get(position);
                viewHolder.mTvContent.setText(item.getGrade_class_name());
                viewHolder.mTvEvaluateNum.setText(item.getRating_num());
            } else {
                final EvaluateRankBean.ResponseBean.UnitRatingBean item = mUnitList.get(position);
                viewHolder.mTvContent.setText(item.getUnit_name());
                viewHolder.mTvEvaluateNum.setText(item.getRating_num());
            }
            viewHolder.mTvIndicator.setVisibility(View.GONE);
            viewHolder.mTvIndicatorDetail.setVisibility(View.GONE);
            viewHolder.mTvContent.setVisibility(View.VISIBLE);
            // Class and unit rows are always ranked by position plus one.
            viewHolder.mTvNum.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public int getItemCount() {
        // Must pick the same list as onBindViewHolder for each mode.
        if (isEvaluateIndicator) {
            if (isSearch){
                return mSearchList.size();
            }
            return mIndicatorList.size();
        } else {
            if (type == 0) {
                // 各班级
                return mClassList.size();
            } else {
                return mUnitList.size();
            }
        }
    }

    class EvaluateDetailViewHolder extends ClickableViewHolder {
        @BindView(R.id.tv_num)
        TextView mTvNum;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_evaluate_num)
        TextView mTvEvaluateNum;
        @BindView(R.id.tv_indicator)
        TextView mTvIndicator;
        @BindView(R.id.tv_indicator_detail)
        TextView mTvIndicatorDetail;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;

        public EvaluateDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * isSearch is left as it is, so a search-mode adapter keeps showing the search list after this
     * call while isEvaluateIndicator is true.
     */
    public void update(List<EvaluateRankBean.ResponseBean.RatingListBean> indicatorList, boolean isEvaluateIndicator) {
        this.mIndicatorList = indicatorList;
        this.isEvaluateIndicator = isEvaluateIndicator;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the class list, which is shown only while isEvaluateIndicator is false and
     * type is 0.
     */
    public void update(List<EvaluateRankBean.ResponseBean.ClassRatingBean> classList) {
        this.mClassList = classList;
        notifyDataSetChanged();
    }

    public void update(List<EvaluateRankBean.ResponseBean.UnitRatingBean> unitList, int type) {
        this.mUnitList = unitList;
        this.type = type;
        notifyDataSetChanged();
    }
    /**
     * Shown only when the adapter was built with isSearch and isEvaluateIndicator both true.
     */
    public void updateSearchList(List<SearchBean.ResponseBean.CategoryInfoBean> searchList) {
        this.mSearchList = searchList;
        notifyDataSetChanged();
    }
}
