/*
 * Shows the home screen: a top-three podium, the user's own rank and score, and a three-page pager
 * of counts per period from the response's follow_unfollow list. loadData fetches a HomePageBean
 * on an IO thread and passes it on the main thread to finishTask. finishTask fills the podium and
 * rank views and rebuilds the pager through initViewPager and setView. Pull-to-refresh and the
 * homepage-updated broadcast both lead back to loadData. The selected pager position is kept in
 * viewPagerPos, which onClick turns into the time_type and time_title extras for
 * EvaluateStudentActivity.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.HomePagerAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.bean.HomePageBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;
import ixnozo.org.evaluationsystem.app.ui.view.LoopViewPager;
import ixnozo.org.evaluationsystem.app.widget.SetOnViewPagerChangedListener;

/**
 * Implements OnRefreshListener for the pull-down layout and View.OnClickListener for the two
 * tappable areas inside each pager page.
 */
public class HomePageFragment extends BaseLazyFragment implements OnRefreshListener, View.OnClickListener {

    @BindView(R.id.tv_name3)
    TextView mTvName3;
    @BindView(R.id.tv_score3)
    TextView mTvScore3;
    @BindView(R.id.tv_evaluate_num3)
    TextView mTvEvaluateNum3;
    @BindView(R.id.tv_name1)
    TextView mTvName1;
    @BindView(R.id.tv_score1)
    TextView mTvScore1;
    @BindView(R.id.tv_evaluate_num1)
    TextView mTvEvaluateNum1;
    @BindView(R.id.tv_name2)
    TextView mTvName2;
    @BindView(R.id.tv_score2)
    TextView mTvScore2;
    @BindView(R.id.tv_evaluate_num2)
    TextView mTvEvaluateNum2;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_ranking)
    TextView mTvRanking;
    @BindView(R.id.rl_my_ranking)
    RelativeLayout mRlMyRanking;
    @BindView(R.id.vp_home)
    LoopViewPager mViewPager;
    @BindView(R.id.rl_evaluate_indicator)
    RelativeLayout mRlEvaluateIndicator;
    @BindView(R.id.rl_dataReport)
    RelativeLayout mRlDataReport;
    @BindView(R.id.srl_home)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_dots)
    LinearLayout mLlDots;
    @BindView(R.id.tv_ranking_text)
    TextView mTvRankingText;
    @BindView(R.id.tv_num_text)
    TextView mTvNumText;
    @BindView(R.id.ll_scroll)
    LinearLayout mLlScroll;
    @BindView(R.id.tv_evaluate_num)
    TextView mTvEvaluateNum;
    @BindView(R.id.fl_ranking)
    FrameLayout mFlRanking;


    /**
     * One dot per pager page; onPageSelected maps pager position p to dot index p - 1.
     */
    private ImageView[] mIvDots;
    /**
     * Period entries from the last response; setView reads entries 0 to 2 by page index, so the
     * list must hold at least three entries before initViewPager runs.
     */
    private List<HomePageBean.ResponseBean.FollowUnfollowBean> mVpList = new ArrayList<>();
    /**
     * Last selected pager position, starting at 1 so it matches the first dot being dark; onClick
     * and getTimeTitle both read it.
     */
    private int viewPagerPos = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(@NonNull View view) {
        initRefreshLayout();
    }

    @Override
    protected void initRefreshLayout() {
        // Load-more is off, so only a pull-down reaches onRefresh.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        // With no network it returns before the progress bar is shown, so nothing is left to hide.
        if (ifNetworkWrong(getContext())) {
            return;
        }
        ((MainActivity) getActivity()).showProgressBar();
        // The request runs on the IO scheduler and delivers on the main thread, so handleResult
        // and onError can touch views directly.
        ApiBase.getService()
                .getHomePageData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<HomePageBean>() {
                    @Override
                    public void handleResult(HomePageBean homePageBean) {
                        // If the fragment has been detached by the time the response arrives,
                        // getActivity is null and the result is dropped.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                            finishTask(homePageBean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber handles the error first, then the progress bar is
                        // hidden; the content already on screen is left as it was.
                        super.onError(t);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    @Override
    protected void finishTask(Object obj) {
        // In the shown code finishTask is only fed from handleResult, so the cast holds; a null
        // response leaves every view unchanged.
        HomePageBean homePageBean = (HomePageBean) obj;
        if (homePageBean.getResponse() != null) {
            HomePageBean.ResponseBean response = homePageBean.getResponse();
            // A flag of 1 shows the ranking frame; any other value hides it.
            if (response.getApp_rank_flag() == 1) {
                mFlRanking.setVisibility(View.VISIBLE);
            } else {
                mFlRanking.setVisibility(View.GONE);
            }
            List<HomePageBean.ResponseBean.FontRankBean> fontRank = response.getFont_rank();
            HomePageBean.ResponseBean.MyRankBean myRank = response.getMy_rank();

            // A non-empty list fills the podium from index 0; a list of one or two leaves the other
            // places blank.
            if (fontRank != null && !fontRank.isEmpty()) {
                mTvName1.setText(fontRank.get(0).getReal_name());
                mTvName2.setText(fontRank.size() > 1 ? fontRank.get(1).getReal_name() : "");
                mTvName3.setText(fontRank.size() > 2 ? fontRank.get(2).getReal_name() : "");

                mTvScore1.setText(String.valueOf(fontRank.get(0).getRating_num()));
                mTvScore2.setText(fontRank.size() > 1 ? String.valueOf(fontRank.get(1).getRating_num()) : "");
                mTvScore3.setText(fontRank.size() > 2 ? String.valueOf(fontRank.get(2).getRating_num()) : "");
            }

            // All three podium places show the same app rank name label.
            mTvEvaluateNum1.setText(response.getApp_rank_name());
            mTvEvaluateNum2.setText(response.getApp_rank_name());
            mTvEvaluateNum3.setText(response.getApp_rank_name());

            // The user's own rank number and rating go through String.valueOf, so the numeric
            // fields become text.
            mTvRanking.setText(String.valueOf(myRank.getRank_num()));
            mTvEvaluateNum.setText(String.valueOf(myRank.getRating_num()));

            List<HomePageBean.ResponseBean.FollowUnfollowBean> followUnfollow = response.getFollow_unfollow();

            // The list is cleared and refilled in place, so setView reads the same list object
            // that this load filled.
            if (mVpList != null) {
                mVpList.clear();
            }
            mVpList.addAll(followUnfollow);
            // The pager is rebuilt on every successful load, and only then is the scrolling
            // content made visible.
            initViewPager();
            mLlScroll.setVisibility(View.VISIBLE);
        }
    }

    private void initViewPager() {
        // Shared params for every dot: equal weight and 11 px side margins. Because addView is
        // called with these params, they replace the 10x10 params set on each dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(11, 0, 11, 0);
        // Old dots are removed first so a reload does not stack a second set.
        mLlDots.removeAllViews();
        // size is the last index, so the loop builds three pages and three dots, indices 0, 1 and
        // 2.
        int size = 2;
        mIvDots = new ImageView[size + 1];
        View[] views = new View[size + 1];
        for (int i = 0; i <= size; i++) {
            //add dots
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
            mIvDots[i] = iv;
            // The first dot starts dark to match the initial viewPagerPos of 1.
            if (i == 0) {
                mIvDots[i].setImageResource(R.mipmap.point_black);
            } else {
                mIvDots[i].setImageResource(R.mipmap.point_white);
            }
            mLlDots.addView(iv, params);
            //viewPager
            views[i] = View.inflate(getContext(), R.layout.layout_home_vp, null);
            // Page i is filled from mVpList entry i.
            setView(views[i], i);
        }
        HomePagerAdapter adapter = new HomePagerAdapter(views);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new SetOnViewPagerChangedListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stores the position for onClick, then darkens only dot position - 1. For
                // example, position 3 darkens dot 2 and lightens dots 0 and 1; a position outside
                // 1 to 3 leaves every dot light.
                viewPagerPos = position;
                for (int i = 0; i <= 2; i++) {
                    if (i == position - 1) {
                        mIvDots[i].setImageResource(R.mipmap.point_black);
                    } else {
                        mIvDots[i].setImageResource(R.mipmap.point_white);
                    }
                }
            }
        });
    }

    private void setView(View view, int pos) {
        // Fills one inflated page from entry pos of mVpList. Both tappable areas route to this
        // fragment's onClick, which tells them apart by view id.
        TextView tvEvaluateNum = view.findViewById(R.id.tv_evaluate_num);
        TextView tvUnevaluateNum = view.findViewById(R.id.tv_unevaluate_num);
        LinearLayout llEvaluate = view.findViewById(R.id.ll_evaluate);
        LinearLayout llUnevaluate = view.findViewById(R.id.ll_unevaluate);
        TextView tvType = view.findViewById(R.id.tv_time_type);

        HomePageBean.ResponseBean.FollowUnfollowBean followUnfollowBean = mVpList.get(pos);
        tvEvaluateNum.setText(String.valueOf(followUnfollowBean.getFollow_count()));
        tvUnevaluateNum.setText(String.valueOf(followUnfollowBean.getUnfollow_count()));
        tvType.setText(followUnfollowBean.getDate_name());
        llEvaluate.setOnClickListener(this);
        llUnevaluate.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // loadData returns before the request finishes, so finishRefresh closes the pull indicator
        // right away while MainActivity's progress bar covers the request itself.
        loadData();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.rl_my_ranking, R.id.rl_evaluate_indicator, R.id.rl_dataReport})
    public void onViewClicked(View view) {
        // Each header area opens its own screen with no extras.
        switch (view.getId()) {
            case R.id.rl_my_ranking:
                startActivity(new Intent(getActivity(), EvaluateDetailActivity.class));
                break;
            case R.id.rl_evaluate_indicator:
                startActivity(new Intent(getActivity(), MyEvaluateRankActivity.class));
                break;
            case R.id.rl_dataReport:
                startActivity(new Intent(getActivity(), MyDataReportActivity.class));
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Both areas open EvaluateStudentActivity with the same period values and differ only in
        // is_evaluate.
        String timeTitle;
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_evaluate:
                timeTitle = getTimeTitle();
                intent = new Intent(getActivity(), EvaluateStudentActivity.class);
                // time_type is the negated pager position. For example, position 2 sends -2
                // together with the this_month title.
                intent.putExtra("time_type", -viewPagerPos);
                intent.putExtra("time_title", timeTitle);
                intent.putExtra("is_evaluate", true);
                startActivity(intent);
                break;
            case R.id.ll_unevaluate:
                timeTitle = getTimeTitle();
                intent = new Intent(getActivity(), EvaluateStudentActivity.class);
                intent.putExtra("time_type", -viewPagerPos);
                intent.putExtra("time_title", timeTitle);
                intent.putExtra("is_evaluate", false);
                startActivity(intent);
                break;
        }
    }

    @NonNull
    private String getTimeTitle() {
        String timeTitle;
        // Position 1 maps to this semester, 2 to this month, and any other value to this week.
        if (viewPagerPos == 1) {
            timeTitle = getResources().getString(R.string.this_semester);
        } else if (viewPagerPos == 2) {
            timeTitle = getResources().getString(R.string.this_month);
        } else {
            timeTitle = getResources().getString(R.string.this_week);
        }
        return timeTitle;
    }

    /**
     * Any broadcast matching the filter in registerBroadcast triggers autoRefresh, which runs the
     * pull animation and calls onRefresh, and so loadData.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSmartRefreshLayout.autoRefresh();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists and unregistered in onDestroy with the same receiver
        // object, so the pair spans the fragment's life.
        registerBroadcast();
    }

    @Override
    public void registerBroadcast() {
        // Only this action string reaches mReceiver.
        IntentFilter filter = new IntentFilter("action.receiver.homepage.updated");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering goes through getActivity, so it relies on the fragment still being
        // attached here.
        getActivity().unregisterReceiver(mReceiver);
    }
}
