/*
 * Supplies list rows that each show one string from filterList. Recycled rows are reused through a
 * ViewHolder stored in the view's tag. update swaps the list and redraws.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;

public class FilterAdapter extends BaseAdapter {
    private Context context;
    private List<String> filterList;
    private LayoutInflater layoutInflater;
    private int clickPos;

    public FilterAdapter(Context context, List<String> filterList) {
        this.context = context;
        this.filterList = filterList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void update(List<String> filterList){
        this.filterList = filterList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Object getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they change meaning when update replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String filterName = filterList.get(position);
        ViewHolder holder;
        // Only a fresh row inflates the layout and finds the TextView; a recycled row takes the
        // holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.filter_item, null);
            holder.tvFilterName = (TextView) convertView.findViewById(R.id.tv_filterName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every call, which overwrites whatever a recycled row showed before.
        holder.tvFilterName.setText(filterName);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvFilterName;

    }
}
