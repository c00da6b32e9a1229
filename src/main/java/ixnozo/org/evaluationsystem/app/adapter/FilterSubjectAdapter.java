/*
 * Renders either subjects or semesters as selectable rows and marks one position as clicked with a
 * white background. The type set at construction fixes which list is read. clickPos decides the
 * marked row and is the only state setClickPos changes. Each constructor fills one list and leaves
 * the other null, so every read goes through the same type check in getCount, getItem and getView.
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
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;

/**
 * Serves one of two lists, chosen by type: 1 shows subject names from subjectList, any other
 * value shows semester names from mTermInfoList.
 */
public class FilterSubjectAdapter extends BaseAdapter {
    private Context context;
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList;
    /**
     * Row index to mark, compared against position in getView. The mark is positional, so after
     * update swaps in a new list the same index stays marked whatever item now sits there.
     */
    private int clickPos = 0;
    private int type = 1;

    private List<EvaluateFilterBean.ResponseBean.TermInfoBean> mTermInfoList;

    /**
     * type keeps its default of 1, so this adapter reads subjectList, and row 0 is highlighted
     * until setClickPos is called.
     */
    public FilterSubjectAdapter(Context context, List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    /**
     * Used for types other than 1: semester rows come from mTermInfoList, and pos sets the row
     * marked at first. With type 1, every read goes to subjectList instead, which this constructor
     * leaves unset.
     */
    public FilterSubjectAdapter(Context context, List<EvaluateFilterBean.ResponseBean.TermInfoBean> mTermInfoList, int type, int pos){
        this.context = context;
        this.mTermInfoList = mTermInfoList;
        this.type = type;
        this.clickPos = pos;
    }

    /**
     * Only subjectList is replaced, so this changes the display only in type-1 mode. clickPos is
     * kept as it was.
     */
    public void update(List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    public void setClickPos(int pos) {
        clickPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(type == 1){
            return subjectList.size();
        }else {
            return mTermInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (type == 1) {
            return subjectList.get(position);
        } else {
            return mTermInfoList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_indicator_item, null);
            holder.llRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootLayout);
            holder.tvIndicatorName = (TextView) convertView.findViewById(R.id.tv_indicatorName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == 1){
            IndicatorFilterSubject.ResponseBean.SubjectListBean bean = subjectList.get(position);
            holder.tvIndicatorName.setText(bean.getSubjectName());
        }else {
            EvaluateFilterBean.ResponseBean.TermInfoBean bean = mTermInfoList.get(position);
            holder.tvIndicatorName.setText(bean.getSemester_name());
        }

        // The marked row gets a white background with gray text, and every other row gets a gray
        // background with black text. Both branches set both colours because recycled rows keep
        // whatever colours they last had.
        if (position == clickPos) {
            holder.llRootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_gray5));
        } else {
            holder.llRootLayout.setBackgroundColor(context.getResources().getColor(R.color.text_gray6));
            holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvIndicatorName;
        LinearLayout llRootLayout;
    }
}
