/*
 * Shows a paged list of evaluation rank entries fetched from the server, in ascending or
 * descending order chosen from the title bar. Every reload goes through the refresh layout:
 * onRefresh resets nextPage to 1 and onLoadmore advances it, then loadData requests that page and
 * finishTask merges the result into mEvaluateList, which the adapter shares. A broadcast only
 * marks the list stale, and the reload happens on the next onResume. The receiver and the activity
 * group entry are added in initViews and removed in onDestroy, so these calls must stay paired.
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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.EvaluateDetailAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateRankBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.NoDoubleClickListener;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

/**
 * 自己我的评议序时栏
 */

public class MyEvaluateRankActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.title_view)
    TitleView mTitleView;

    /**
     * Shared with the adapter created in initRecyclerView; finishTask changes it in place and then
     * passes it to update, so the item click reads the same entries that are on screen.
     */
    private List<EvaluateRankBean.ResponseBean.RatingListBean> mEvaluateList = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.store_house_ptr_frame)
    SmartRefreshLayout mSmartRefreshLayout;

    private EvaluateDetailAdapter mAdapter;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;
    /**
     * Page to request next; 1 means the first page, which also makes finishTask replace the list
     * instead of appending to it.
     */
    private int nextPage = 1;
    /**
     * Sent to the server as sort code 1 when true and 2 when false.
     */
    private boolean isAscending = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate_rank;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleView();
        initRecyclerView();
        initRefreshLayout();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setupTitleView(mTitleView, this, R.string.most_evaluate_indicator, R.mipmap.sort);

        mTitleView.setRightLayoutOnClicker(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // A new order makes the loaded pages stale, so autoRefresh goes through onRefresh,
                // which restarts at page 1 and clears the list.
                isAscending = !isAscending;
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, this, 2);

        mAdapter = new EvaluateDetailAdapter(mRecyclerView, mEvaluateList, true);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(MyEvaluateRankActivity.this, IndicatorClassDetailActivity.class);
                // Tells the detail screen that the entry came from this list rather than from a
                // search.
                intent.putExtra("is_search", false);
                intent.putExtra("indicator_detail", mEvaluateList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);

        // Both listeners are set first so that this first refresh reaches onRefresh and loads page
        // 1.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {
        // A load more that cannot be sent or fails gives its page back, so the next one asks again.
        if (ifNetworkWrong(this)) {
            if (nextPage > 1) nextPage--;
            return;
        }
        // The second argument carries the sort order; the request runs on an IO thread and its
        // result is delivered on the main thread, where the views can be changed.
        ApiBase.getService().getEvaluateRank(nextPage, isAscending ? 1 : 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<EvaluateRankBean>() {

                    @Override
                    public void handleResult(EvaluateRankBean evaluateRankBean) {
                        // The result is applied only while isDestroy is false, so no view is
                        // touched otherwise.
                        if (!isDestroy) {
                            finishTask(evaluateRankBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (nextPage > 1) nextPage--;
                    }
                });
    }


    @Override
    public void finishTask(Object obj) {
        EvaluateRankBean bean = (EvaluateRankBean) obj;
        if (bean.getResponse() != null) {
            EvaluateRankBean.ResponseBean responseBean = bean.getResponse();
            // Only page 1 replaces the list; later pages are appended. For example, a refresh
            // fills the list with page 1, and a load more with nextPage 2 adds page 2 after it.
            if (mEvaluateList != null && nextPage == 1)
                mEvaluateList.clear();
            mEvaluateList.addAll(responseBean.getRating_list());

            // The empty image takes the list's place when no entry is left, for example after a
            // refresh whose page 1 holds none.
            if (mEvaluateList != null && mEvaluateList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }
            mAdapter.update(mEvaluateList, true);
            String pageFlag = responseBean.getPage_flag();
            // A page flag of "-1" marks the last page: the toast is shown and load more is turned
            // off until a later response carries another flag and turns it back on.
            if (pageFlag != null && pageFlag.equals("-1")) {
                ToastUtils.ShortToast("已经全部加载完成");
                mSmartRefreshLayout.setEnableLoadmore(false);
            } else
                mSmartRefreshLayout.setEnableLoadmore(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh always restarts from page 1, whatever was loaded before.
        nextPage = 1;
        loadData();
        // The refresh indicator is closed as soon as the request is sent, not when its result
        // comes back.
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. If the request cannot be sent or fails,
        // loadData steps it back, so 2 becomes 3 and then returns to 2.
        nextPage++;
        loadData();
        if (mSmartRefreshLayout != null)
            mSmartRefreshLayout.finishLoadmore();
    }

    @Override
    public void registerBroadcast() {
        // Only this action marks the list as stale.
        IntentFilter filter = new IntentFilter("action.receiver.rank.updated");
        registerReceiver(mReceiver, filter);
    }

    private boolean isRefresh;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only records the change; the reload waits for onResume so that it runs when this
            // screen is shown again.
            isRefresh = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Several broadcasts received while the screen is paused produce one refresh, because the
        // flag is cleared after it.
        if (isRefresh) {
            mSmartRefreshLayout.autoRefresh();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }
}
