package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ixnozo.org.evaluationsystem.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.app.adapter.SearchAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateStudentBean;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.FilterView;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.SlidingMenuUtil;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;

public class EvaluateStudentActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.tv_time_type)
    TextView mTvTimeType;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    private SearchAdapter mSearchAdapter;
    private List<EvaluateStudentBean.ResponseBean.StudentInfoBean> mStudentList = new ArrayList<>();
    private SlidingMenu mSlidingMenu;
    private String mTimeTitle = "";
    private int dateType;
    private boolean isEvaluate;
    private int filterType = 1;
    private List<String> mTimeTypeList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluated_student;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getBundleExtras();
        initTitleView();
        initRecyclerView();
        initRefreshLayout();
        initSlidingMenu();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void getBundleExtras() {
        if (getIntent().getExtras() != null) {
            dateType = getIntent().getExtras().getInt("time_type", -1);
            mTimeTitle = getIntent().getExtras().getString("time_title", "");
            isEvaluate = getIntent().getExtras().getBoolean("is_evaluate", true);
        }
    }

    @Override
    public void initTitleView() {
        if (isEvaluate) {
            SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.evaluated_student,
                    R.mipmap.filter);
            mTitleView.setRightLayoutOnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSlidingMenu.toggle();
                }
            });
            mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCollector.getInstance().finishGroup();
                }
            });
        } else {
            SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.unevaluate_student);
        }

        mTimeTypeList.add("本学期");
        mTimeTypeList.add("本月");
        mTimeTypeList.add("本周");
    }

    @Override
    public void initRecyclerView() {
        mTvTimeType.setText(mTimeTitle);
        ViewUtil.initRecyclerView(mRecyclerView, this, 0);
        mSearchAdapter = new SearchAdapter(mRecyclerView, mStudentList, 1, isEvaluate);
        mRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder viewHolder) {
                if (isEvaluate) {
                    Intent intent = new Intent(EvaluateStudentActivity.this, StudentEvaluateDetailActivity.class);
                    intent.putExtra("student_name", mStudentList.get(position).getStudent_name());
                    intent.putExtra("student_id", mStudentList.get(position).getStudent_id());
                    intent.putExtra("student_point", mStudentList.get(position).getRating_num());
                    intent.putExtra("is_student", true);
                    intent.putExtra("date_type", dateType);
                    startActivity(intent);
                }
            }
        });

        mSearchAdapter.setOnEvaluateListener(new SearchAdapter.OnEvaluateListener() {
            @Override
            public void OnEvaluate(int position) {
                Student.ResponseBean.StudentMemberBean memberBean = new Student.ResponseBean.StudentMemberBean();
                memberBean.setStudentId(mStudentList.get(position).getStudent_id());
                memberBean.setStudentName(mStudentList.get(position).getStudent_name());

                EvaluateDialog dialog = new EvaluateDialog(EvaluateStudentActivity.this,
                        R.style.generalDialogStyle, 3, memberBean, true);
                DialogUtils.setDialogParam(EvaluateStudentActivity.this, dialog, 0.95, 0.9, Gravity.CENTER);
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.autoRefresh();
    }

    private void initSlidingMenu() {
        mSlidingMenu = new SlidingMenu(this);
        FilterSortFragment fragment = new FilterSortFragment();
        SlidingMenuUtil.setSlidingMenu(mSlidingMenu, this, SlidingMenu.RIGHT, 0.35f,
                R.layout.menu_frame, R.id.menu_frame, fragment);
    }

    @Override
    public void loadData() {
        if (ifNetworkWrong(this)) {
            return;
        }

        ApiBase.getService()
                .getEvaluateStudent(isEvaluate ? 1 : 2, dateType, filterType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<EvaluateStudentBean>() {
                    @Override
                    public void handleResult(EvaluateStudentBean bean) {
                        if (!isDestroy) {
                            finishTask(bean);
                        }
                    }
                });
    }

    @Override
    public void finishTask(Object obj) {
        EvaluateStudentBean bean = (EvaluateStudentBean) obj;
        if (bean.getResponse() != null) {
            EvaluateStudentBean.ResponseBean responseBean = bean.getResponse();

            if (mStudentList != null) {
                mStudentList.clear();
            }
            mStudentList.addAll(responseBean.getStudent_info());

            if (mStudentList != null && mStudentList.size() > 0) {
                mIvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mIvNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            mSearchAdapter.update(mStudentList, 1, isEvaluate);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @OnClick(R.id.rl_time_type)
    public void onViewClicked(View view) {
        showFilterView(view);
    }

    /**
     * 显示筛选View
     */
    private void showFilterView(View view) {
        FilterView filterView = new FilterView(this, mTimeTypeList, 2);
        filterView.showPopupWindow(view);
        filterView.setItemClickCallBack(new CallBack<Integer, Integer>() {
            @Override
            public void execute(Integer type, Integer position) {
                switch (position) {
                    case 0:
                        dateType = -1;
                        break;
                    case 1:
                        dateType = -2;
                        break;
                    case 2:
                        dateType = -3;
                        break;
                }
                mTvTimeType.setText(mTimeTypeList.get(position));
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter("action.receiver.evaluate.student.updated");
        registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                if (mSlidingMenu.isMenuShowing()) {
                    mSlidingMenu.showContent();
                }
                int position = intent.getExtras().getInt("filter_position", 0);
                switch (position) {
                    case 0:
                        filterType = 1;
                        break;
                    case 1:
                        filterType = 2;
                        break;
                    case 2:
                        filterType = 3;
                        break;
                }
            }
            mSmartRefreshLayout.autoRefresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }
}
