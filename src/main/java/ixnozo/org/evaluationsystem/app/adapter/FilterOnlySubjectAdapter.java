/*
 * Fills a list of subject rows from subject beans, showing each subject's name and colouring one
 * row as selected. The selected row is the one whose grade id and subject id both equal the pair
 * given to the constructor. That pair never changes afterwards, while update can swap the whole
 * list and redraw. getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;

public class FilterOnlySubjectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList;
    private String gradeId;
    private String subjectId = "";

    public FilterOnlySubjectAdapter(Context context, List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList, String gradeId, String subjectId) {
        this.context = context;
        this.subjectList = subjectList;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list reference rather than copying it. The stored grade and subject ids stay as
     * they were, so the highlight goes to whichever new row carries that same pair.
     */
    public void update(List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return subjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled convertView already carries its ViewHolder in its tag, so the findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.filter_indicator_right_item, null);

            holder.llRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootLayout);
            holder.tvIndicatorName = (TextView) convertView.findViewById(R.id.tv_indicatorName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndicatorFilterSubject.ResponseBean.SubjectListBean bean = subjectList.get(position);
        holder.tvIndicatorName.setText(bean.getSubjectName());
        // Both ids must match, so a row with the right subject id under another grade stays gray.
        // Both branches set a colour because recycled rows would otherwise keep an earlier
        // highlight.
        if(bean.getGradeId().equals(gradeId) && bean.getSubjectId().equals(subjectId)){
            holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_blue2));
        }else {
            holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_gray5));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvIndicatorName;
        LinearLayout llRootLayout;
    }
}
