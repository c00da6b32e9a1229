/*
 * Shows one indicator's evaluation summary above a list of classes with their ratings, and opens
 * IndicatorClassActivity for a tapped class. The is_search extra decides whether the single
 * indicator bean comes from search results or from the rank list. That choice then steers which
 * list, adapter constructor, cid source and total-count setter are used from then on.
 * Pull-to-refresh, started automatically, fetches class ratings by cid; the result refills
 * mClassList and writes the overall rating count back into the header bean. A broadcast marks the
 * data stale, and onResume reloads.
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
import ixnozo.org.evaluationsystem.app.adapter.EvaluateDetailAdapter;
import ixnozo.org.evaluationsystem.app.adapter.IndicatorClassAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateRankBean;
import ixnozo.org.evaluationsystem.app.bean.IndicatorClassBean;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

/**
 * 指标考评
 */

public class IndicatorClassDetailActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.rv_indicator)
    RecyclerView mRvIndicator;
    @BindView(R.id.rv_class)
    RecyclerView mRvClass;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    /**
     * Fixed at startup; every later choice between mSearchList and mRankList follows it.
     */
    private boolean isSearch;
    private EvaluateDetailAdapter mEvaluateAdapter;
    private IndicatorClassAdapter mClassAdapter;
    /**
     * Holds the single indicator bean when is_search is false, and stays empty otherwise.
     */
    private List<EvaluateRankBean.ResponseBean.RatingListBean> mRankList = new ArrayList<>();
    /**
     * Holds the single indicator bean when is_search is true, and stays empty otherwise.
     */
    private List<SearchBean.ResponseBean.CategoryInfoBean> mSearchList = new ArrayList<>();
    /**
     * Shared with mClassAdapter and the click handler, so it is cleared and refilled in place.
     */
    private List<IndicatorClassBean.ResponseBean.ClassRatingBean> mClassList = new ArrayList<>();
    /**
     * Set by the receiver and cleared in onResume, so repeated broadcasts cause one reload.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indicator_class_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getBundleExtras();
        initTitleView();
        initRecyclerView();
        initRefreshLayout();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void getBundleExtras() {
        if (getIntent().getExtras() != null) {
            // A missing is_search value falls back to the rank-list path.
            isSearch = getIntent().getExtras().getBoolean("is_search", false);

            if (isSearch) {
                SearchBean.ResponseBean.CategoryInfoBean bean = (SearchBean.ResponseBean.CategoryInfoBean) getIntent().getExtras().getSerializable("indicator_detail");
                // loadData and the class click read index 0 of the chosen list, so the screen
                // depends on receiving an indicator_detail extra.
                mSearchList.add(bean);
            } else {
                EvaluateRankBean.ResponseBean.RatingListBean rankBean = (EvaluateRankBean.ResponseBean.RatingListBean) getIntent().getExtras().getSerializable("indicator_detail");
                mRankList.add(rankBean);
            }
        }
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setTitleWithClose(mTitleView, this, R.string.evaluate_detail);

        mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initRecyclerView(mRvIndicator, this, 0);
        ViewUtil.initRecyclerView(mRvClass, this, 2);

        if (isSearch) {
            // The adapter variant matches the list type chosen by isSearch; finishTask later calls
            // the matching update method.
            mEvaluateAdapter = new EvaluateDetailAdapter(mRvIndicator, mSearchList, true, true);
        } else {
            mEvaluateAdapter = new EvaluateDetailAdapter(mRvIndicator, mRankList, true, 2);
        }

        mRvIndicator.setAdapter(mEvaluateAdapter);

        mClassAdapter = new IndicatorClassAdapter(mRvClass, mClassList);
        mRvClass.setAdapter(mClassAdapter);
        mClassAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(IndicatorClassDetailActivity.this, IndicatorClassActivity.class);
                // Sends title_name, class_id and cid but no date_type, so IndicatorClassActivity
                // reads -1 for it.
                intent.putExtra("title_name", mClassList.get(position).getGrade_class_name());
                intent.putExtra("class_id", mClassList.get(position).getClass_id());

                if (isSearch) {
                    // The cid comes from the one indicator bean, the same key loadData sends.
                    intent.putExtra("cid", mSearchList.get(0).getCid());
                } else {
                    intent.putExtra("cid", mRankList.get(0).getCid());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableLoadmore(false);
        // autoRefresh fires onRefresh, which makes the first request.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {
        // When the network check fails, no request is made and the current lists stay on screen.
        if (ifNetworkWrong(this)) return;

        String cid;
        if (isSearch) {
            // Index 0 is the only entry that getBundleExtras adds.
            cid = mSearchList.get(0).getCid();
        } else {
            cid = mRankList.get(0).getCid();
        }

        ApiBase.getService()
                .getIndicatorClass(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<IndicatorClassBean>() {
                    @Override
                    public void handleResult(IndicatorClassBean data) {
                        // Results that arrive after isDestroy is set are dropped, so no view is
                        // touched after the activity ends.
                        if (!isDestroy) finishTask(data);
                    }
                });
    }

    @Override
    public void finishTask(Object data) {
        IndicatorClassBean classBean = (IndicatorClassBean) data;
        // A null response leaves the class list, the header and the visibility unchanged.
        if (classBean.getResponse() != null) {
            IndicatorClassBean.ResponseBean responseBean = classBean.getResponse();

            if (mClassList != null) mClassList.clear();
            mClassList.addAll(responseBean.getClass_rating());

            // With no classes, the indicator header stays visible and only the class list gives
            // way to the no-data image.
            if (mClassList != null && mClassList.size() > 0) {
                mRvIndicator.setVisibility(View.VISIBLE);
                mRvClass.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRvIndicator.setVisibility(View.VISIBLE);
                mRvClass.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }

            mClassAdapter.update(mClassList);

            if (isSearch) {
                // The total is stored as text in the header bean and the adapter then redraws. For
                // example, an all_rating_num of 12 becomes "12" in rating_num on the search path,
                // or in sum on the rank path.
                mSearchList.get(0).setRating_num(String.valueOf(responseBean.getAll_rating_num()));
                mEvaluateAdapter.updateSearchList(mSearchList);
            } else {
                mRankList.get(0).setSum(String.valueOf(responseBean.getAll_rating_num()));
                mEvaluateAdapter.update(mRankList, true);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadData();

        // Finished right after the request starts, because loadData returns before the result
        // arrives.
        if (mSmartRefreshLayout != null) mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void registerBroadcast() {
        // Listens for a different action from IndicatorClassActivity, so that screen's
        // student-update broadcast does not mark this one stale.
        IntentFilter intentFilter = new IntentFilter("action.receiver.indicator.class.updated");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isRefresh) {
            // Goes through autoRefresh so the reload follows the same onRefresh and loadData path
            // as the first load.
            mSmartRefreshLayout.autoRefresh();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the single registration made in initViews.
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
