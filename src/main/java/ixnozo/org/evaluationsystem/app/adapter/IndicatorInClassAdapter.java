/*
 * Feeds a RecyclerView with indicator categories, one row per entry. Each row shows the optional
 * indicator name, the category name with a fold toggle when it is too wide, and highlight colours
 * if it is the selected row. onBindViewHolder paints a row from its list entry, clickPos and
 * isNfc; setClickPos and update(boolean) change that state and ask the RecyclerView to repaint the
 * affected rows. Whether a long name is folded is read from and written back to each list entry,
 * so the choice persists when rows are recycled.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

public class IndicatorInClassAdapter extends BaseRecyclerViewAdapter {


    /**
     * Chooses the icon set: NFC icons when true, the group6 image otherwise; forced to false in
     * the constructor when ConstantUtils.isNfcEnable is false.
     */
    private boolean isNfc = true;
    /**
     * Position of the highlighted row, or -1 for none.
     */
    private int     clickPos=-1;
    /**
     * Row highlighted before the current one, kept so setClickPos can repaint it back to normal.
     */
    private int     lastClickPos=-1;
    /**
     * Width that every row's indicator text is compared against. Row 0 records it, or the first
     * row measured while it is still 0.
     */
    private int     textViewWidth=0;

    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> mIndicatorList;
    /**
     * Reassigned by each ClassViewHolder constructor, so it holds the binding of the most recently
     * created holder.
     */
    Unbinder unbinder;

    public IndicatorInClassAdapter(RecyclerView recyclerView, List<Indicator.ResponseBean.PointListBean.CategoryListBean> mIndicatorList) {
        super(recyclerView);
        if(!ConstantUtils.isNfcEnable){
            isNfc=false;
        }
        this.mIndicatorList = mIndicatorList;
    }
    /**
     * Replaces the list and repaints every row; clickPos is kept as it was.
     */
    public void update(List<Indicator.ResponseBean.PointListBean.CategoryListBean> mIndicatorList){
        this.mIndicatorList=mIndicatorList;
        notifyDataSetChanged();
    }
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        // With a null root the inflater does not apply layout parameters from the row's root
        // element.
        View view = View.inflate(getContext(), R.layout.indicator_in_class_item, null);
        return new ClassViewHolder(view);
    }

    public class ClassViewHolder extends ClickableViewHolder {
        @BindView(R.id.tv_itemName)      TextView      tvItemName;
        @BindView(R.id.iv_iconType)      ImageView     ivIconType;
        @BindView(R.id.ll_typeLayout)    LinearLayout  llTypeLayout;
        @BindView(R.id.tv_indicator)     TextView      tvIndicator;
        @BindView(R.id.tv_line)          TextView      tvLine;
        @BindView(R.id.ll_indicatorLayout)RelativeLayout llIndicatorLayout;
        @BindView(R.id.rl_rootLayout)    LinearLayout  rlRootLayout;
        @BindView(R.id.tv_dot)           TextView      tvDot;
        @BindView(R.id.tv_foldText)      TextView      tvFoldText;


        ClassViewHolder(View view) {
            super(view);
             unbinder = ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ClassViewHolder viewHolder = (ClassViewHolder) holder;
        final Indicator.ResponseBean.PointListBean.CategoryListBean indicator = mIndicatorList.get(position);
        // Rows with showIndicator set display the indicator name above the category; others hide
        // it with GONE so it takes no space.
        if (indicator.isShowIndicator()) {
            viewHolder.tvItemName.setVisibility(View.VISIBLE);
            viewHolder.tvItemName.setText(indicator.getIndicatorName());
            if (indicator.getIsBad() == 0) { //是否为不良，0：不是
                viewHolder.tvItemName.setTextColor(getContext().getResources().getColor(R.color.text_near_black3));
            } else {
                viewHolder.tvItemName.setTextColor(getContext().getResources().getColor(R.color.text_red));
            }

        } else {
            viewHolder.tvItemName.setVisibility(View.GONE);
        }
        viewHolder.tvIndicator.setText(indicator.getName());
        // Deferred until the view has been laid out, because getWidth returns 0 before then and
        // the comparison below needs the real width.
        viewHolder.tvIndicator.post(new Runnable() {
            @Override
            public void run() {
                TextPaint paint=viewHolder.tvIndicator.getPaint();
                paint.setTextSize(viewHolder.tvIndicator.getTextSize());
                int textWidth = (int) paint.measureText(indicator.getName());
                // Example: row 0 runs first and records a width of 300 px; a later name measuring
                // 420 px exceeds it and shows the fold link, while one measuring 250 px hides it.
                // Every row is compared against that one stored width, not its own.
                if(position==0||textViewWidth==0){
                    textViewWidth=viewHolder.tvIndicator.getWidth();
                }
                if(textWidth>textViewWidth){
                    viewHolder.tvFoldText.setVisibility(View.VISIBLE);
                    // Folded entries show one ellipsized line with the show-all label; unfolded
                    // ones show every line with the collapse label.
                    if(indicator.isFold()) {
                        viewHolder.tvIndicator.setEllipsize(TextUtils.TruncateAt.END);
                        viewHolder.tvIndicator.setSingleLine(true);
                        viewHolder.tvFoldText.setText("显示全部");
                    }
                    else {
                        viewHolder.tvIndicator.setEllipsize(null);
                        viewHolder.tvIndicator.setSingleLine(false);
                        viewHolder.tvFoldText.setText("收起");
                    }
                    // Toggles by reading and flipping the entry's fold flag, so the next bind of
                    // this entry restores the same state.
                    viewHolder.tvFoldText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(indicator.isFold()){
                                viewHolder.tvIndicator.setEllipsize(null);
                                viewHolder.tvIndicator.setSingleLine(false);
                                viewHolder.tvFoldText.setText("收起");
                                indicator.setFold(false);
                            }
                            else {
                                viewHolder.tvIndicator.setEllipsize(TextUtils.TruncateAt.END);
                                viewHolder.tvIndicator.setSingleLine(true);
                                viewHolder.tvFoldText.setText("显示全部");
                                indicator.setFold(true);
                            }
                        }
                    });
                }
                else { //不显示收起字眼
                    viewHolder.tvFoldText.setVisibility(View.GONE);
                }
            }
        });
        // The selected row gets white text, a white line and a visible dot; other rows get the
        // normal colours and an invisible dot that still keeps its space.
        if(position == clickPos) {
            viewHolder.tvIndicator.setTextColor(getContext().getResources().getColor(R.color.white));
            viewHolder.tvFoldText.setTextColor(getContext().getResources().getColor(R.color.white));
            viewHolder.tvLine.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            viewHolder.tvDot.setVisibility(View.VISIBLE);
            // isBad equal to 1 takes precedence over isSubject; entries that are neither get the
            // yellow background.
            if(indicator.getIsBad()==1)  viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.redbg);
            else if(indicator.isSubject()) viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.bluebg);
            else viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.yellowbg);
        }else {
            viewHolder.tvIndicator.setTextColor(getContext().getResources().getColor(R.color.text_near_black3));
            viewHolder.tvFoldText.setTextColor(getContext().getResources().getColor(R.color.text_blue2));
            viewHolder.tvLine.setBackgroundColor(getContext().getResources().getColor(R.color.gray2));
            viewHolder.tvDot.setVisibility(View.INVISIBLE);
            if(indicator.getIsBad()==1)  viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.redlistbg);
            else if(indicator.isSubject()) viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.bluelistbg);
            else viewHolder.llIndicatorLayout.setBackgroundResource(R.drawable.yellowlistbg);
        }
        // In NFC mode only the selected row shows the active NFC icon.
        if(isNfc) {
            if (position == clickPos)
                viewHolder.ivIconType.setImageResource(R.mipmap.nfc_on);
            else
                viewHolder.ivIconType.setImageResource(R.mipmap.nfcicon);
        }else viewHolder.ivIconType.setImageResource(R.mipmap.group6);
    }

    /**
     * Switching mode also clears the selection and repaints every row.
     */
    public void update(boolean isNfcCheck) {
        this.isNfc=isNfcCheck;
        clickPos=-1;
        notifyDataSetChanged();
    }

    /**
     * Redraws the newly clicked row and the previous one (-1 clears the highlight).
     */
    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
        // notifyItemChanged rebinds the row, so onBindViewHolder applies the new highlight.
        notifyItemChanged(clickPos);
        // Example: clicking row 2 and then row 5 repaints row 5 and row 2, leaving lastClickPos at
        // 5.
        if(lastClickPos!=-1) notifyItemChanged(lastClickPos);
        lastClickPos=clickPos;
    }


    @Override
    public int getItemCount() {
        return mIndicatorList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the entry shown in it.
        return position;
    }
}
