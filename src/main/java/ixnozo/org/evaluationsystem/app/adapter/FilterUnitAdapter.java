/*
 * Renders unit names or subject names as rows and colours the chosen one blue. With type 1, set by
 * the unit constructor, rows come from unitList, and a row is chosen when its unit id equals
 * unitId. With any other type, rows come from mSubjectList. A row is then chosen only when its
 * subject id equals mSubjectId and the shared static ConstantUtils.filterLeftIndex equals this
 * adapter's leftIndex. The four-argument update can switch the mode and every highlight input at
 * once, while updateItem moves only the subject highlight.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

/**
 * Two modes chosen by type: 1 lists units from unitList, highlighted by unitId; any other
 * value lists subjects from mSubjectList, highlighted by subject id.
 */
public class FilterUnitAdapter extends BaseAdapter {
    private Context context;
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean> unitList;
    private List<EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean> mSubjectList = new ArrayList<>();
    private String unitId = "";
    private int type = 1;
    /**
     * Compared with ConstantUtils.filterLeftIndex on every bind. For example, with leftIndex 2 and
     * filterLeftIndex 0, no subject row turns blue even if its id matches mSubjectId.
     */
    private int leftIndex = 0;
    private String mSubjectId;

    public FilterUnitAdapter(Context context, List<EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean> mSubjectList, int type , String mSubjectId, int leftIndex){
        this.context = context;
        this.mSubjectList = mSubjectList;
        this.type = type;
        this.mSubjectId = mSubjectId;
        this.leftIndex = leftIndex;
    }

    /**
     * Unit mode: type keeps its default of 1. unitId selects the blue row, and update(List) never
     * changes it.
     */
    public FilterUnitAdapter(Context context, List<IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean> unitList, String unitId) {
        this.context = context;
        this.unitList = unitList;
        this.unitId = unitId;
    }

    public void update(List<IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean> unitList) {
        this.unitList = unitList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the subject list reference and the highlight inputs together, then redraws. Passing
     * type 1 here switches reads back to unitList.
     */
    public void update(List<EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean> mSubjectList, int type, String mSubjectId, int leftIndex) {
        this.mSubjectList = mSubjectList;
        this.type = type;
        this.mSubjectId = mSubjectId;
        this.leftIndex = leftIndex;
        notifyDataSetChanged();
    }

    public void updateItem(String mSubjectId){
        this.mSubjectId = mSubjectId;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(type == 1){
            return unitList.size();
        }else {
            return mSubjectList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return unitList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_indicator_right_item, null);

            holder.llRootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootLayout);
            holder.tvIndicatorName = (TextView) convertView.findViewById(R.id.tv_indicatorName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets a colour for both outcomes, so recycled rows drop an earlier highlight.
        if (type == 1){
            IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean bean = unitList.get(position);
            holder.tvIndicatorName.setText(bean.getUnitName());
            if(bean.getUnitId().equals(unitId)){
                holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_blue4));
            }else {
                holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_gray5));
            }
        }else {
            EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean bean = mSubjectList.get(position);
            holder.tvIndicatorName.setText(bean.getSubject_name());
            // filterLeftIndex is read at bind time, so a change to it shows only after the next
            // notifyDataSetChanged, such as one from updateItem or update.
            if(bean.getSubject_id().equals(mSubjectId) && ConstantUtils.filterLeftIndex == leftIndex){
                holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_blue4));
            }else {
                holder.tvIndicatorName.setTextColor(context.getResources().getColor(R.color.text_gray5));
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tvIndicatorName;
        LinearLayout llRootLayout;
    }
}
