/*
 * Shows groups as cards in a RecyclerView, with one extra card after the last group that offers to
 * create a group. getItemCount reports one more than the group count, and onBindViewHolder treats
 * the position equal to that count as the create card. The list and the count therefore stay in
 * step through update. Each bind sizes the card from the window width, then loads the group
 * portrait with Glide or falls back to a default icon.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;

public class GroupChooseStudentAdapter extends BaseRecyclerViewAdapter {

    private List<Group.ResponseBean.GroupBean> mGroupList;
    /**
     * Every GroupViewHolder constructor overwrites this field, so it holds only the binding of the
     * holder created most recently.
     */
    Unbinder unbinder;

    public GroupChooseStudentAdapter(RecyclerView recyclerView, List<Group.ResponseBean.GroupBean> list) {
        super(recyclerView);
        mGroupList = list;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        View view = View.inflate(getContext(), R.layout.group_student_item, null);
        return new GroupViewHolder(view);
    }

    public void update(List<Group.ResponseBean.GroupBean> list) {
        mGroupList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GroupViewHolder groupHolder = (GroupViewHolder) holder;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) groupHolder.llGroupInfo.getLayoutParams();
        // Card width is half the window width minus 20, and height is five eighths of the width
        // plus 10, using integer division. For a window width of 1080: width = 540 - 20 = 520, and
        // height = 520 * 5 / 8 + 10 = 335.
        layoutParams.width = DeviceUtils.getWindowWidth(getContext()) / 2 - 20;
        layoutParams.height = (layoutParams.width * 5 / 8) + 10;
        groupHolder.llGroupInfo.setLayoutParams(layoutParams);

        // A portrait load still pending from the holder's previous group must not land here.
        Glide.clear(groupHolder.ivGroupAvatar);
        // The last position, one past the group list, is the create card, which hides the member
        // count. Group rows set the count back to VISIBLE because holders are reused.
        if (position == mGroupList.size()) {
            groupHolder.ivGroupAvatar.setImageResource(R.mipmap.addicon);
            groupHolder.tvGroupName.setText(R.string.create_group);
            groupHolder.tvMember.setVisibility(View.GONE);
        } else {
            Group.ResponseBean.GroupBean bean = mGroupList.get(position);
            groupHolder.tvGroupName.setText(bean.getName());
            groupHolder.tvMember.setVisibility(View.VISIBLE);
            groupHolder.tvMember.setText(String.format("成员：%s人", bean.getMemberNum()));
            if (StringUtils.isNotEmpty(bean.getPortrait())) {
                // Glide gets the application context, so the request is not tied to a single
                // screen's lifecycle.
                if (getContext() != null) {
                    Glide.with(getContext().getApplicationContext())
                            .load(bean.getPortrait())
                            .into(groupHolder.ivGroupAvatar);
                }
            } else {
                groupHolder.ivGroupAvatar.setImageResource(R.mipmap.defaulticon);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One slot beyond the groups is the create card, so an empty list still gives a count of
        // 1.
        return mGroupList.size() + 1;
    }

    public class GroupViewHolder extends ClickableViewHolder {

        @BindView(R.id.root_layout)
        FrameLayout rootLayout;
        @BindView(R.id.tv_groupName)
        TextView tvGroupName;
        @BindView(R.id.tv_member)
        TextView tvMember;
        @BindView(R.id.ll_groupInfo)
        LinearLayout llGroupInfo;
        @BindView(R.id.iv_groupAvatar)
        CircleImageView ivGroupAvatar;

        GroupViewHolder(View itemView) {
            super(itemView);
            unbinder = ButterKnife.bind(this, itemView);
        }
    }
}
