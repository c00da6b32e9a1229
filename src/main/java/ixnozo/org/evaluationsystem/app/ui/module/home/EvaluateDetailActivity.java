/*
 * Shows a drill-down list of evaluation ratings at one of three levels (class, unit or indicator),
 * chosen by boolean extras in the launching intent. initViews reads the extras, sets up the title
 * and an adapter bound to the list for the active level, and then autoRefresh triggers onRefresh.
 * onRefresh calls loadData, which fetches that level's ratings off the main thread and hands them
 * to finishTask to refill the matching list and toggle the empty-state image. Tapping a row starts
 * this same activity one level deeper, or IndicatorClassActivity from the indicator level,
 * forwarding date type, subject id and class id. A broadcast only marks the data stale, and the
 * reload waits for onResume.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import ixnozo.org.evaluationsystem.app.adapter.EvaluateDetailAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluateRankBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.FilterIndicatorView;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

/**
 * @className: EvaluateDetailActivity
 * @description: 评估数据详情
 */
public class EvaluateDetailActivity extends BaseActivity implements OnRefreshListener {
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;
    @BindView(R.id.rl_indicatorLayout)
    RelativeLayout mRlIndicatorLayout;
    /**
     * Each list backs the adapter only for its own level; finishTask clears and refills it in
     * place rather than assigning a new list.
     */
    private List<EvaluateRankBean.ResponseBean.ClassRatingBean> mClassList = new ArrayList<>();
    private List<EvaluateRankBean.ResponseBean.UnitRatingBean> mUnitList = new ArrayList<>();
    private List<EvaluateRankBean.ResponseBean.RatingListBean> mIndicatorList = new ArrayList<>();

    private EvaluateDetailAdapter mAdapter;


    /**
     * Level flags: class is the default when no extras arrive, and row clicks always launch the
     * next screen with class false and exactly one of unit or indicator true.
     */
    private boolean isEvaluateClass = true;
    private boolean isEvaluateUnit;
    private boolean isEvaluateIndicator;
    /**
     * Ids stay empty strings unless passed in, so requests at the top level send empty class and
     * unit ids.
     */
    private String mClassId = "";
    private String mUnitId = "";
    private String mFilterTitle;
    private String mTitleName;
    /**
     * Set only from a class-level response; it decides whether tapping a class row opens the unit
     * level or skips straight to indicators.
     */
    private boolean isHasUnit;

