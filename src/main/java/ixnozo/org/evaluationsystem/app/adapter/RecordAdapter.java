/*
 * Shows a list of rating records in a RecyclerView, one inflated record_item row per entry.
 * onCreateViewHolder inflates a row and binds its views through RecordViewHolder. onBindViewHolder
 * fills the row from the record at that position: it colours the score, picks an image from a URL
 * or from the score, chooses a tag icon, and shows a date header only where the date differs from
 * the previous record. update() swaps in a whole new list and redraws every row, and the row count
 * and ids come from that list.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Record;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;

public class RecordAdapter extends BaseRecyclerViewAdapter {
    /**
     * Must not be null, because getItemCount and onBindViewHolder read it directly. The adapter
     * keeps the caller's list reference, not a copy.
     */
    private List<Record.ResponseBean.RatingListBean> recordList;
    /**
     * Shared by all rows: each new RecordViewHolder overwrites it, so it only holds the binder of
     * the last holder created.
     */
    Unbinder unbinder;

    public RecordAdapter(RecyclerView recyclerView, List<Record.ResponseBean.RatingListBean> recordList) {

        super(recyclerView);
        this.recordList = recordList;
    }

    /**
     * Replaces the list reference and redraws all rows, with no per-item change notices.
     */
    public void update(List<Record.ResponseBean.RatingListBean> recordList) {
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context goes to bindContext before getContext() is used here to inflate,
        // and later to load colours and images.
        bindContext(parent.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.record_item, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        final Record.ResponseBean.RatingListBean ratingListBean = recordList.get(position);
        // Stretches the indicator text to the full window width on every bind.
        viewHolder.tvIndicator.setWidth(DeviceUtils.getWindowWidth(getContext()));
        viewHolder.tvIndicator.setText(ratingListBean.getIndicator());
        viewHolder.tvStudentName.setText(ratingListBean.getStudentName());
        // Puts a leading space and a fixed label before the time, e.g. time "10:30" becomes "
        // 于10:30".
        viewHolder.tvTime.setText(String.format(" 于%s", ratingListBean.getTime()));
        viewHolder.tvIndicatorName.setText(ratingListBean.getIndicatorName());
        String score = ratingListBean.getScore();
        viewHolder.tvScore.setText(score);

        int scoreValue;
        // The score string must be an integer, optionally with a leading plus sign. "+3" is cut to
        // "3" and gives 3, while "-2" parses directly to -2.
        if (score.contains("+")) {
            scoreValue = Integer.valueOf(score.substring(1, score.length()));
        } else {
            scoreValue = Integer.valueOf(score);
        }

        // Only positive scores get blue text and background; zero and negative scores get red.
        if (scoreValue > 0) {
            viewHolder.tvScore.setTextColor(getContext().getResources().getColor(R.color.text_blue2));
            viewHolder.tvScore.setBackgroundResource(R.mipmap.onlyblue);
        } else {
            viewHolder.tvScore.setTextColor(getContext().getResources().getColor(R.color.text_red));
            viewHolder.tvScore.setBackgroundResource(R.mipmap.onlyred);
        }
        String imgUrl = ratingListBean.getImage();
        // With no image URL, the icon comes from the score. Scores 1 to 4 and -1 to -4 each map to
        // a local flower drawable. Any other score shows no icon. A load still pending for the
        // row's previous record is cancelled first.
        if (StringUtils.isEmpty(imgUrl)) {
            Glide.clear(viewHolder.ivImage);
            switch (scoreValue) {
                case 4:
                    viewHolder.ivImage.setImageResource(R.mipmap.flower_on);
                    break;
                case 3:
                    viewHolder.ivImage.setImageResource(R.mipmap.flower2);
                    break;
                case 2:
                    viewHolder.ivImage.setImageResource(R.mipmap.flower3);
                    break;
                case 1:
                    viewHolder.ivImage.setImageResource(R.mipmap.flower4);
                    break;
                case -1:
                    viewHolder.ivImage.setImageResource(R.mipmap.badflower_on);
                    break;
                case -2:
                    viewHolder.ivImage.setImageResource(R.mipmap.badflower2);
                    break;
                case -3:
                    viewHolder.ivImage.setImageResource(R.mipmap.badflower3);
                    break;
                case -4:
                    viewHolder.ivImage.setImageResource(R.mipmap.badflower4);
                    break;
                default:
                    viewHolder.ivImage.setImageDrawable(null);
                    break;
            }
        } else {
            Glide.with(getContext()).load(imgUrl).into(viewHolder.ivImage);
        }

        // Type 1 gets the subject tag icon; every other type gets the moral one.
        if (ratingListBean.getType() == 1) {
            viewHolder.ivTag.setImageResource(R.mipmap.subject);
        } else {
            viewHolder.ivTag.setImageResource(R.mipmap.moral);
        }
        // The first row always shows its date and gets a 3dp top margin, the others the layout's
        // 10dp. The margin is applied to the existing layout params in place.
        ((LinearLayout.LayoutParams) viewHolder.tvDate.getLayoutParams()).topMargin =
                DeviceUtils.dp2px(getContext(), 10);
        // Because position 0 is checked first, position - 1 is at least 0 in the branches below,
        // even for a one-item list.
        if (position == 0) {
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(ratingListBean.getDate());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvDate.getLayoutParams();
            params.setMargins(0, DeviceUtils.dp2px(getContext(), 3), 0, 0);
        } else if (position == recordList.size() - 1) {
            if (!ratingListBean.getDate().equals(recordList.get(position - 1).getDate())) {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setText(ratingListBean.getDate());
            } else {
                viewHolder.tvDate.setVisibility(View.GONE);
            }
        } else {
            if (!ratingListBean.getDate().equals(recordList.get(position - 1).getDate())) {
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setText(ratingListBean.getDate());
            } else {
                viewHolder.tvDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so when the list changes an id follows the slot, not the record.
        return position;
    }


    /**
     * Holds the views of one record row, filled in by ButterKnife when the holder is created.
     */
    public class RecordViewHolder extends ClickableViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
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
        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.ll_layout)
        LinearLayout llLayout;

        RecordViewHolder(View view) {
            super(view);
            // Stores the binder in the adapter-wide field, replacing the one from any earlier
            // holder.
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
