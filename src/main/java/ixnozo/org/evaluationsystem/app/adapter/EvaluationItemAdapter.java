/*
 * Shows one RecyclerView row per category item of an indicator. Each row has an optional indicator
 * heading, a name that folds to one line when it is too long, a background colour by kind, and a
 * grid of score choices. onBindViewHolder fills the row, then posts a runnable. After layout, the
 * runnable compares the measured name width with the shared textViewWidth to decide whether the
 * fold arrow and its toggle appear. The fold state lives in the item through isFold and setFold,
 * so it survives recycling. Score picks in the grid are passed to scoreCallBack as the row
 * position and the item's new score.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;

public class EvaluationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> indicatorList;
    private Context context;
    /**
     * Receives the row position and the new score; while it is null, score changes are not passed
     * on.
     */
    private CallBack<Integer, Integer> scoreCallBack;
    Unbinder unbinder;
    public EvaluationItemAdapter(Context context, List<Indicator.ResponseBean.PointListBean.CategoryListBean> indicatorList) {
        this.context = context;
        this.indicatorList = indicatorList;
    }


    public void update(List<Indicator.ResponseBean.PointListBean.CategoryListBean> indicatorList) {
        this.indicatorList = indicatorList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.evaluation_item, null);
        return new EvaluationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final EvaluationViewHolder viewHolder = (EvaluationViewHolder) holder;
        final Indicator.ResponseBean.PointListBean.CategoryListBean indicator = indicatorList.get(position);
        // Only rows flagged to show the indicator get the heading; the GONE branch is needed
        // because holders are recycled.
        if (indicator.isShowIndicator()) {
            viewHolder.tvIndicatorName.setVisibility(View.VISIBLE);
            viewHolder.tvIndicatorName.setText(indicator.getIndicatorName());
            // isBad 0 draws the heading near-black, and any other value draws it red.
            if (indicator.getIsBad() == 0) {
                viewHolder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_near_black3));
            } else {
                viewHolder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_red));
            }
        } else {
            viewHolder.tvIndicatorName.setVisibility(View.GONE);
        }
        viewHolder.tvItemName.setText(indicator.getName());
        // The paint gets the view's current text size before measuring, so nameWidth is the name's
        // single-line width in pixels.
        final TextPaint paint = viewHolder.tvItemName.getPaint();
        paint.setTextSize(viewHolder.tvItemName.getTextSize());
        final int nameWidth = (int) paint.measureText(indicator.getName());
        // Posting defers the check until the TextView has been laid out, since getWidth returns 0
        // before that.
        viewHolder.tvItemName.post(new Runnable() {
            @Override
            public void run() {
                //计算指标文字的长度，大于 textViewWidth 让显示文字的 TextView 折叠显示
                if (position == 0 || textViewWidth == 0) {
                    // All rows are as wide, so the width is taken from row 0, or from the first
                    // row measured when row 0 is not shown, and reused by every row.
                    textViewWidth = viewHolder.tvItemName.getWidth();
                }
                // Only names wider than the view get the arrow and the toggle, e.g. 400px of text
                // in a 300px view; the item's stored fold state decides the initial look.
                if (nameWidth > textViewWidth) {
                    viewHolder.ivArrow.setVisibility(View.VISIBLE);
                    if (indicator.isFold()) {
                        viewHolder.tvItemName.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.tvItemName.setSingleLine(true);

                        viewHolder.ivArrow.setImageResource(R.mipmap.down_arrow);
                    } else {
                        viewHolder.tvItemName.setEllipsize(null);
                        viewHolder.tvItemName.setSingleLine(false);

                        viewHolder.ivArrow.setImageResource(R.mipmap.up_arrow);
                    }
                    viewHolder.rlNameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click flips both the view and the stored flag, so a later rebind
                            // of this item restores the same state.
                            if (indicator.isFold()) {
                                viewHolder.tvItemName.setEllipsize(null);
                                viewHolder.tvItemName.setSingleLine(false);

                                viewHolder.ivArrow.setImageResource(R.mipmap.up_arrow);
                                indicator.setFold(false);
                            } else {
                                viewHolder.tvItemName.setEllipsize(TextUtils.TruncateAt.END);
                                viewHolder.tvItemName.setSingleLine(true);

                                viewHolder.ivArrow.setImageResource(R.mipmap.down_arrow);
                                indicator.setFold(true);
                            }
                        }
                    });
                } else {
                    viewHolder.ivArrow.setVisibility(View.GONE);
                    // Drops the fold toggle a recycled holder may keep from a longer name.
                    viewHolder.rlNameLayout.setOnClickListener(null);
                }
            }
        });

        // isBad 1 wins over the subject flag: the row is red; otherwise it is blue for subjects
        // and yellow for the rest.
        if (indicator.getIsBad() == 1) {
            viewHolder.llLayout.setBackgroundResource(R.drawable.redlistbg);
        } else {
            if (indicator.isSubject()) {
                viewHolder.llLayout.setBackgroundResource(R.drawable.bluelistbg);
            } else {
                viewHolder.llLayout.setBackgroundResource(R.drawable.yellowlistbg);
            }
        }


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.gvScore.getLayoutParams();
        // The score grid takes half the window width, e.g. 540px on a 1080px-wide window.
        layoutParams.width = DeviceUtils.getWindowWidth(context) / 2;
        viewHolder.gvScore.setLayoutParams(layoutParams);
        viewHolder.gvScore.setClickable(true);
        viewHolder.gvScore.setFocusable(true);
        // A new grid adapter is created on every bind, from this item and its point list.
        ScoreItem2Adapter scoreItemAdapter = new ScoreItem2Adapter(context, indicator, indicator.getPointList());
        viewHolder.gvScore.setAdapter(scoreItemAdapter);
        scoreItemAdapter.setItemCallBack(new CallBack<Integer, Indicator.ResponseBean.PointListBean.CategoryListBean>() {
            @Override
            public void execute(Integer iconPosition,Indicator.ResponseBean.PointListBean.CategoryListBean changedIndicator) {
                if (scoreCallBack != null) {
                    // position is the row this bind was made for, and the score is read from the
                    // indicator that the grid adapter passes back.
                    scoreCallBack.execute(position, changedIndicator.getScore());
                }
            }
        });

    }
    /**
     * Shared by all rows; set from row 0, or from the first row measured while it is still 0.
     */
    private int textViewWidth = 0;

    /**
     * Holds the seven row views, which ButterKnife.bind fills when the holder is constructed.
     */
    public class EvaluationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_itemName)
        TextView tvItemName;
        @BindView(R.id.tv_indicatorName)
        TextView tvIndicatorName;
        @BindView(R.id.ll_layout)
        LinearLayout llLayout;
        @BindView(R.id.rl_rootLayout)
        RelativeLayout rlRootLayout;
        @BindView(R.id.gv_score)
        GridView gvScore;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.rl_nameLayout)
        RelativeLayout rlNameLayout;

        EvaluationViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return indicatorList.size();
    }

    /**
     * Replaces any earlier listener; rows that are already bound read this field at click time, so
     * they use the new one too.
     */
    public void setScoreCallBack(CallBack<Integer, Integer> scoreCallBack) {
        this.scoreCallBack = scoreCallBack;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