    private String mSubjectId = "";
    /**
     * -1 when no date_type extra is given; the filter popup's chooseItem changes it, every request
     * sends it and every child screen inherits it.
     */
    private int dateType = -1;
    /**
     * Set by mReceiver and consumed, then reset, in onResume.
     */
    private boolean isRefresh;
    /**
     * Last left-hand index chosen in the filter popup, passed into the next popup that is built.
     */
    private int leftIndex;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras must be read first because initTitleView and initRecyclerView branch on the level
        // flags.
        getBundleExtras();
        initTitleView();
        initRecyclerView();
        initRefreshLayout();
        // The receiver registered here is unregistered in onDestroy; joining the ActivityCollector
        // group lets the close button of any deeper screen finish the whole chain.
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_class;
    }

    /**
     * 获取传递过来的参数
     */
    @Override
    public void getBundleExtras() {
        // Without extras the field defaults hold: class level, empty ids and dateType -1.
        if (getIntent().getExtras() != null) {
            isEvaluateClass = getIntent().getExtras().getBoolean("is_evaluate_class", true);
            isEvaluateIndicator = getIntent().getExtras().getBoolean("is_evaluate_indicator", false);
            isEvaluateUnit = getIntent().getExtras().getBoolean("is_evaluate_unit", false);
            mFilterTitle = getIntent().getExtras().getString("filter_title", "");
            mTitleName = getIntent().getExtras().getString("title_name", "");
            mClassId = getIntent().getExtras().getString("class_id", "");
            mUnitId = getIntent().getExtras().getString("unit_id", "");
            mSubjectId = getIntent().getExtras().getString("subject_id", "");
            dateType = getIntent().getExtras().getInt("date_type", -1);
        }
    }

    /**
     * 头部文本设置
     */
    @Override
    public void initTitleView() {
        // Only the class level shows the filter arrow; deeper levels show the parent row's name,
        // the filter label copied from the parent, and a close button that finishes every screen
        // in the group.
        if (isEvaluateClass) {
            SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.my_evaluate_detail);
            mIvArrow.setVisibility(View.VISIBLE);
        } else {
            SetupTitleViewUtil.setTitleWithClose(mTitleView, this, mTitleName);
            mTvIndicator.setText(mFilterTitle);
            mIvArrow.setVisibility(View.GONE);
            mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCollector.getInstance().finishGroup();
                }
            });
        }
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, this, 2);
        // Indicator is checked before class, so the indicator flag decides the adapter even if
        // class were also set; the extra argument (true or 1) selects the constructor variant that
        // matches the later update call in finishTask.
        if (isEvaluateIndicator) {
            mAdapter = new EvaluateDetailAdapter(mRecyclerView, mIndicatorList, true);
        } else {
            mAdapter = isEvaluateClass ?
                    new EvaluateDetailAdapter(mRecyclerView, mClassList)
                    : new EvaluateDetailAdapter(mRecyclerView, mUnitList, 1);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                if (isEvaluateIndicator) {
                    Intent intent = new Intent(EvaluateDetailActivity.this, IndicatorClassActivity.class);
                    intent.putExtra("title_name", mTitleView.getTitleText().getText().toString());
                    intent.putExtra("cid", mIndicatorList.get(position).getCid());
                    intent.putExtra("class_id", mClassId);
                    intent.putExtra("date_type", dateType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EvaluateDetailActivity.this, EvaluateDetailActivity.class);
                    intent.putExtra("is_evaluate_class", false);
                    intent.putExtra("subject_id", mSubjectId);
                    intent.putExtra("date_type", dateType);
                    if (isEvaluateClass) {
                        // A class row passes its name as the next title and its class id;
                        // isHasUnit from the last load picks unit or indicator level for the
                        // child.
                        intent.putExtra("title_name", mClassList.get(position).getGrade_class_name());
                        intent.putExtra("class_id", mClassList.get(position).getClass_id());
                        if (isHasUnit) {
                            intent.putExtra("is_evaluate_indicator", false);
                            intent.putExtra("is_evaluate_unit", true);
                        } else {
                            intent.putExtra("is_evaluate_indicator", true);
                            intent.putExtra("is_evaluate_unit", false);
                            intent.putExtra("subject_id", mSubjectId);
                        }
                    } else {
                        // A unit row keeps the current title and class id, adds the unit id, and
                        // opens the indicator level.
                        intent.putExtra("is_evaluate_indicator", true);
                        intent.putExtra("title_name", mTitleView.getTitleText().getText().toString());
                        intent.putExtra("unit_id", mUnitList.get(position).getUnit_id());
                        intent.putExtra("class_id", mClassId);
                    }
                    // The child receives the current term/subject label so its indicator bar shows
                    // the same filter.
                    intent.putExtra("filter_title", mTvIndicator.getText().toString());
                    startActivity(intent);
                }
            }

        });
    }

    @Override
    public void initRefreshLayout() {
        // Only pull-to-refresh is enabled; autoRefresh starts the first load by invoking
        // onRefresh.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 点击上方按钮的操作
     */
    @OnClick(R.id.rl_indicatorLayout)
    public void onViewClicked() {
        // Only the class level offers the filter; on deeper levels the tap does nothing, and
        // without network it returns before requesting filter data.
        if (isEvaluateClass) {
            if (ifNetworkWrong(this)) return;
            ApiBase.getService()
                    .getEvaluateFilter()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<EvaluateFilterBean>() {
                        @Override
                        public void handleResult(EvaluateFilterBean evaluateFilterBean) {
                            setFilterView(evaluateFilterBean);
                        }
                    });
        }
    }

    /**
     * A new popup is built on each tap, seeded with the term list, leftIndex and current subject.
     * chooseItem only records dateType and the index without reloading; chooseSubject stores the
     * subject id and reloads, which also picks up any date chosen before. Example: choosing left
     * index 2 sets dateType to the day type of term_info entry 2.
     */
    private void setFilterView(EvaluateFilterBean bean) {
        if (bean.getResponse() != null) {
            EvaluateFilterBean.ResponseBean response = bean.getResponse();
            FilterIndicatorView filterView = new FilterIndicatorView(this
                    , response.getTerm_info(), leftIndex, mSubjectId);
            if (!filterView.isShowing()) {
                filterView.showPopupWindow(mRlIndicatorLayout);
            }
            filterView.setOnViewItemClickListener(new FilterIndicatorView.OnViewItemClickListener() {
                @Override
                public void chooseItem(String filterText, String value, String dateText, int leftIndex) {
                    dateType = response.getTerm_info().get(leftIndex).getDay_type();
                    EvaluateDetailActivity.this.leftIndex = leftIndex;
                }

                @Override
                public void chooseSubject(String text, String id, int rightIndex) {
                    mSubjectId = id;
                    mSmartRefreshLayout.autoRefresh();
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Each branch subscribes on the io scheduler and delivers on the main thread; the
        // isDestroy check skips view updates if the response arrives after the activity is
        // destroyed.
        if (ifNetworkWrong(this)) return;
        if (isEvaluateClass) {
            ApiBase.getService()
                    .getEvaluateByClass(dateType, mSubjectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<EvaluateRankBean>() {
                        @Override
                        public void handleResult(EvaluateRankBean evaluateRankBean) {
                            if (!isDestroy) {
                                finishTask(evaluateRankBean);
                            }
                        }
                    });
        } else if (isEvaluateUnit) {
            ApiBase.getService()
                    .getEvaluateByUnit(dateType, mSubjectId, mClassId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<EvaluateRankBean>() {
                        @Override
                        public void handleResult(EvaluateRankBean evaluateRankBean) {
                            if (!isDestroy) {
                                finishTask(evaluateRankBean);
                            }
                        }
                    });
        } else if (isEvaluateIndicator) {
            ApiBase.getService()
                    .getEvaluateByIndicator(dateType, mUnitId, mClassId, mSubjectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<EvaluateRankBean>() {
                        @Override
                        public void handleResult(EvaluateRankBean evaluateRankBean) {
                            if (!isDestroy) {
                                finishTask(evaluateRankBean);
                            }
                        }
                    });
        }
    }

    @Override
    public void finishTask(Object response) {
        // A response without a body leaves lists and views unchanged.
        EvaluateRankBean bean = (EvaluateRankBean) response;
        if (bean.getResponse() != null) {
            EvaluateRankBean.ResponseBean responseBean = bean.getResponse();
            if (isEvaluateClass) {
                // At class level the response also sets the filter label, the unit flag and the
                // subject id, so later reloads and child screens use the server's subject; for
                // example, a flag of "1" makes class rows open the unit level.
                mTvIndicator.setText(responseBean.getTerm_subject_info());
                isHasUnit = responseBean.getIs_unit_flag().equals("1");
                mSubjectId = responseBean.getSubject_id();
                if (mClassList != null) {
                    // Clearing before addAll makes a refresh replace the rows instead of appending
                    // duplicates.
                    mClassList.clear();
                }
                mClassList.addAll(responseBean.getClass_rating());

                // An empty result hides the list and shows the no-data image instead.
                if (mClassList != null && mClassList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mIvNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mIvNoData.setVisibility(View.VISIBLE);
                }

                mAdapter.update(mClassList);
            } else if (isEvaluateUnit) {
                if (mUnitList != null) {
                    mUnitList.clear();
                }
                mUnitList.addAll(responseBean.getUnit_rating());

                if (mUnitList != null && mUnitList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mIvNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mIvNoData.setVisibility(View.VISIBLE);
                }

                // The update form with 1 matches the unit-level constructor used in
                // initRecyclerView.
                mAdapter.update(mUnitList, 1);
            } else if (isEvaluateIndicator) {
                if (mIndicatorList != null) {
                    mIndicatorList.clear();
                }
                mIndicatorList.addAll(responseBean.getRating_list());

                if (mIndicatorList != null && mIndicatorList.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mIvNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mIvNoData.setVisibility(View.VISIBLE);
                }

                // The boolean update form matches the indicator-level constructor.
                mAdapter.update(mIndicatorList, isEvaluateIndicator);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // loadData only starts the asynchronous request, so the refresh header is finished here
        // without waiting for the response.
        loadData();
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string mark the list as stale.
        filter.addAction("action.receiver.evaluate.detail.list.updated");
        registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a flag is set; the reload is deferred to onResume, so a screen lying in the
            // back stack reloads once the user returns to it.
            isRefresh = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            mSmartRefreshLayout.autoRefresh();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static filter index to 0 and leaves the activity group, so closing the
        // group later does not touch this destroyed screen.
        ConstantUtils.filterLeftIndex = 0;
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }
}
