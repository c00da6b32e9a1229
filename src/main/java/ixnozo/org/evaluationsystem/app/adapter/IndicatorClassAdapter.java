/*
 * Lists class rating entries in a RecyclerView, each row showing the class name and its rating.
 * update swaps in a new list reference and redraws. getItemCount and onBindViewHolder both read
 * that same list, so the count matches the rows bound.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.IndicatorClassBean;

public class IndicatorClassAdapter extends BaseRecyclerViewAdapter {

    private List<IndicatorClassBean.ResponseBean.ClassRatingBean> mClassList = new ArrayList<>();

    public IndicatorClassAdapter(RecyclerView recyclerView, List<IndicatorClassBean.ResponseBean.ClassRatingBean> list) {
        super(recyclerView);
        mClassList = list;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        // Inflating with parent and attachToRoot false applies the row's XML layout parameters and
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_indicator_class, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Runs the base adapter's binding before the row text is filled in.
        super.onBindViewHolder(holder, position);
        ClassViewHolder classHolder = (ClassViewHolder) holder;
        IndicatorClassBean.ResponseBean.ClassRatingBean bean = mClassList.get(position);
        classHolder.mTvClassName.setText(bean.getGrade_class_name());
        classHolder.mTvScore.setText(bean.getRating_num());

    }

    @Override
    public int getItemCount() {
        return mClassList.size();
    }

    public void update(List<IndicatorClassBean.ResponseBean.ClassRatingBean> list) {
        mClassList = list;
        notifyDataSetChanged();
    }

    class ClassViewHolder extends ClickableViewHolder {
        @BindView(R.id.tv_class_name)
        TextView mTvClassName;
        @BindView(R.id.tv_score)
        TextView mTvScore;

        public ClassViewHolder(View itemView) {
            super(itemView);
            // Fills the two @BindView fields from itemView. The returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
