package ixnozo.org.evaluationsystem.app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.Student;

/**
 * Grid of students. The type picks what a cell shows; the callers handle the taps:
 * 0 multi choose: row 0 is the blank "select all" bean, every row shows a check mark while chosen;
 * 1 single choose: row 0 is the blank "whole class" bean;
 * 3 members of a group being created or edited: each cell shows a remove mark;
 * 4 members in the group edit dialog: check mark while chosen;
 * 5 students rated with one indicator: name and points.
 * In type 3, and in type 0 with showGroup, a student who is already in groups gets a marker that
 * hands his groups to OnDialogClickListener.
 */
public class MultiChooseStudentAdapter extends BaseRecyclerViewAdapter {
    private static final int TYPE_MULTI = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_GROUP_MEMBER = 3;
    private static final int TYPE_GROUP_EDIT = 4;
    private static final int TYPE_INDICATOR = 5;

    private static final int COLOR_HEAD = 0xFF3A8EE6;
    private static final int COLOR_CHECKED = 0xFF2FC25B;
    private static final int COLOR_DELETE = 0xFFF5544D;

    private List<Student.ResponseBean.StudentMemberBean> mStudentList;
    private int mType;
    private boolean mShowGroup;
    private OnDialogClickListener mOnDialogClickListener;

    public MultiChooseStudentAdapter(RecyclerView recyclerView, List<Student.ResponseBean.StudentMemberBean> list, int type) {
        this(recyclerView, list, type, false);
    }

    /**
     * showGroup marks, in type 0, the students who already belong to groups.
     */
    public MultiChooseStudentAdapter(RecyclerView recyclerView, List<Student.ResponseBean.StudentMemberBean> list, int type, boolean showGroup) {
        super(recyclerView);
        mStudentList = list;
        mType = type;
        mShowGroup = showGroup;
    }

    public void update(List<Student.ResponseBean.StudentMemberBean> list) {
        mStudentList = list;
        notifyDataSetChanged();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mOnDialogClickListener = listener;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_multi_choose_student, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StudentViewHolder studentHolder = (StudentViewHolder) holder;
        final Student.ResponseBean.StudentMemberBean bean = mStudentList.get(position);

        // Every view is set on each bind, because holders are recycled across types of rows.
        boolean isHead = position == 0 && (mType == TYPE_MULTI || mType == TYPE_SINGLE);
        if (isHead) {
            Glide.clear(studentHolder.civAvatar);
            studentHolder.civAvatar.setVisibility(View.INVISIBLE);
            studentHolder.tvHead.setVisibility(View.VISIBLE);
            studentHolder.tvName.setText(mType == TYPE_MULTI ? "全选" : "全班");
        } else {
            studentHolder.civAvatar.setVisibility(View.VISIBLE);
            studentHolder.tvHead.setVisibility(View.GONE);
            studentHolder.tvName.setText(bean.getStudentName());
            loadAvatar(studentHolder.civAvatar, bean.getPortrait());
        }

        boolean showChecked = (mType == TYPE_MULTI || mType == TYPE_GROUP_EDIT) && bean.isChosen();
        studentHolder.tvChecked.setVisibility(showChecked ? View.VISIBLE : View.GONE);
        studentHolder.tvDelete.setVisibility(mType == TYPE_GROUP_MEMBER ? View.VISIBLE : View.GONE);

        if (mType == TYPE_INDICATOR) {
            studentHolder.tvPoint.setVisibility(View.VISIBLE);
            studentHolder.tvPoint.setText(String.format("%s点", bean.getPoint()));
        } else {
            studentHolder.tvPoint.setVisibility(View.GONE);
        }

        final List<Group.ResponseBean.GroupBean> groups = bean.getGroupList();
        boolean groupMode = mType == TYPE_GROUP_MEMBER || (mType == TYPE_MULTI && mShowGroup);
        if (!isHead && groupMode && groups != null && groups.size() > 0) {
            studentHolder.tvGroup.setVisibility(View.VISIBLE);
            studentHolder.tvGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onShowGroupInfoDialog(groups, bean.getStudentName());
                    }
                }
            });
        } else {
            studentHolder.tvGroup.setVisibility(View.GONE);
            studentHolder.tvGroup.setOnClickListener(null);
        }
    }

    private void loadAvatar(CircleImageView imageView, String portrait) {
        // A pending load for the holder's previous row must not land on this row.
        Glide.clear(imageView);
        if (!TextUtils.isEmpty(portrait) && getContext() != null) {
            Glide.with(getContext().getApplicationContext())
                    .load(portrait)
                    .placeholder(R.mipmap.defaulticon)
                    .dontAnimate()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.defaulticon);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mStudentList.size();
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public class StudentViewHolder extends ClickableViewHolder {
        CircleImageView civAvatar;
        TextView tvHead;
        TextView tvChecked;
        TextView tvDelete;
        TextView tvName;
        TextView tvPoint;
        TextView tvGroup;

        StudentViewHolder(View itemView) {
            super(itemView);
            civAvatar = (CircleImageView) itemView.findViewById(R.id.civ_multiChooseAvatar);
            tvHead = (TextView) itemView.findViewById(R.id.tv_multiChooseHead);
            tvChecked = (TextView) itemView.findViewById(R.id.tv_multiChooseChecked);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_multiChooseDelete);
            tvName = (TextView) itemView.findViewById(R.id.tv_multiChooseName);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_multiChoosePoint);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_multiChooseGroup);
            tvHead.setBackground(circle(COLOR_HEAD));
            tvChecked.setBackground(circle(COLOR_CHECKED));
            tvDelete.setBackground(circle(COLOR_DELETE));
        }
    }

    /**
     * Called when the group marker of a student is tapped, with the student's groups and name.
     */
    public interface OnDialogClickListener {
        void onShowGroupInfoDialog(List<Group.ResponseBean.GroupBean> groups, String studentName);
    }
}
