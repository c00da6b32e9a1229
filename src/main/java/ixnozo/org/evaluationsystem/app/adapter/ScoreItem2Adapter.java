/*
 * Shows a row of score icons for one rating indicator and lets a tap set that indicator's score.
 * Each list entry is one Score icon. Positions below the indicator's current score show the
 * selected image and the rest show the unselected one, either loaded from a URL with Glide or
 * taken from local flower drawables. A tap writes the new score into the indicator, redraws all
 * icons, then passes the tapped position to the optional item callback. update() swaps in another
 * indicator but keeps the same icons.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.bean.Score;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;

public class ScoreItem2Adapter extends BaseAdapter {

    private List<Score> scoreList;
    private LayoutInflater layoutInflater;
    private Context context;
    public int clickPos;
    /**
     * Taps change this indicator in place, so a caller holding the same object sees the new score.
     */
    private Indicator.ResponseBean.PointListBean.CategoryListBean indicator;
    private CallBack<Integer, Indicator.ResponseBean.PointListBean.CategoryListBean> itemCallBack;

    public ScoreItem2Adapter(Context context, Indicator.ResponseBean.PointListBean.CategoryListBean indicator, List<Score> scoreList) {
        this.context = context;
        this.scoreList = scoreList;
        this.indicator = indicator;
        layoutInflater = LayoutInflater.from(context);
    }

    public void update(Indicator.ResponseBean.PointListBean.CategoryListBean indicator) {
        this.indicator = indicator;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the looked-up views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView ivScoreIcon;
        RelativeLayout rlRootLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;
        Score score = scoreList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.score_item_after_class, null);
            holder.rlRootLayout = (RelativeLayout) view.findViewById(R.id.rl_rootLayout);
            holder.ivScoreIcon = (ImageView) view.findViewById(R.id.iv_scoreIcon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The indicator's score counts selected icons from the start. With score 3, positions 0, 1
        // and 2 show as selected and the rest as unselected.
        if (position < indicator.getScore()) {
            String iconUrl = score.getSelectedImage();
            if (StringUtils.isEmpty(iconUrl)) {
                // With no icon URL, isBad 0 picks the good flower and any other value picks the
                // bad one.
                int isBad = score.getIsBad();
                if (isBad == 0) {
                    holder.ivScoreIcon.setImageResource(R.mipmap.flower_on);
                } else {
                    holder.ivScoreIcon.setImageResource(R.mipmap.badflower_on);
                }
            } else {
                // Glide is given the application context. With no context, the icon keeps whatever
                // the recycled view last showed.
                if (context != null) {
                    Glide.with(context.getApplicationContext()).load(iconUrl).dontAnimate().into(holder.ivScoreIcon);
                }
            }
        } else {
            String iconUrl = score.getUnSelectImage();
            if (StringUtils.isEmpty(iconUrl)) {
                int isBad = score.getIsBad();
                if (isBad == 0) {
                    holder.ivScoreIcon.setImageResource(R.mipmap.flower_off);
                } else {
                    holder.ivScoreIcon.setImageResource(R.mipmap.badflower_off);
                }
            } else {
                if (context != null) {
                    Glide.with(context.getApplicationContext()).load(iconUrl).dontAnimate().into(holder.ivScoreIcon);
                }
            }
        }


        // A new listener is set on every getView so that it captures this row's current position.
        holder.ivScoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the last selected icon sets the score to -1, so no position is below it.
                // Any other tap selects every icon up to and including the tapped one, e.g.
                // tapping position 4 sets score 5.
                if (position == indicator.getScore() - 1) {
                    indicator.setScore(-1);
                } else {
                    indicator.setScore(position + 1);
                }
                notifyDataSetChanged();
                // The callback runs after the redraw request and receives the tapped position and
                // the updated indicator.
                if (itemCallBack != null) {
                    itemCallBack.execute(position, indicator);
                }
            }
        });
        return view;
    }

    public void setItemCallBack(CallBack<Integer, Indicator.ResponseBean.PointListBean.CategoryListBean> itemCallBack) {
        this.itemCallBack = itemCallBack;
    }
}
