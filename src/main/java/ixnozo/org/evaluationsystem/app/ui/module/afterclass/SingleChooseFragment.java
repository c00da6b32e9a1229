/*
 * Shows a class's students in a four-column grid and opens an evaluation dialog for the student
 * that is tapped. setData supplies the class, whose id drives the member request. loadData, called
 * on lazy load and on pull-to-refresh, waits 400 ms and then runs getStudent, which fetches
 * members on an IO thread and delivers them on the main thread to finishTask. finishTask rebuilds
 * the list shared with the adapter, placing a blank entry at index 0 ahead of the real students.
 * The host activity must be a ClassStudentListActivity, because the progress bar is driven through
 * that cast.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.os.Handler;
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

public class SingleChooseFragment extends BaseLazyFragment implements OnRefreshListener {
    @BindView(R.id.srl_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rcv_student)
    RecyclerView mRecyclerView;
    private MultiChooseStudentAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; index 0 holds the blank entry added by
     * finishTask, so real students start at index 1.
     */
    private List<Student.ResponseBean.StudentMemberBean> mStudentList = new ArrayList<>();
    private EvaluateDialog mDialog;
    /**
     * Starts as an empty bean until setData replaces it; its class id is used for the request and
     * copied onto each tapped student.
     */
    private ClassBean.ResponseBean.ClassMemberBean mClassInfo = new ClassBean.ResponseBean.ClassMemberBean();
    /**
     * Holds the delayed load posted by loadData, so onDestroy can cancel it.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getLayoutResId() {
        return R.layout.single_choose_fragment;
    }

    @Override
    public void initViews(@NonNull View contentView) {
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * Must be called before the delayed getStudent runs, or the request uses the empty default
     * bean's class id.
     */
    public void setData(ClassBean.ResponseBean.ClassMemberBean classInfo) {
        mClassInfo = classInfo;
    }

    @Override
    protected void initRecyclerView() {
        ViewUtil.initGridRecyclerView(mRecyclerView, getContext(),
                4, 0);
        // The adapter works on mStudentList directly, so clicks index the same list that
        // finishTask rebuilds.
        mAdapter = new MultiChooseStudentAdapter(mRecyclerView, mStudentList, 1);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // Position 0 is the blank placeholder from finishTask, so only that cell is
                // reported to the dialog as the first item.
                boolean isFirst = position == 0;
                Student.ResponseBean.StudentMemberBean studentMember = mStudentList.get(position);
                // The member bean gets the class id here, just before it is passed to the dialog.
                studentMember.setClassId(String.valueOf(mClassInfo.getClassId()));
                mDialog = new EvaluateDialog(getActivity(),
                        R.style.generalDialogStyle, 1, studentMember, mClassInfo, isFirst, true);
                // Keeps the last dialog in mDialog so onDestroy can dismiss it.
                DialogUtils.setDialogParam(getActivity(), mDialog,
                        0.95, 0.9, Gravity.CENTER);
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; getStudent replaces the whole list in one request.
        mSmartRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void loadData() {
        // The 400 ms delay is cancelled in onDestroy, so getStudent does not run after the
        // fragment is destroyed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getStudent();
            }
        }, 400L);
    }

    /**
     * 获取学生列表
     */
    private void getStudent() {
        // Returns before the progress bar is shown, so nothing needs hiding on this path.
        if (ifNetworkWrong(getContext())) {
            return;
        }
        ((ClassStudentListActivity) getActivity()).showProgressBar();
        ApiBase.getService().getClassMember(mClassInfo.getClassId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Student>() {
                    @Override
                    public void handleResult(Student student) {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() is null; the result is then dropped and the list is not
                        // touched.
                        if (getActivity() != null) {
                            ((ClassStudentListActivity) getActivity()).hideProgressBar();
                            finishTask(student);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base subscriber's error handling, then hides the progress bar
                        // if the fragment is still attached.
                        super.onError(e);
                        if (getActivity() != null) {
                            ((ClassStudentListActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    @Override
    public void finishTask(Object object) {
        Student student = (Student) object;
        // With a null response the list is left as it was, but the adapter is still refreshed.
        if (student.getResponse() != null) {
            if (mStudentList != null) {
                mStudentList.clear();
            }
            // Example: three students from the server give a list of four, with the third student
            // at position 3.
            mStudentList.add(new Student.ResponseBean.StudentMemberBean());
            mStudentList.addAll(student.getResponse().getStudent_member());
        }
        mAdapter.update(mStudentList);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();
        if (mSmartRefreshLayout != null) {
            // The refresh indicator stops right away, while the real request starts 400 ms later
            // under the activity's progress bar.
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including a queued getStudent.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
