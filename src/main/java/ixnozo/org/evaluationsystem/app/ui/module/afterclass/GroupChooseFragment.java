/*
 * Shows the evaluation groups of one class in a two-column grid with pull-to-refresh, and lets the
 * user create, open, edit, delete or evaluate a group. setData supplies the class, and loadData
 * then fetches that class's groups into mGroupList, a list the adapter shares and which is
 * refilled in place. Tapping a group fetches its members, stores them on the group and opens a
 * GroupEditDialog. That dialog's callbacks lead to an EvaluateDialog, to CreateGroupActivity in
 * edit mode, or to deleteGroup, which reloads the list on success. Progress is shown through the
 * host activity, which is cast to ClassStudentListActivity.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.GroupChooseStudentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;
import ixnozo.org.evaluationsystem.app.widget.GroupEditDialog;

public class GroupChooseFragment extends BaseLazyFragment implements OnRefreshListener {
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout mSmartRefreshLayout;

  private GroupChooseStudentAdapter mAdapter;
  /**
   * This list is passed to the adapter, and loadData clears and refills the same instance rather
   * than replacing it.
   */
  private List<Group.ResponseBean.GroupBean> mGroupList = new ArrayList<>();
  private GroupEditDialog mEditDialog;
  /**
   * An empty bean sits here until setData is called; every request reads the class id from it.
   */
  private ClassBean.ResponseBean.ClassMemberBean mClassInfo = new ClassBean.ResponseBean.ClassMemberBean();

  @Override
  public void initViews(@NonNull View view) {
    initRecyclerView();
    initRefreshLayout();
  }

  @Override protected void initRecyclerView() {
    ViewUtil.initGridRecyclerView(mRecyclerView, getContext(), 2, 0);
    mAdapter = new GroupChooseStudentAdapter(mRecyclerView, mGroupList);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
        // A position equal to the group count is treated as the create entry: with three groups,
        // positions 0 to 2 are groups and position 3 opens creation.
        if (position == mGroupList.size()) {
          //跳转创建分组
          Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
          // Create mode sends only the class id and no group extra.
          intent.putExtra("is_create", true);
          intent.putExtra("class_id", mClassInfo.getClassId());
          startActivity(intent);
        } else {
          // The network check comes before the member request, so offline taps open nothing.
          if (ifNetworkWrong(getContext())) return;
          //弹出评价窗口
          Group.ResponseBean.GroupBean group = mGroupList.get(position);
          getGroupMember(group);
        }
      }
    });
  }

  @Override protected void initRefreshLayout() {
    mSmartRefreshLayout.setOnRefreshListener(this);
    mSmartRefreshLayout.setEnableLoadmore(false);
  }

  @Override public void onRefresh(RefreshLayout refreshLayout) {
    //刷新小组列表
    loadData();
    // finishRefresh runs right away rather than when the request returns, so the refresh spinner
    // stops before the new groups arrive.
    if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
  }

  @Override public void loadData() {
    // When the network check fails, the method returns before the progress bar is shown, so there
    // is nothing to hide.
    if (ifNetworkWrong(getContext())) return;
    ((ClassStudentListActivity) getActivity()).showProgressBar();
    ApiBase.getService()
        .getGroupList(mClassInfo.getClassId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxSubscriber<Group>() {
          @Override public void handleResult(Group group) {
            // The fragment may be detached by the time the result arrives; all UI work is skipped
            // then.
            if (getActivity() != null) {
              ((ClassStudentListActivity) getActivity()).hideProgressBar();
              // With a null response the old groups are kept, and the adapter is still updated
              // with them.
              if (group.getResponse() != null) {
                if (mGroupList != null) mGroupList.clear();
                mGroupList.addAll(group.getResponse().getGroup_list());
              }
              mAdapter.update(mGroupList);
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            if (getActivity() != null) {
              ((ClassStudentListActivity) getActivity()).hideProgressBar();
            }
          }
        });
  }

  /**
   * The parameter is final because the callback writes the fetched members onto this same object,
   * which is also held in mGroupList.
   */
  private void getGroupMember(final Group.ResponseBean.GroupBean group) {
    ((ClassStudentListActivity) getActivity()).showProgressBar();
    ApiBase.getService().getGroupMember(group.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxSubscriber<Student>() {
          @Override public void handleResult(Student student) {
            if (getActivity() != null) {
              ((ClassStudentListActivity) getActivity()).hideProgressBar();
              if (student.getResponse() != null) {
                group.setStudentList(student.getResponse().getStudent_member());
                //展示预览窗口
                showGroupDialog(group);
              } else if (student.getError_response() != null) {
                ToastUtils.ShortToast(student.getError_response().getMsg());
              }
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            if (getActivity() != null) {
              ((ClassStudentListActivity) getActivity()).hideProgressBar();
            }
          }
        });
  }

  private void showGroupDialog(Group.ResponseBean.GroupBean group) {
    // The field is replaced on each call, so onDestroy can only dismiss the most recently opened
    // edit dialog.
    mEditDialog = new GroupEditDialog(getActivity(), R.style.generalDialogStyle, group);
    DialogUtils.setDialogParam(getActivity(), mEditDialog, 0.95, 0.85, Gravity.CENTER);
    mEditDialog.setOnDialogListener(new GroupEditDialog.OnDialogClickListener() {
      @Override public void toEvaluate(Group.ResponseBean.GroupBean group, List<String> idList) {
        showEvaluateDialog(group, idList);
      }

      @Override public void toEdit(Group.ResponseBean.GroupBean group) {
        //编辑分组
        Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
        intent.putExtra("is_create", false);
        // Edit mode sends the tapped group, members included, together with the class id.
        intent.putExtra("group", group);
        intent.putExtra("class_id", mClassInfo.getClassId());
        startActivity(intent);
      }

      @Override public void toDelete(Group.ResponseBean.GroupBean group) {
        if (ifNetworkWrong(getContext())) return;
        //删除该评价组
        deleteGroup(group);
      }
    });
  }

  private void showEvaluateDialog(Group.ResponseBean.GroupBean group, List<String> list) {
    final EvaluateDialog dialog =
        new EvaluateDialog(getContext(), R.style.generalDialogStyle, 2, group, list, mClassInfo);
    // The dialog is sized to 95% of the width and 90% of the height, centred on the screen.
    DialogUtils.setDialogParam(getActivity(), dialog, 0.95, 0.9, Gravity.CENTER);
    dialog.setDialogCallBack(new CallBack<Integer, Boolean>() {
      @Override public void execute(Integer type, Boolean evaluated) {
        if (evaluated) {
          // Once an evaluation is done, the group dialog underneath is closed as well, which
          // returns the user to the grid.
          mEditDialog.dismiss();
        }
      }
    });
  }

  private void deleteGroup(final Group.ResponseBean.GroupBean group){
    // No onError is overridden and no progress bar is shown, so a failed delete gets only the base
    // RxSubscriber handling.
    ApiBase.getService().deleteGroup(group.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RxSubscriber<BaseResponse>() {
              @Override
              public void handleResult(BaseResponse baseResponse) {
                if (baseResponse.getResponse() != null){
                  ToastUtils.ShortToast("删除成功");
                  //重新获取一次分组
                  loadData();
                } else if (baseResponse.getError_response() != null){
                  ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
                }
              }
            });
  }

  /**
   * This must be called before loadData runs, or requests go out with the empty default bean's
   * class id.
   */
  public void setData(ClassBean.ResponseBean.ClassMemberBean classInfo) {
    mClassInfo = classInfo;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Only a dialog that is still showing is dismissed here.
    if (mEditDialog != null && mEditDialog.isShowing()) {
      mEditDialog.dismiss();
    }
  }

  @Override public int getLayoutResId() {
    return R.layout.group_choose_fragment;
  }
}
