/*
 * Shows a group's name and members in a dialog where members can be ticked or unticked, and
 * forwards evaluate, edit or delete actions for that group to a listener. init marks every member
 * chosen and collects their ids into idList. Each tap on a grid item flips that member's flag and
 * adds or removes its id, so idList tracks the ticked members. Evaluate passes the group and
 * idList, edit passes the group and closes, and delete first asks for confirmation through a
 * CommonDialog.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.MultiChooseStudentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;

public class GroupEditDialog extends Dialog {
    @BindView(R.id.tv_deleteGroup)
    TextView tvDeleteGroup;
    @BindView(R.id.tv_editGroup)
    TextView tvEditGroup;
    @BindView(R.id.tv_evaluateGroup)
    TextView tvEvaluateGroup;
    @BindView(R.id.rl_editLayout)
    RelativeLayout rlEditLayout;
    @BindView(R.id.rl_closeLayout)
    RelativeLayout rlCloseLayout;
    @BindView(R.id.ll_btnLayout)
    LinearLayout llBtnLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rl_titleLayout)
    FrameLayout rlTitleLayout;
    @BindView(R.id.tv_groupName)
    TextView tvGroupName;

    Unbinder unbinder;

    private Context mContext;
    private OnDialogClickListener mOnDialogClickListener = null;

    private Group.ResponseBean.GroupBean group;
    /**
     * Starts as an empty list but is replaced in init by the list returned from
     * group.getStudentList(). The dialog then marks that list's items chosen or not.
     */
    private List<Student.ResponseBean.StudentMemberBean> mStudentList = new ArrayList<>();
    /**
     * Student ids of the currently chosen members, in the order they were chosen. Duplicate
     * members would add the same id twice, and remove drops only one copy.
     */
    private List<String> idList = new ArrayList<>();

    public GroupEditDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
        initListener();
    }

    /**
     * group must be supplied, because init reads its name and students right away.
     */
    public GroupEditDialog(Context context, int themeResId, Group.ResponseBean.GroupBean group) {
        super(context, themeResId);
        this.mContext = context;
        this.group = group;
        init();
        initListener();
    }

    public void setOnDialogListener(OnDialogClickListener onDialogListener) {
        this.mOnDialogClickListener = onDialogListener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_edit_dialog, null);
        setContentView(view);
        unbinder = ButterKnife.bind(this, view);
        tvGroupName.setText(group.getName());
        mStudentList = group.getStudentList();
        // Every member starts chosen, so evaluating without any taps targets the whole group. An
        // empty group leaves idList empty.
        for (int i = 0; i < mStudentList.size(); i++) {
            Student.ResponseBean.StudentMemberBean studentMemberBean = mStudentList.get(i);
            studentMemberBean.setChosen(true);
            idList.add(studentMemberBean.getStudentId());
        }
        // Members are laid out three per row in a vertical grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        MultiChooseStudentAdapter multiChooseStudentAdapter = new MultiChooseStudentAdapter(mRecyclerView, mStudentList, 4);
        mRecyclerView.setAdapter(multiChooseStudentAdapter);
        // Both pull-to-refresh and load-more are switched off, so the layout only hosts the list.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadmore(false);
        multiChooseStudentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // position indexes mStudentList, the same list given to the adapter, so the
                // toggled bean is the one shown at that row. notifyItemChanged then redraws only
                // that item.
                Student.ResponseBean.StudentMemberBean studentMemberBean = mStudentList.get(position);
                if (studentMemberBean.isChosen()) {//已选中
                    studentMemberBean.setChosen(false);//标记为未选中
                    idList.remove(studentMemberBean.getStudentId());//移除该学生id
                } else {//未选中
                    studentMemberBean.setChosen(true);//标记为已选中
                    idList.add(studentMemberBean.getStudentId());//添加该学生id
                }
                multiChooseStudentAdapter.notifyItemChanged(position);
            }
        });
    }

    private void initListener() {
        tvDeleteGroup.setOnClickListener(mOnClickListener);
        tvEvaluateGroup.setOnClickListener(mOnClickListener);
        rlEditLayout.setOnClickListener(mOnClickListener);
        rlCloseLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * As a field initialiser it is already set when the constructor body calls initListener, even
     * though it is declared below that method.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_closeLayout://关闭
                    dismiss();
                    break;
                case R.id.rl_editLayout://编辑
                    // The dialog is dismissed only when a listener is set; without one, the edit
                    // tap does nothing.
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.toEdit(group);
                        dismiss();
                    }
                    break;
                case R.id.tv_deleteGroup://删除组
                    deleteDialog();
                    break;
                case R.id.tv_evaluateGroup://评价组
                    // With no member ticked, a toast asks for a selection and nothing is sent.
                    // Otherwise the live idList is passed, so later taps in this still-open dialog
                    // change the list the listener received.
                    if (idList != null && idList.size() == 0) {
                        Toast.makeText(mContext, "请选择评价的学生", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mOnDialogClickListener != null) {
                            mOnDialogClickListener.toEvaluate(group, idList);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 删除组弹出框
     */
    private void deleteDialog() {
        // mContext must be an Activity because of the cast passed to DialogUtils; any other
        // Context throws ClassCastException here.
        CommonDialog commonDialog = new CommonDialog(mContext, R.style.generalDialogStyle);
        DialogUtils.setDialogParam((Activity) mContext, commonDialog, 0.6, 0.3, Gravity.CENTER);
        commonDialog.setTvTitle(R.string.confirm_delete_group);
        commonDialog.setOnDialogListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void ok() {
                // Only the confirmed ok callback deletes. The group dialog then closes, but it
                // stays open if no listener is set.
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.toDelete(group);
                    dismiss();
                }
            }
        });
    }

    /**
     * 弹出框点击事件
     */
    public interface OnDialogClickListener {
        /**
         * ids holds the chosen members' student ids and is never empty when this dialog makes the
         * call.
         */
        void toEvaluate(Group.ResponseBean.GroupBean group, List<String> ids);

        void toEdit(Group.ResponseBean.GroupBean group);

        void toDelete(Group.ResponseBean.GroupBean group);
    }
}
