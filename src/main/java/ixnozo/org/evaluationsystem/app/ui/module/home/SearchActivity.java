/*
 * Searches students and indicators by the text typed into the search box and shows both kinds of
 * results in one list. Pressing the keyboard's search action, or resuming after a search update
 * broadcast, calls loadData. loadData sends the text, shows the loading view until an answer or an
 * error arrives, and passes the response to finishTask. finishTask replaces both result lists,
 * which the adapter shares, with students placed before indicators, and the click handler relies
 * on that order to map a position back to its list. The cancel text closes the screen.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.SearchAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.StudentDetailActivity;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.LoadingViewUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity {
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv_search)
    RecyclerView mRecyclerView;

    /**
     * Both lists are shared with the adapter; the click handler treats the rows as all students
     * followed by all indicators.
     */
    private List<SearchBean.ResponseBean.StudentInfoBean> mStudentList = new ArrayList<>();
    private List<SearchBean.ResponseBean.CategoryInfoBean> mIndicatorList = new ArrayList<>();

    private SearchAdapter mAdapter;

    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    private AnimationDrawable mIvLoadingDrawable;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
        initEditText();
        initLoadingView();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    private void initEditText() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard is hidden before the request. Only the search action is consumed,
                // and returning false leaves every other editor action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceUtils.hideKeyBoard(SearchActivity.this, mEtSearch);
                    loadData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, this, 0);

        mAdapter = new SearchAdapter(mRecyclerView, mStudentList, mIndicatorList, 0);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // Positions below the student count open a student. The remaining positions index
                // into the indicator list after that count is subtracted, so with 3 students
                // position 4 opens indicator 1.
                if (position <= mStudentList.size() - 1) {
                    Intent intent = new Intent(SearchActivity.this, StudentDetailActivity.class);
                    intent.putExtra("student_id", mStudentList.get(position).getStudent_id());
                    intent.putExtra("student_name", mStudentList.get(position).getStudent_name());
                    intent.putExtra("class_id", mStudentList.get(position).getClass_id());
                    intent.putExtra("url", mStudentList.get(position).getUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, IndicatorClassDetailActivity.class);
                    // Marks the detail screen as opened from a search.
                    intent.putExtra("is_search", true);
                    intent.putExtra("indicator_detail", mIndicatorList.get(position - mStudentList.size()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initLoadingView() {
        mIvLoading.setImageResource(R.drawable.anim_loading);
        // The drawable is kept for LoadingViewUtils, so this must run before the first
        // showProgressBar.
        mIvLoadingDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @Override
    public void showProgressBar() {
        LoadingViewUtils.showLoadingView(mRlLoading, mTvLoading, mIvLoadingDrawable, "正在搜索...");
    }

    @Override
    public void hideProgressBar() {
        LoadingViewUtils.hideLoadingView(mRlLoading, mIvLoadingDrawable);
    }

    /**
     * Text of the last search sent. It is captured when the request starts, so the adapter
     * receives the searched text even if the box has changed before the answer arrives.
     */
    private String mSearchText;

    @Override
    public void loadData() {
        // When ifNetworkWrong reports true, nothing is sent, no loading view is shown and the
        // current results stay on screen.
        if (ifNetworkWrong(this)) return;

        mSearchText = mEtSearch.getText().toString();
        showProgressBar();
        ApiBase.getService().searchStudentIndicator(mSearchText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<SearchBean>() {

                    @Override
                    public void handleResult(SearchBean searchBean) {
                        // The loading view is hidden before the isDestroy check, so it is cleared
                        // on every result; only the list update depends on that flag.
                        hideProgressBar();
                        if (!isDestroy) {
                            finishTask(searchBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error also hides the loading view and leaves the previous results in
                        // place.
                        hideProgressBar();
                    }
                });
    }

    @Override
    public void finishTask(Object obj) {
        SearchBean bean = (SearchBean) obj;
        if (bean.getResponse() != null) {
            SearchBean.ResponseBean responseBean = bean.getResponse();
            // Each search replaces both lists rather than appending to them, so an empty result
            // clears the previous one.
            if (mStudentList != null)
                mStudentList.clear();
            if (mIndicatorList != null)
                mIndicatorList.clear();

            mStudentList.addAll(responseBean.getStudent_info());
            mIndicatorList.addAll(responseBean.getCategory_info());

            // The empty image shows only when both lists are empty; a match of either kind is
            // enough to show the list.
            if (mStudentList.size() == 0 && mIndicatorList.size() == 0) {
                mIvNoData.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mIvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // The searched text is passed to the adapter together with both lists.
            mAdapter.update(mStudentList, mIndicatorList, 0, mSearchText);
        } else if (bean.getError_response() != null) {
            ToastUtils.ShortToast(bean.getError_response().getMsg());
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter("action.receiver.search.updated");
        registerReceiver(mReceiver, filter);
    }

    private boolean isRefresh;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only marks the results stale; onResume then runs the search once with whatever text
            // is in the box at that moment.
            isRefresh = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            loadData();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration and the group entry made in initViews.
        unregisterReceiver(mReceiver);
        ActivityCollector.getInstance().removeGroup(this);
    }
}
