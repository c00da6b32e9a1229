/*
 * Shows the students of one class for one indicator as a grid and opens a student's evaluation
 * detail when one is tapped. Intent extras supply the title, cid, class id and date type.
 * initViews then wires the title bar, grid, pull-to-refresh and a broadcast receiver, and the
 * automatic refresh makes the first network load. Each result refills the shared mStudentList,
 * which the adapter also holds, and switches between the grid and the no-data image. A broadcast
 * only marks the screen stale; the reload happens on the next onResume.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

public class IndicatorClassActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    /**
     * The empty default keeps the title non-null when the intent has no extras or no title_name.
     */
    private String mTitleName = "";

    private String mCid;
    private String mClassId;
    private MultiChooseStudentAdapter mAdapter;
    /**
     * The same list instance is given to the adapter and read by the click handler, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<Student.ResponseBean.StudentMemberBean> mStudentList = new ArrayList<>();
    /**
     * Becomes -1 when the extras lack date_type, which is the case when
     * IndicatorClassDetailActivity starts this screen. It stays 0 when there are no extras at all.
     */
    private int dateType;
    /**
     * Set by the receiver and cleared in onResume, so several broadcasts in a row lead to a single
     * reload.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indicator_class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras are read first because the title, the item clicks and every request use
        // mTitleName, mCid, mClassId and dateType.
        getBundleExtras();
        initTitleView();
        initRecyclerView();
        initRefreshLayout();
        registerBroadcast();
        // Joins the ActivityCollector group that the close button finishes and that onDestroy
        // leaves.
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void getBundleExtras() {
        // With no extras, mCid and mClassId stay null and are sent that way in the request.
        if (getIntent().getExtras() != null) {
            mTitleName = getIntent().getExtras().getString("title_name", "");
            mCid = getIntent().getExtras().getString("cid", "");
            mClassId = getIntent().getExtras().getString("class_id", "");
            dateType = getIntent().getExtras().getInt("date_type", -1);
        }
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setTitleWithClose(mTitleView, this, mTitleName);
        mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button calls finishGroup on the shared collector instead of finishing
                // only this activity.
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initGridRecyclerView(mRecyclerView, this, 4, 0);
        mAdapter = new MultiChooseStudentAdapter(mRecyclerView, mStudentList, 5);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(IndicatorClassActivity.this, StudentEvaluateDetailActivity.class);
                // The position indexes mStudentList, which matches the adapter's rows because both
                // share the list refreshed in finishTask.
                intent.putExtra("student_name", mStudentList.get(position).getStudentName());
                intent.putExtra("student_id", mStudentList.get(position).getStudentId());
                intent.putExtra("student_point", mStudentList.get(position).getPoint());
                intent.putExtra("cid", mCid);
                intent.putExtra("date_type", dateType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        // autoRefresh fires onRefresh, which makes the first loadData call; there is no separate
        // initial load.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {
        // When the network check fails, no request is made and the grid keeps its previous
        // contents.
        if (ifNetworkWrong(this)) return;

        ApiBase.getService()
                .getIndicatorClassStudent(dateType, mCid, mClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Student>() {
                    @Override
                    public void handleResult(Student data) {
                        // Drops the result once isDestroy is set, so views are not touched after
                        // the activity has ended.
                        if (!isDestroy) finishTask(data);
                    }
                });
    }

    @Override
    public void finishTask(Object data) {
        Student student = (Student) data;
        // A null response leaves the list, the visibility and the adapter unchanged.
        if (student.getResponse() != null) {
            Student.ResponseBean responseBean = student.getResponse();

            if (mStudentList != null) mStudentList.clear();
            // The response replaces the whole list; for example, 3 old students and 5 returned
            // leave exactly 5.
            mStudentList.addAll(responseBean.getStudent_member());

            // An empty result hides the grid and shows mIvNoData; one or more students reverses
            // that.
            if (mStudentList != null && mStudentList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }

            mAdapter.update(mStudentList);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();

        // The indicator is finished right after the request starts, because loadData returns
        // before the subscriber receives data.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.receiver.indicator.class.student.updated");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isRefresh) {
            // Reloading through autoRefresh runs the same onRefresh and loadData path as the first
            // load.
            mSmartRefreshLayout.autoRefresh();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the single registerReceiver call in initViews.
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }

    /**
     * Created during field initialization, before initViews registers it, so it is never null at
     * registration.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = true;
        }
    };
}
