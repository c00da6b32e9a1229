/*
 * Lists the students of one class in a four-column grid where several can be chosen, then opens an
 * EvaluateDialog for the chosen students. Index 0 of mStudentList is an extra select-all entry
 * that finishTask inserts, so the real students start at index 1. Every tap keeps each entry's
 * chosen flag and the id list mIdList in step, and setBottomButton then sets the button's text and
 * colour from the selection count. loadData delays the fetch by 400 ms on mHandler, and onDestroy
 * removes that pending post.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.MultiChooseStudentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;

public class MultiChooseFragment extends BaseLazyFragment implements OnRefreshListener {
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout mSmartRefreshLayout;
  @BindView(R.id.btn_multi_evaluate)
  Button mBtnMultiEvaluate;

  private MultiChooseStudentAdapter mAdapter;
  /**
   * Ids of the chosen students only; the select-all entry at index 0 never adds an id.
   */
  private List<String> mIdList = new ArrayList<>();
  private List<Student.ResponseBean.StudentMemberBean> mStudentList = new ArrayList<>();
  private ClassBean.ResponseBean.ClassMemberBean mClassInfo = new ClassBean.ResponseBean.ClassMemberBean();
  /**
   * The handler is created on the thread that builds the fragment and runs the delayed fetch
   * there.
   */
  private Handler mHandler = new Handler();
  private EvaluateDialog mDialog;

  @Override public void initViews(@NonNull View view) {
    initRecyclerView();
    initRefreshLayout();
  }

  @Override protected void initRecyclerView() {
    ViewUtil.initGridRecyclerView(mRecyclerView, getContext(), 4, 0);
    mAdapter = new MultiChooseStudentAdapter(mRecyclerView, mStudentList, 0);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
        //点击全选条目
        if (position == 0) {
          // Index 0 is the select-all entry, so its own chosen flag decides whether this tap
          // selects all or clears all.
          Student.ResponseBean.StudentMemberBean headStudent = mStudentList.get(position);
          if (headStudent.isChosen()) {
            headStudent.setChosen(false);
            //取消选中全部
            for (int i = 1; i < mStudentList.size(); i++) {
              Student.ResponseBean.StudentMemberBean student = mStudentList.get(i);
              student.setChosen(false);
              mIdList.remove(student.getStudentId());
            }
          } else {
            headStudent.setChosen(true);
            // The list is cleared before the refill so that ids already chosen are not added
            // twice.
            if (mIdList != null) mIdList.clear();
            for (int i = 1; i < mStudentList.size(); i++) {
              Student.ResponseBean.StudentMemberBean student = mStudentList.get(i);
              student.setChosen(true);
              mIdList.add(student.getStudentId());
            }
          }
          mAdapter.update(mStudentList);
        }
        //点击每一个条目
        else {
          Student.ResponseBean.StudentMemberBean student = mStudentList.get(position);
          if (student.isChosen()) {
            student.setChosen(false);
            // remove takes out the first id equal to this student's, which undoes the matching add
            // in the else branch.
            mIdList.remove(student.getStudentId());
          } else {
            student.setChosen(true);
            mIdList.add(student.getStudentId());
          }
          //刷新单项
          mAdapter.notifyItemChanged(position);
          //根据已选数量判断是否全选
          Student.ResponseBean.StudentMemberBean headStudent = mStudentList.get(0);
          //刷新全选项
          if (mIdList != null && mIdList.size() == (mStudentList.size() - 1)) {
            headStudent.setChosen(true);
            mAdapter.notifyItemChanged(0);
          } else {
            headStudent.setChosen(false);
            mAdapter.notifyItemChanged(0);
          }
        }
        // The button is refreshed after both kinds of tap, so its count always matches mIdList.
        setBottomButton();
      }
    });
  }

  @Override protected void initRefreshLayout() {
    mSmartRefreshLayout.setOnRefreshListener(this);
    mSmartRefreshLayout.setEnableLoadmore(false);
  }

  @Override public void loadData() {
    // The fetch waits 400 ms; pull-to-refresh goes through this same delay.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        getStudent();
      }
    }, 400);
  }

  private void getStudent() {
    // The network check runs when the delayed task fires, not when loadData is called.
    if (ifNetworkWrong(getContext())) return;
    ((ClassStudentListActivity) getActivity()).showProgressBar();
    ApiBase.getService()
        .getClassMember(mClassInfo.getClassId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RxSubscriber<Student>() {
          @Override public void handleResult(Student student) {
            if (getActivity() != null) {
              ((ClassStudentListActivity) getActivity()).hideProgressBar();
              finishTask(student);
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

  @Override public void finishTask(Object task) {
    Student student = (Student) task;
    // With a null response the previous list is kept, but the selection below is still reset.
    if (student.getResponse() != null) {
      if (mStudentList != null) mStudentList.clear();
      // A new, empty bean stands in for the select-all entry at index 0.
      Student.ResponseBean.StudentMemberBean head = new Student.ResponseBean.StudentMemberBean();
      mStudentList.add(head);
      mStudentList.addAll(student.getResponse().getStudent_member());
    }
    if (mIdList != null) mIdList.clear();
    // Every flag is cleared, select-all included, so a reload always starts with nothing chosen.
    for (Student.ResponseBean.StudentMemberBean member : mStudentList) member.setChosen(false);
    setBottomButton();
    mAdapter.update(mStudentList);
  }

  @OnClick(R.id.btn_multi_evaluate)
  public void onViewClicked() {
    // With an empty selection the button does nothing.
    if (mIdList != null && mIdList.size() > 0) {
      boolean isAll = false;
      // Every student counts as chosen when the ids equal the list size minus the select-all
      // entry.
      if (mIdList.size() == (mStudentList.size() - 1)) {
        isAll = true;
      }
      // The live mIdList is passed in, not a copy.
      mDialog = new EvaluateDialog(getActivity(), R.style.generalDialogStyle, 0, mIdList, mClassInfo, isAll);
      DialogUtils.setDialogParam(getActivity(), mDialog, 0.95, 0.9, Gravity.CENTER);
    }
  }

  //显示或还原底部评价按钮
  private void setBottomButton() {
    if (mIdList != null && mIdList.size() > 0) {
      // The text shows the number of chosen ids, e.g. three chosen students give a count of 3.
      mBtnMultiEvaluate.setText(String.format("评价所选的%s位学生", mIdList.size()));
      mBtnMultiEvaluate.setBackgroundResource(R.drawable.corner_big_radius_solid_green);
    } else {
      mBtnMultiEvaluate.setText(getContext().getResources().getString(R.string.choose_student_));
      mBtnMultiEvaluate.setBackgroundResource(R.drawable.corner_big_radius_solid_gray2);
    }
  }

  public void setData(ClassBean.ResponseBean.ClassMemberBean classInfo) {
    mClassInfo = classInfo;
  }

  @Override public int getLayoutResId() {
    return R.layout.multi_choose_fragment;
  }

  @Override public void onRefresh(RefreshLayout refreshlayout) {
    loadData();
    // finishRefresh runs at once, before the delayed fetch has even started.
    if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A null token removes every pending post, so a delayed getStudent cannot run after the
    // fragment is destroyed.
    mHandler.removeCallbacksAndMessages(null);
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }
}
