/*
 * Lists evaluation records page by page with pull-to-refresh and load-more, filtered by time,
 * subject and class. Every path that changes the view sets page and calls loadData. These are
 * refresh, load-more, a popup choice, a filter bean from the main activity, the
 * "action.receiver.record.updated" broadcast, and a withdraw or change in the dialog. loadData
 * builds the request map and hands the reply to finishTask, which replaces or appends rows and
 * switches load-more off on the last page. Tapping a record opens DeleteRecordDialog; its actions
 * call the server, broadcast class refreshes and reload page 1.
 */
package ixnozo.org.evaluationsystem.app.ui.module.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.RecordAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.Record;
import ixnozo.org.evaluationsystem.app.bean.RecordFilterBean;
import ixnozo.org.evaluationsystem.app.bean.Subject;
import ixnozo.org.evaluationsystem.app.bean.TimeBean;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.view.FilterView;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.DeleteRecordDialog;

/**
 * @desc: 测评
 */
public class EvaluateRecordFragment extends BaseLazyFragment implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.iv_filter1)
    ImageView mIvFilter1;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.rl_timeLayout)
    RelativeLayout mRlTimeLayout;
    @BindView(R.id.iv_filter2)
    ImageView mIvFilter2;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.rl_subjectLayout)
    RelativeLayout mRlSubjectLayout;
    @BindView(R.id.ll_filterLayout)
    LinearLayout mLlFilterLayout;
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;
    @BindView(R.id.iv_filter_time)
    TextView mIvFilterTime;
    @BindView(R.id.iv_filter_subject)
    TextView mIvFilterSubject;
    @BindView(R.id.tv_filter_className)
    TextView mTvFilterClassName;
    /**
     * Receives mRecordList in initRecyclerView and is refreshed through update after each reply.
     */
    private RecordAdapter mRecordAdapter;
    /**
     * Replaced on each tap, and kept so the success callbacks can dismiss the dialog that is open.
     */
    private DeleteRecordDialog mDeleteRecordDialog;
    /**
     * Page number sent to the server: 1 means replace the list and higher means append. Load-more
     * raises it first, and the failure paths lower it again but never below 1.
     */
    private int page = 1;
    private List<Record.ResponseBean.RatingListBean> mRecordList = new ArrayList<>();
    /**
     * Labels of the time popup. The chosen index becomes day_type in showPopView, and changeClass
     * compares time names against "全部".
     */
    private String[] date = {"全部", "今天", "本周", "上周", "本月"};
    /**
     * Delivered by changeClass(RecordFilterBean) and null until then. The cancel chips in
     * onViewClicked clear its fields and send it out rather than reloading here.
     */
    private RecordFilterBean mRecordFilterBean;
    // 时间筛选的list
    private List<String> mTimeFilterList = new ArrayList<>();
    // 学科筛选的list
    private List<String> mSubjectFilterList = new ArrayList<>();
    /**
     * Kept in the same order as mSubjectFilterList: popup index i is the label there and the
     * subject here, and showPopView relies on that.
     */
    private List<Subject.ResponseBean.SubjectsBean> mSubjectList = new ArrayList<>();
    // 时间的过滤
    private int dateFilter = -1;
    // 学科的过滤条件
    private int subjectFilter = -1;
    // 班级的过滤条件
    private int classId = -1;


    /**
     * Receives the inflated root view. Sets up the list and its refresh listeners but sends no
     * request itself.
     */
    @Override
    public void initViews(@NonNull View rootView) {
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void initRecyclerView() {
        //筛选初始化数据
        mTimeFilterList.addAll(Arrays.asList(date));
        //初始化recyclerView
        ViewUtil.initRecyclerView(mRecyclerView, getContext(), 0);
        // The adapter is given the same list that finishTask clears and fills.
        mRecordAdapter = new RecordAdapter(mRecyclerView, mRecordList);
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // Positions map straight into mRecordList, so the dialog gets the record shown in
                // the tapped row.
                dialogShow(mRecordList.get(position));
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 so that finishTask replaces the list instead of appending.
        page = 1;
        loadData();
        // finishRefresh is called at once, not when the reply arrives; the progress bar covers the
        // wait.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page is incremented before the request, so loadData sends the next page number; a
        // request not sent or failed takes it back.
        ++page;
        loadData();
        if (mSmartRefreshLayout != null) {
            // As with refresh, the spinner stops immediately. Whether more pages exist is decided
            // later by page_flag in finishTask.
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void loadData() {
        //无网络
        if (ifNetworkWrong(getContext())) {
            // Nothing is loaded, so a load-more gives back its page.
            if (page > 1) page--;
            return;
        }
        ((MainActivity) getActivity()).showProgressBar();
        // All four keys (day_type, subject_id, class_id, page) are set on every call, whichever
        // branch runs.
        Map<String, Object> map = new ArrayMap<>();
        // Each field of mRecordFilterBean overrides the local popup choice. When that field is
        // null or "全部" (-1), the request falls back to the local value, one field at a time.
        if (mRecordFilterBean != null) {
            //过滤时间
            if (mRecordFilterBean.getTime() != null && mRecordFilterBean.getTime().getTimeId() != -1) {
                map.put("day_type", mRecordFilterBean.getTime().getTimeId());
            } else {
                map.put("day_type", dateFilter);
            }
            //过滤学科
            if (mRecordFilterBean.getSubject() != null && mRecordFilterBean.getSubject().getSubject_id() != -1) {
                map.put("subject_id", mRecordFilterBean.getSubject().getSubject_id());
            } else {
                map.put("subject_id", subjectFilter);
            }
            // class_id
            if (mRecordFilterBean.getClassMember() != null) {
                map.put("class_id", mRecordFilterBean.getClassMember().getClassId());
            } else {
                map.put("class_id", classId);
            }
        } else {
            map.put("day_type", dateFilter);
            map.put("subject_id", subjectFilter);
            map.put("class_id", classId);
        }
        map.put("page", page);

        ApiBase.getService().getEvaluationList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Record>() {
                    @Override
                    public void handleResult(Record record) {
                        // The reply can arrive after the fragment has left its activity; this
                        // check keeps the cast and the view updates from running then.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                            finishTask(record);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more gives its page back, so the next attempt asks for the
                        // same page again.
                        if (page > 1) page--;
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    @Override
    protected void finishTask(Object object) {
        Record record = (Record) object;
        // A null response leaves the list, the views and the load-more state as they were.
        if (record.getResponse() != null) {
            if (mRecordList != null) {
                // Page 1 replaces the rows and later pages append. For example, 10 shown rows plus
                // a page-2 reply of 10 rows gives 20.
                if (page == 1) {
                    mRecordList.clear();
                }
            }
            mRecordList.addAll(record.getResponse().getRating_list());
            // An empty result after a page-1 reload hides the list and shows the no-data image
            // instead.
            if (mRecordList != null && mRecordList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }
            mRecordAdapter.update(mRecordList);
            // A page_flag of -1 marks the last page and disables load-more. Any other value
            // enables it again, for example after a refresh that follows a list that had run out.
            if (record.getResponse().getPage_flag() == -1) {
                mSmartRefreshLayout.setEnableLoadmore(false);
            } else {
                mSmartRefreshLayout.setEnableLoadmore(true);
            }
        }
    }

    /**
     * Builds a new dialog for the record. Each action first checks the network; when offline it
     * sends no request and leaves the dialog open.
     */
    private void dialogShow(Record.ResponseBean.RatingListBean ratingListBean) {
        mDeleteRecordDialog = new DeleteRecordDialog(getActivity(),
                ratingListBean, R.style.generalDialogStyle);
        mDeleteRecordDialog.setOnDialogListener(new DeleteRecordDialog.OnDialogClickListener() {
            @Override
            public void delete(String ratingId, int type) {
                if (ifNetworkWrong(getContext())) return;
                withdrawRecord(ratingId, type);
            }

            @Override
            public void change(String ratingId, int scoreType, int type) {
                if (ifNetworkWrong(getContext())) return;
                changeRecord(ratingId, scoreType, type);
            }


        });
    }


    /**
     * On a non-null response the dialog closes, refreshData announces the change with the given
     * type, and page 1 reloads. On an error response the server's message is toasted and the
     * dialog stays open.
     */
    private void withdrawRecord(String ratingId, int type) {
        ApiBase.getService().withdrawEvaluation(ratingId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse baseResponse) {
                        if (baseResponse.getResponse() != null) {
                            ToastUtils.ShortToast("撤回成功");
                            if (mDeleteRecordDialog != null) {
                                if (mDeleteRecordDialog.isShowing()) {
                                    mDeleteRecordDialog.dismiss();
                                }
                            }
                            // 刷新班级的数据
                            refreshData(type);
                            // 刷新当前的数据
                            page = 1;
                            loadData();

                        } else if (baseResponse.getError_response() != null) {
                            ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
                        }
                    }
                });
    }

    /**
     * Neither action is the one mReceiver listens for, so these broadcasts do not reload this
     * list; the callers reload it themselves.
     */
    private void refreshData(int type) {
        // 刷新所有班级
        getActivity().sendBroadcast(new Intent("action.receiver.myclass.updated"));
        // 刷新班级内状
        Intent inClassIntent = new Intent("action.receiver.in_class.updated");
        inClassIntent.putExtra("pingjia_type", type);
        getActivity().sendBroadcast(inClassIntent);
    }

    /**
     * Follows the same flow as withdrawRecord, but sends scoreType to modifyEvaluation. type is
     * only passed on to refreshData.
     */
    private void changeRecord(String ratingId, int scoreType, int type) {
        ApiBase.getService().modifyEvaluation(ratingId, scoreType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse baseResponse) {
                        if (baseResponse.getResponse() != null) {
                            ToastUtils.ShortToast("更改成功");
                            if (mDeleteRecordDialog != null) {
                                if (mDeleteRecordDialog.isShowing()) {
                                    mDeleteRecordDialog.dismiss();
                                }
                            }
                            // 刷新所有班级
                            refreshData(type);
                            // 刷新当前的数据
                            page = 1;
                            loadData();
                        } else if (baseResponse.getError_response() != null) {
                            ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
                        }
                    }
                });
    }

    /**
     * Replaces mSubjectList and adds each subject name to the popup labels in the same order. A
     * null or empty list adds no labels.
     */
    public void initSubjectData(List<Subject.ResponseBean.SubjectsBean> subjectList) {
        this.mSubjectList = subjectList;
        if (mSubjectList != null && mSubjectList.size() > 0) {
            //筛选初始化数据
            for (int i = 0; i < mSubjectList.size(); i++) {
                mSubjectFilterList.add(mSubjectList.get(i).getSubject_name());
            }
        }

    }

    /**
     * The two layouts open popups, with type 0 for time and type 1 for subject. The three chips
     * clear the matching field of mRecordFilterBean, hide themselves and send the bean out without
     * reloading. They rely on changeClass(RecordFilterBean) having set the bean, since that is
     * where the chips are made visible.
     */
    @OnClick({R.id.rl_timeLayout, R.id.rl_subjectLayout, R.id.iv_filter_time, R.id.iv_filter_subject, R.id.tv_filter_className})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_timeLayout:
                showPopView(view, mTimeFilterList, 0);
                break;
            case R.id.rl_subjectLayout:
                showPopView(view, mSubjectFilterList, 1);
                break;
            case R.id.iv_filter_time:
                // 取消按钮
                mRecordFilterBean.setTime(null);
                view.setVisibility(View.GONE);
                sendBroadcastToMain();
                break;
            case R.id.iv_filter_subject:
                // 撤销item
                mRecordFilterBean.setSubject(null);
                view.setVisibility(View.GONE);
                sendBroadcastToMain();
                break;
            case R.id.tv_filter_className:
                // 取消班级全部的按钮
                mRecordFilterBean.setClassMember(null);
                view.setVisibility(View.GONE);
                sendBroadcastToMain();
                break;
        }

    }

    /**
     * Sends the edited filter bean as the "record_filter" extra. This list changes only when a
     * reload path runs later.
     */
    private void sendBroadcastToMain() {
        Intent intent = new Intent("action.receiver.record.filter.updated");
        intent.putExtra("record_filter", mRecordFilterBean);
        getContext().sendBroadcast(intent);
    }

    private void showPopView(View v, List<String> filterItemList, int type) {
        final FilterView filterView = new FilterView(getActivity(), filterItemList, type);
        filterView.showPopupWindow(v);
        filterView.setItemClickCallBack(new CallBack<Integer, Integer>() {
            @Override
            public void execute(Integer type, Integer itemIndex) {
                // Type 0 means the time popup and any other value the subject popup, matching the
                // 0 and 1 passed from onViewClicked.
                if (type == 0) {
                    // 时间类型按 -1 - 选中下标 传给接口
                    dateFilter = -1 - itemIndex;
                    mTvTime.setText(date[itemIndex]);
                } else {
                    // Indexing mSubjectList works because mSubjectFilterList was built from it in
                    // the same order.
                    subjectFilter = mSubjectList.get(itemIndex).getSubject_id();
                    mTvSubject.setText(mSubjectList.get(itemIndex).getSubject_name());
                }
                // A new filter restarts at page 1 so the old results are replaced.
                page = 1;
                loadData();
            }
        });
    }


    /**
     * Reloads page 1 with the filters this fragment already holds.
     */
    public void changeClass(int classId) {
        page = 1;
        loadData();
    }

    /**
     * Stores the bean, shows a chip for each field that is set and not named "全部", then reloads
     * page 1. For example, time "今天" with subject "全部" and no class shows only the time chip.
     */
    public void changeClass(RecordFilterBean filterBean) {

        this.mRecordFilterBean = filterBean;
        page = 1;
        //时间list
        TimeBean time = mRecordFilterBean.getTime();
        if (time == null || time.getTime().equals("全部")) {
            mIvFilterTime.setVisibility(View.GONE);
        } else {
            mIvFilterTime.setText(time.getTime());
            mIvFilterTime.setVisibility(View.VISIBLE);
        }
        // 学科
        Subject.ResponseBean.SubjectsBean subject = mRecordFilterBean.getSubject();
        if (subject == null || subject.getSubject_name().equals("全部")) {
            mIvFilterSubject.setVisibility(View.GONE);
        } else {
            mIvFilterSubject.setText(subject.getSubject_name());
            mIvFilterSubject.setVisibility(View.VISIBLE);
        }
        // 班级
        ClassBean.ResponseBean.ClassMemberBean classMember = filterBean.getClassMember();
        if (classMember == null || classMember.getClassName().equals("全部")) {
            mTvFilterClassName.setVisibility(View.GONE);
        } else {
            mTvFilterClassName.setText(classMember.getClassName());
            mTvFilterClassName.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    /**
     * Any broadcast with the registered action reloads page 1; the intent's extras are not read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            page = 1;
            loadData();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, so broadcast reloads work only between those
        // two points.
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.receiver.record.updated");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerBroadcast. Without it the activity would keep
        // holding the receiver and, through it, this fragment.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public int getLayoutResId() {
        // Every id bound in the view binding must exist in this layout, or binding throws.
        return R.layout.evaluate_record_fragment;
    }
}
