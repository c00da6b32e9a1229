/*
 * Feeds a list widget with class names, one row per class member entry, and colours the row at
 * clickPos blue and every other row gray. The caller swaps the data through update and moves the
 * highlight through updateClick. Both methods trigger a redraw. getView reads clickPos on each
 * bind, so recycled rows pick up the new colour.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;

public class ClassAdapter extends BaseAdapter {
    private List<ClassBean.ResponseBean.ClassMemberBean> classList;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Index of the highlighted row; it is not range-checked, so a value outside 0..size-1 leaves
     * every row gray.
     */
    private int clickPos = 0;

    public ClassAdapter(Context context, List<ClassBean.ResponseBean.ClassMemberBean> classList, int clickPos) {
        this.context = context;
        this.classList = classList;
        this.clickPos = clickPos;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void update(List<ClassBean.ResponseBean.ClassMemberBean> classList){
        this.classList = classList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row index, so they change meaning when update replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassBean.ResponseBean.ClassMemberBean classMem = classList.get(position);
        ViewHolder holder;
        // Only a fresh row inflates the layout and caches its views in a ViewHolder tag; a
        // recycled row takes the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.class_item, null);
            holder.rlClassLayout = (RelativeLayout) convertView.findViewById(R.id.rl_classLayout);
            holder.ivChooseIcon = (ImageView) convertView.findViewById(R.id.iv_chooseIcon);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tv_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvClass.setText(classMem.getClassName());
        // Both branches set the colour because a recycled view keeps the colour of the row it
        // showed last.
        if(clickPos == position) {
            holder.tvClass.setTextColor(context.getResources().getColor(R.color.text_blue2));
        }else{
            holder.tvClass.setTextColor(context.getResources().getColor(R.color.text_gray3));
        }
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout rlClassLayout;
        ImageView ivChooseIcon;
        TextView tvClass;
    }

    public void updateClick(int position){
        clickPos = position;
        notifyDataSetChanged();
    }

}
