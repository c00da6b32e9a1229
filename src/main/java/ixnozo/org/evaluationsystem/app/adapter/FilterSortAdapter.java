/*
 * Shows a list of sort option strings, one TextView per row, with at most one row coloured as
 * chosen. The chosen position is kept in index. It starts at 0 and is changed through updateItem,
 * which also redraws every row.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;

public class FilterSortAdapter extends BaseAdapter {
    private List<String> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Position of the highlighted row. A value outside 0..size-1 leaves every row gray.
     */
    private int index = 0;

    public FilterSortAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the row's XML layout
            // parameters without attaching it, since the list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_sort, parent, false);

            holder.mTvSort = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvSort.setText(mList.get(position));
        if(index == position){
            holder.mTvSort.setTextColor(mContext.getResources().getColor(R.color.text_blue2));
        }else {
            holder.mTvSort.setTextColor(mContext.getResources().getColor(R.color.text_gray3));
        }
        return convertView;
    }

    public void updateItem(int index){
        this.index = index;
        notifyDataSetChanged();
    }


    class ViewHolder{
        private TextView mTvSort;
    }
}
