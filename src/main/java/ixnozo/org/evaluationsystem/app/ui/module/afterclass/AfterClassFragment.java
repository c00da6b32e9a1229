/*
 * Shows the teacher's classes as a list that opens a class's student list on tap, with an image in
 * place of the list when there are none. Loading starts from the lazy base fragment, from
 * pull-to-refresh, and from the myclass.updated broadcast. Each load checks the network, shows the
 * host's progress bar, fetches on an IO thread, and handles the result on the main thread.
 * finishTask then refills the shared list in place and switches between the list and the no-data
 * image. The host must be MainActivity, since the progress bar is reached by casting to it.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import ixnozo.org.evaluationsystem.app.adapter.MyClassAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

public class AfterClassFragment extends BaseLazyFragment implements OnRefreshListener {

    /**
     * The adapter and the click handler hold this same list object, so it is cleared and refilled
     * in place rather than replaced.
     */
    private List<ClassBean.ResponseBean.ClassMemberBean> mClassList = new ArrayList<>();
    private MyClassAdapter mAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    @Override
    public int getLayoutResId() {
        return R.layout.after_class_fragment;
    }

    @Override
    public void initViews(@NonNull View view) {
        initRecyclerView();
        initRefreshLayout();
    }


    @Override
    protected void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, getContext(), 0);
        mAdapter = new MyClassAdapter(mRecyclerView, mClassList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                Intent intent = new Intent(getActivity(), ClassStudentListActivity.class);
                // The position indexes the shared list, which matches the adapter's rows because
                // both see the same object. putExtra only accepts this bean because it is
                // Serializable or Parcelable.
                intent.putExtra("class_info", mClassList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used, because the class list arrives in one response with no
        // paging.
        mSmartRefreshLayout.setEnableLoadmore(false);// 关闭上拉加载
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        if (mSmartRefreshLayout != null) {
            // Closes the pull indicator as soon as the request is started, not when it finishes;
            // the progress bar covers the wait.
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadData() {
        if (ifNetworkWrong(getContext())) {
            return;
        }
        ((MainActivity) getActivity()).showProgressBar();
        ApiBase.getService().getMyClassList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ClassBean>() {
                    @Override
                    public void handleResult(ClassBean bean) {
                        // The response can arrive after the fragment has detached; then
                        // getActivity is null and the result is dropped without touching views.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                            finishTask(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base toast and log, then hides the progress bar, which would
                        // otherwise stay visible after a failure.
                        super.onError(e);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    @Override
    protected void finishTask(Object obj) {
        ClassBean bean = (ClassBean) obj;
        // A null response leaves the current list and views as they were.
        if (bean.getResponse() != null) {
            ClassBean.ResponseBean responseBean = bean.getResponse();
            if (mClassList!=null){
                mClassList.clear();
            }
            mClassList.addAll(responseBean.getClass_member());
            // For example, three classes show the list and hide the image, while zero classes hide
            // the list and show the image.
            if (mClassList != null && mClassList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }
            mAdapter.update(mClassList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here, once the activity exists, pairs with the unregister in onDestroy on
        // the same activity.
        registerBroadcast();
    }

    /**
     * Any broadcast with the filter's action reloads the class list, so other screens can force a
     * refresh after changing classes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新我的班级数据
            loadData();
        }
    };


    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.receiver.myclass.updated");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
}
