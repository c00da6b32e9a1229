/*
 * Shows one student's evaluation records as a paged list and lets the user withdraw or rescore a
 * record. Intent extras fill the student and filter fields, then the list, adapter and refresh
 * layout are set up, and the layout's first automatic refresh drives loadData. nextPage and
 * mRecordList are the shared state: onRefresh sets the page to 1, onLoadmore raises it, and
 * finishTask replaces the list on page 1 or appends to it before pushing it into the adapter. A
 * tap opens a dialog whose withdraw or change call, on success, sends update broadcasts to other
 * screens and reloads page 1 here.
 */
package ixnozo.org.evaluationsystem.app.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import ixnozo.org.evaluationsystem.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.app.adapter.RecordAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.Record;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;
import ixnozo.org.evaluationsystem.app.widget.DeleteRecordDialog;

/**
 * 学生评价总表详情
 */
public class StudentEvaluateDetailActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private String mStudentName;
    private String mStudentId;
    private String mCid;
    private boolean isFromStudent;
    /**
     * Filled from date_type: it stays -1 when extras exist but lack the key, and 0 when there are
     * no extras at all.
     */
    private int dateType;
    private RecordAdapter mRecordAdapter;
    /**
     * The same list object is handed to the adapter and passed again to update, and tap positions
     * index into it, so it must stay in step with what is shown.
     */
    private List<Record.ResponseBean.RatingListBean> mRecordList = new ArrayList<>();
    /**
     * Page number of the latest request; finishTask reads the value 1 as a fresh load that clears
     * the list.
     */
    private int nextPage = 1;
    /**
     * Kept so the withdraw and change callbacks can dismiss the dialog that started them.
     */
    private DeleteRecordDialog mDeleteRecordDialog;

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_indicator_class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras must be read first, because the title uses mStudentName and loadData uses the
        // ids; the adapter must exist before initRefreshLayout starts the automatic refresh.
        getBundleExtras();
        initTitleView();
        initRecyclerView();
        initRefreshLayout();

        // Joins a group that the close button finishes together; onDestroy leaves it again.
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void getBundleExtras() {
        // With no extras, all five fields keep their defaults (null strings, false, 0); with
        // extras, missing strings become empty.
        if (getIntent().getExtras() != null) {
            mStudentName = getIntent().getExtras().getString("student_name", "");
            mStudentId = getIntent().getExtras().getString("student_id", "");
            mCid = getIntent().getExtras().getString("cid", "");
            isFromStudent = getIntent().getExtras().getBoolean("is_student");
            dateType = getIntent().getExtras().getInt("date_type", -1);
        }
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setTitleWithClose(mTitleView, this, mStudentName);
        mTitleView.setCloseLayoutOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity in the group this one joined in initViews, not just this
                // screen.
                ActivityCollector.getInstance().finishGroup();
            }
        });
    }

    @Override
    public void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, this, 0);

        mRecordAdapter = new RecordAdapter(mRecyclerView, mRecordList);
        mRecyclerView.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // pos indexes mRecordList, the list the adapter shows.
                dialogShow(mRecordList.get(pos));
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);

        // Fires onRefresh through the listener set above, so page 1 loads as soon as the screen
        // opens.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void loadData() {
        // A load more that cannot be sent or fails gives its page back, so the next one asks again.
        if (ifNetworkWrong(this)) {
            if (nextPage > 1) nextPage--;
            return;
        }

        Map<String, Object> params = new ArrayMap<>();
        // isFromStudent picks the parameter set: true sends rating_day_type and the student id,
        // false sends day_type, cid and the student id; both send the current page.
        if (isFromStudent) {
            params.put("rating_day_type", dateType);
            params.put("student_id", mStudentId);
            params.put("page", nextPage);
        } else {
            params.put("day_type", dateType);
            params.put("cid", mCid);
            params.put("student_id", mStudentId);
            params.put("page", nextPage);
        }

        // The request runs on an IO thread and the result comes back on the main thread, which
        // finishTask needs because it changes views.
        ApiBase.getService().getStudentEvaluate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Record>() {
                    @Override
                    public void handleResult(Record result) {
                        // A response that arrives after the screen is destroyed is dropped, so no
                        // views are touched.
                        if (!isDestroy) {
                            finishTask(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For example, a load more that moved nextPage from 2 to 3 and fails puts
                        // it back to 2; a failed page 1 stays 1.
                        if (nextPage > 1) nextPage--;
                    }
                });
    }

    @Override
    public void finishTask(Object o) {
        Record record = (Record) o;

        // A reply without a response body changes nothing, including the load-more state.
        if (record.getResponse() != null) {
            Record.ResponseBean responseBean = record.getResponse();

            // Page 1 means a refresh, so the old rows are replaced; later pages append to them.
            if (mRecordList != null && nextPage == 1) {
                mRecordList.clear();
            }

            mRecordList.addAll(responseBean.getRating_list());
            // An empty result on page 1 swaps the list for the no-data image.
            if (mRecordList != null && mRecordList.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mIvNoData.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mIvNoData.setVisibility(View.VISIBLE);
            }
            mRecordAdapter.update(mRecordList);

            // A page_flag of -1 marks the last page and turns load more off; any other value turns
            // it back on, so a refresh after reaching the end allows paging again.
            if (responseBean.getPage_flag() == -1) {
                ToastUtils.ShortToast("已经全部加载完成");
                mSmartRefreshLayout.setEnableLoadmore(false);
            } else {
                mSmartRefreshLayout.setEnableLoadmore(true);
            }

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        nextPage = 1;
        loadData();
        // The indicator is closed right after the request is sent, not when its response arrives.
        if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // nextPage is raised before loadData so the request asks for the following page; loadData
        // lowers it again if the request is not sent or fails.
        nextPage += 1;
        loadData();
        if (null != mSmartRefreshLayout) {
            mSmartRefreshLayout.finishLoadmore();
        }
    }

    private void dialogShow(Record.ResponseBean.RatingListBean ratingListBean) {
        // A new dialog is built on each tap and stored in mDeleteRecordDialog, replacing any
        // earlier one.
        mDeleteRecordDialog = new DeleteRecordDialog(this, ratingListBean, R.style.generalDialogStyle);
        mDeleteRecordDialog.setOnDialogListener(new DeleteRecordDialog.OnDialogClickListener() {
            @Override
            public void delete(String rid, int pingjia_type) {
                // Withdraw and change are both skipped when ifNetworkWrong reports a problem, and
                // the dialog then stays open.
                if (ifNetworkWrong(StudentEvaluateDetailActivity.this)) {
                    return;
                }
                withdrawRecord(rid, pingjia_type);
            }

            @Override
            public void change(String rid, int score, int pingjia_type) {
                if (ifNetworkWrong(StudentEvaluateDetailActivity.this)) {
                    return;
                }
                changeRecord(rid, score, pingjia_type);
            }
        });
    }

    private void withdrawRecord(String rid, final int pingjia_type) {
        ApiBase.getService().withdrawEvaluation(rid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse result) {
                        // A non-null response means success: the dialog is closed, other screens
                        // are told to update, and this list reloads from page 1 through onRefresh.
                        // An error_response shows its message, and a reply with neither does
                        // nothing.
                        if (result.getResponse() != null) {
                            ToastUtils.ShortToast("撤回成功");
                            if (mDeleteRecordDialog != null && mDeleteRecordDialog.isShowing()) {
                                mDeleteRecordDialog.dismiss();
                            }
                            refreshData(pingjia_type);
                            mSmartRefreshLayout.autoRefresh();
                        } else if (result.getError_response() != null) {
                            ToastUtils.ShortToast(result.getError_response().getMsg());
                        }
                    }
                });
    }

    /**
     * Same success and error handling as withdrawRecord, for giving a record another score.
     */
    private void changeRecord(String rid, int score, final int pingjia_type) {
        // Unlike withdrawRecord, no unsubscribeOn scheduler is set here.
        ApiBase.getService().modifyEvaluation(rid, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    @Override
                    public void handleResult(BaseResponse result) {
                        if (result.getResponse() != null) {
                            ToastUtils.ShortToast("更改成功");
                            if (mDeleteRecordDialog != null && mDeleteRecordDialog.isShowing()) {
                                mDeleteRecordDialog.dismiss();
                            }
                            refreshData(pingjia_type);
                            mSmartRefreshLayout.autoRefresh();
                        } else if (result.getError_response() != null) {
                            ToastUtils.ShortToast(result.getError_response().getMsg());
                        }
                    }
                });
    }

    private void refreshData(int pingjia_type) {
        // Sends nine broadcasts in a row, one per action; each carries only its action string
        // except the in_class one, which adds the pingjia_type passed in from the dialog.
        Intent intent = new Intent("action.receiver.myclass.updated");
        sendBroadcast(intent);

        intent = new Intent("action.receiver.in_class.updated");
        intent.putExtra("pingjia_type", pingjia_type);
        sendBroadcast(intent);

        // 刷新指标详情列表
        intent = new Intent("action.receiver.indicator.class.student.updated");
        sendBroadcast(intent);

        // 刷新记录详情列表
        intent = new Intent("action.receiver.evaluate.detail.list.updated");
        sendBroadcast(intent);

        // 刷新全班评价总表
        intent = new Intent("action.receiver.indicator.class.updated");
        sendBroadcast(intent);

        // 刷新排行榜
        intent = new Intent("action.receiver.rank.updated");
        sendBroadcast(intent);

        // 刷新首页
        intent = new Intent("action.receiver.homepage.updated");
        sendBroadcast(intent);

        // 更新搜索页
        intent = new Intent("action.receiver.search.updated");
        sendBroadcast(intent);

        // 刷新已评价学生列表
        sendBroadcast(new Intent("action.receiver.evaluate.student.updated"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the group joined in initViews, so later finishGroup calls no longer include this
        // activity.
        ActivityCollector.getInstance().removeGroup(this);
    }

}
