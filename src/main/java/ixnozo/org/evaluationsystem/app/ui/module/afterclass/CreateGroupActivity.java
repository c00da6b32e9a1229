/*
 * Creates a new group or edits an existing one for a class, with the "is_create" extra picking the
 * mode and edit mode preloading the group's name and members. Members are picked in
 * ChooseStudentActivity, whose result replaces the whole selection, and tapping a member removes
 * it. mMemberList and idList are kept in step index by index. The create button sends the request
 * only with a non-blank name and at least two ids. After the server accepts it, the screen
 * broadcasts the member-updated action that makes the class student list reload, then finishes.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.MultiChooseStudentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.GroupInfoDialog;

public class CreateGroupActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.et_groupName)
    EditText mEtGroupName;
    @BindView(R.id.tv_groupName)
    TextView mTvGroupName;
    @BindView(R.id.btn_create)
    Button mBtnCreate;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Sent to ChooseStudentActivity and in the request; 0 when the extra is absent.
     */
    public int classId = 0;
    private MultiChooseStudentAdapter mAdapter;
    /**
     * Members shown in the grid; idList holds their student ids in the same order, so index i in
     * one list matches index i in the other.
     */
    private List<Student.ResponseBean.StudentMemberBean> mMemberList = new ArrayList<>();
    /**
     * Set only in edit mode, where its id is added to the request as "group_id".
     */
    private Group.ResponseBean.GroupBean group;
    private List<String> idList = new ArrayList<>();
    private boolean isCreate = true; // 是否是创建小组 还是编辑小组

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The adapter must exist before getBundleExtras, which calls mAdapter.update in edit mode,
        // and isCreate must be read before initTitleView uses it.
        initRecyclerView();
        getBundleExtras();
        initTitleView();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.create_group_activity;
    }

    @Override
    public void getBundleExtras() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            isCreate = bundle.getBoolean("is_create", true);
            classId = bundle.getInt("class_id", 0);

            if (!isCreate) {
                group = (Group.ResponseBean.GroupBean) bundle.getSerializable("group");
                mEtGroupName.setText(group.getName());
                mEtGroupName.setSelection(group.getName().length()); // 将光标移到最后

                // mMemberList now refers to the group's own student list, so removals made by item
                // clicks change that list.
                mMemberList = group.getStudentList();

                if (idList != null)
                    idList.clear();

                if (mMemberList != null) {
                    mAdapter.update(mMemberList);
                    for (int i = 0; i < mMemberList.size(); i++) {
                        idList.add(mMemberList.get(i).getStudentId());
                    }
                }
                setMemberSize();
            }
        }
    }

    @Override
    public void initTitleView() {

        int titleResId;
        if (isCreate) {
            titleResId = R.string.create_group;
            mBtnCreate.setText(getResources().getString(R.string.create));
        } else {
            titleResId = R.string.edit_group;
            mBtnCreate.setText(getResources().getString(R.string.to_manage));
        }
        SetupTitleViewUtil.setTitleWithClose(mTitleView, this, titleResId);
        mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing calls finishGroup on the collector group this activity joined in
                // initViews, not just finish.
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        // Four-column grid.
        ViewUtil.initGridRecyclerView(mRecyclerView, this, 4, 0);
        mAdapter = new MultiChooseStudentAdapter(mRecyclerView, mMemberList, 3);
        mRecyclerView.setAdapter(mAdapter);

        // Both refresh and load-more are off; the layout only hosts the grid.
        mSmartRefreshLayout.setEnableRefresh(false); //是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableLoadmore(false);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // Tapping member i drops index i from both lists together to keep them aligned;
                // positions at or beyond idList.size() are ignored.
                if (position < idList.size()) {
                    idList.remove(position);
                    mMemberList.remove(position);

                    setMemberSize();
                    mAdapter.update(mMemberList);
                }
            }
        });

        mAdapter.setOnDialogClickListener(new MultiChooseStudentAdapter.OnDialogClickListener() {
            @Override
            public void onShowGroupInfoDialog(List<Group.ResponseBean.GroupBean> groups, String studentName) {
                showGroupInfoDialog(groups, studentName);
            }
        });
    }

    private void showGroupInfoDialog(List<Group.ResponseBean.GroupBean> groups, String studentName) {
        GroupInfoDialog groupInfoDialog = new GroupInfoDialog(this, R.style.generalDialogStyle);
        DialogUtils.setDialogParam(CreateGroupActivity.this, groupInfoDialog, 0.9, 0.5, Gravity.CENTER);
        groupInfoDialog.setGroupInfo(groups);
        groupInfoDialog.setTitle(studentName + "已加入的小组");
        groupInfoDialog.show();
    }

    @OnClick({R.id.btn_create, R.id.rl_addMemberLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_addMemberLayout: // 添加成员
                mEtGroupName.setCursorVisible(true);
                DeviceUtils.hideKeyBoard(this, mEtGroupName);
                Intent intent = new Intent(this, ChooseStudentActivity.class);
                // The current ids go to the chooser; its picked list comes back through
                // onActivityResult with RESULT_MEMBER.
                intent.putExtra("member_id_list", (Serializable) idList);
                intent.putExtra("class_id", classId);
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_create: // 创建
                DeviceUtils.hideKeyBoard(this, mEtGroupName);
                // With no members the tap does nothing, and with one member check rejects it with
                // a toast; two or more also need a non-blank trimmed name.
                if (idList != null && idList.size() > 0) {
                    String groupName = mEtGroupName.getText().toString().trim();
                    if (check(groupName)) {
                        createGroup(groupName);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_MEMBER is handled, and the request code is not checked. The returned list
        // replaces the whole selection, and the ids are rebuilt from it.
        if (resultCode == ConstantUtils.BUNDLE_EXTRA.RESULT_MEMBER) {
            if (data != null && data.getExtras() != null) {
                mMemberList = (ArrayList<Student.ResponseBean.StudentMemberBean>) data.getSerializableExtra("students");
                mAdapter.update(mMemberList);

                if (idList != null)
                    idList.clear();

                // Example: three returned students give three ids in the same order, and
                // setMemberSize shows a count of 3 with the green button.
                for (int i = 0; i < mMemberList.size(); i++) {
                    idList.add(mMemberList.get(i).getStudentId());
                }
                setMemberSize();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A count and a green button appear when at least one id is held; otherwise the hint text and
     * a gray button. The color is visual only, because onViewClicked checks the list itself.
     */
    private void setMemberSize() {
        if (idList != null && idList.size() > 0) {
            mTvGroupName.setText(String.format("已选择%s位学生", idList.size()));
            mTvGroupName.setTextColor(getResources().getColor(R.color.text_near_black3));
            mBtnCreate.setBackgroundResource(R.drawable.corner_big_radius_solid_green);
        } else {
            mTvGroupName.setText(getResources().getString(R.string.input_member));
            mTvGroupName.setTextColor(getResources().getColor(R.color.bg_gray2));
            mBtnCreate.setBackgroundResource(R.drawable.corner_big_radius_solid_gray2);
        }
    }

    /**
     * 检查输入是否合法
     */
    private boolean check(String groupName) {
        if (StringUtils.isEmpty(groupName)) {
            ToastUtils.ShortToast("请输入小组名称");
            return false;
        }

        // Example: one selected student fails here; two pass.
        if (idList != null && idList.size() < 2) {
            ToastUtils.ShortToast("小组至少要包含两名学生");
            return false;
        }

        return true;
    }

    private void createGroup(String groupName) {
        // Returns without sending anything when ifNetworkWrong reports true.
        if (ifNetworkWrong(this)) {
            return;
        }

        // Only the scalar fields go in the map; the member ids are passed as a separate argument.
        Map<String, Object> options = new ArrayMap<>();
        options.put("class_id", classId);
        options.put("group_name", groupName);
        if (!isCreate) {
            options.put("group_id", group.getId());
        }

        // The request runs on the io scheduler, and the result is handled on the main thread,
        // where toasts and finish may be called.
        ApiBase.getService()
                .createEditGroup(options, idList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse response) {
                        // A body in getResponse counts as success; otherwise the error message is
                        // shown and the screen stays open, and a response with neither does
                        // nothing.
                        if (response.getResponse() != null) {
                            ToastUtils.ShortToast(isCreate ? "创建成功" : "修改成功");
                            // 刷新小组列表
                            Intent intent = new Intent("action.receiver.class.member.updated");
                            sendBroadcast(intent);
                            finish();
                        } else if (response.getError_response() != null) {
                            ToastUtils.ShortToast(response.getError_response().getMsg());
                        }
                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        DeviceUtils.hideKeyBoard(this, mEtGroupName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the collector group joined in initViews.
        ActivityCollector.getInstance().removeGroup(this);
    }
}
