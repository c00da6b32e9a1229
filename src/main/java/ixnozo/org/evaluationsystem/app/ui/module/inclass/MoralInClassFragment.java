/*
 * Shows the moral evaluation indicators for the current unit, grade, subject and moral unit, and
 * submits a one-point evaluation for a student using the chosen indicator. loadData sends these
 * values, cached or set through updateUnitId, and finishTask flattens the reply into the list.
 * finishTask also reports the cycle name and remaining moral points through remainScoreCallBack.
 * In NFC mode the student arrives through toEvaluate; otherwise, tapping an indicator opens
 * ScanActivity. The filter popup picks a moral unit and stores it in ACache, where the next
 * loadData reads it. A successful evaluation reloads the list and broadcasts update intents.
 */
package ixnozo.org.evaluationsystem.app.ui.module.inclass;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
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
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.IndicatorInClassAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.EvaluationRequest;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;
import ixnozo.org.evaluationsystem.app.bean.Score;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.view.FilterIndicatorView;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.VibratorUtil;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

public class MoralInClassFragment extends BaseLazyFragment implements OnRefreshListener {
    @BindView(R.id.iv_moralArrow)
    ImageView ivMoralArrow;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_moralIndicator)
    TextView tvMoralIndicator;
    @BindView(R.id.rl_moralIndicatorLayout)
    RelativeLayout rlMoralIndicatorLayout;

    private IndicatorInClassAdapter mAdapter;
    /**
     * Starts true, is set to false in initData when NFC is not available, and can later be changed
     * by changeMode.
     */
    private boolean isNfc = true;
    /**
     * A flat list of categories drawn from every point; the adapter is built on this same list
     * instance.
     */
    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> mIndicatorList = new ArrayList<>();
    /**
     * Cleared before each evaluation, so each request carries at most one student id.
     */
    private List<String> mStudentIds = new ArrayList<>();
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean> mIndicatorFilterList = new ArrayList<>();
    private String unitId;
    private String moralUnitId;
    private String gradeId;
    /**
     * -1 means no indicator is chosen, and toEvaluate refuses to submit while it holds this value.
     */
    private int indicatorId = -1;
    private String subjectId = "";
    private ACache aCache;
    private CallBack<String, Integer> remainScoreCallBack;
    /**
     * Hierarchy depth from the last load; below 3 the filter bar is hidden, and the value is also
     * passed to the filter popup.
     */
    private int level = 0;

    @Override
    public void initViews(@NonNull View view) {
        initData();
        initRecyclerView();
        initRefreshLayout();
    }

    private void initData(){
        if (!ConstantUtils.isNfcEnable){
            //nfc不可用
            isNfc = false;
        }
        aCache = ACache.get(getContext());
        // The unit id is read from the in-class cache key; updateUnitId may replace it later.
        unitId = aCache.getAsString(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY);
    }

    @Override
    protected void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, getContext(), 0);
        mAdapter = new IndicatorInClassAdapter(mRecyclerView, mIndicatorList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder holder) {
                // Stores the chosen indicator and highlights its row. In NFC mode nothing more
                // happens until a student arrives through toEvaluate. Otherwise ScanActivity
                // starts with pingjia_type 2, the value that the in-class receiver treats as a
                // moral reload.
                indicatorId = mIndicatorList.get(position).getId();
                mAdapter.setClickPos(position);
                if (!isNfc){
                    Intent intent = new Intent(getActivity(), ScanActivity.class);
                    intent.putExtra("indicator_id", indicatorId);
                    intent.putExtra("in_class", true);
                    intent.putExtra("pingjia_type", 2);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        // Only pull-to-refresh is enabled; the list is loaded in one go with no paging.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    @OnClick(2131231021)
    public void onViewClicked() {
        // The filter request runs only when the network check passes.
        if (ifNetworkWrong(getContext())){return;}
        getIndicatorFilterList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        if (mSmartRefreshLayout != null) {
            // The refresh indicator closes at once without waiting for the request; the activity
            // progress bar covers the load instead.
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void loadData() {
        if (ifNetworkWrong(getContext())){return;}
        ((MainActivity)getActivity()).showProgressBar();
        //获取指标要用到的参数1.unitId 2.gradeId 3.subjectId 4.moralUnitId
        moralUnitId = aCache.getAsString(ConstantUtils.MORAL_UNIT_CACHE_KEY);
        // Null values are replaced with empty strings so that no request parameter is ever null.
        // The moral unit id is read from the cache on every load, so a filter choice carries over
        // to later loads.
        if (unitId == null){
            unitId = "";
        }
        if (moralUnitId == null){
            moralUnitId = "";
        }
        if (gradeId == null){
            gradeId = "";
        }
        if (subjectId == null){
            subjectId = "";
        }
        Map<String,Object> map = new ArrayMap<>();
        map.put("type", 2);
        map.put("unit_id", unitId);
        map.put("grade_id", gradeId);
        map.put("subject_id", subjectId);
        map.put("moral_unit_id", moralUnitId);
        ApiBase.getService().getIndicatorList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Indicator>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //网络失败或不可用
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).hideProgressBar();
                        }
                    }

                    @Override
                    public void handleResult(Indicator indicator) {
                        //成功或服务器出错
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).hideProgressBar();
                            // The result is applied only while the fragment is still attached to
                            // an activity.
                            finishTask(indicator);
                        }
                    }
                });
    }

    @Override
    protected void finishTask(Object object) {
        Indicator indicator = (Indicator) object;
        if (indicator.getResponse() != null) {
            Indicator.ResponseBean responseBean = indicator.getResponse();
            // If the server flags the unit as deleted, unit, grade and subject are cleared and the
            // load runs again; the moral unit still comes from the cache.
            if (responseBean.getIs_delete_flag() == 1){
                //当前单元已删除，清空条件后重新加载
                unitId = "";
                gradeId = "";
                subjectId = "";
                loadData();
                return;
            }
            if (mIndicatorList != null){
                mIndicatorList.clear();
            }
            List<Indicator.ResponseBean.PointListBean> pointList = responseBean.getPoint_list();
            // Flattens points into categories. For example, a point A with categories c1 and c2
            // adds both with indicator name A, folded and marked as non-subject. Only c1, the
            // first, shows the indicator header, so the adapter can group rows under each point.
            for (int i = 0; i < pointList.size(); i++) {
                // 给各个指标得点列表中添加点名
                List<Indicator.ResponseBean.PointListBean.CategoryListBean> categoryList = pointList.get(i).getCategory_list();
                for (int j = 0; j < categoryList.size(); j++) {
                    Indicator.ResponseBean.PointListBean.CategoryListBean categoryListBean = categoryList.get(j);
                    categoryListBean.setIndicatorName(pointList.get(i).getName());
                    categoryListBean.setFold(true);
                    categoryListBean.setSubject(false);
                    if (j == 0){
                        categoryListBean.setShowIndicator(true);
                    } else {
                        categoryListBean.setShowIndicator(false);
                    }
                }
                mIndicatorList.addAll(categoryList);
            }
            mAdapter.update(mIndicatorList);
            level = responseBean.getLevel();
            if (level < 3){
                //层级不足三级时隐藏指标筛选栏
                rlMoralIndicatorLayout.setVisibility(View.GONE);
            }
            tvMoralIndicator.setText(responseBean.getUnit_name());
            // The remaining count comes as a string and is parsed to an int. The host hides the
            // badge when it gets -1.
            int moral_remain_num = Integer.parseInt(responseBean.getMoral_remain());
            String cycle_name = responseBean.getCycle_name();
            if (remainScoreCallBack != null){
                remainScoreCallBack.execute(cycle_name, moral_remain_num);
            }
        }
    }

    /**
     * A value of the form grade-subject, for example "3-7", sets gradeId to "3" and subjectId to
     * "7" and leaves unitId unchanged. Any other value replaces unitId. No reload happens here;
     * the new values apply on the next loadData.
     */
    public void updateUnitId(String unitId){
        if (unitId.contains("-")){
            //格式为 gradeId-subjectId
            gradeId = unitId.split("-")[0];
            subjectId = unitId.split("-")[1];
        } else {
            this.unitId = unitId;
        }
    }

    public void setRemainScoreCallBack(CallBack<String, Integer> callBack){
        this.remainScoreCallBack = callBack;
    }
    /**
     * Takes no network check itself; onViewClicked checks before calling it.
     */
    private void getIndicatorFilterList(){
        ((MainActivity)getActivity()).showProgressBar();
        Map<String,Object> map = new ArrayMap<>();
        map.put("type", 2);
        ApiBase.getService().getIndicatorFilterList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<IndicatorFilterSubject>() {
                    @Override
                    public void onError(Throwable e) {
                        //网络失败或不可用
                        super.onError(e);
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).hideProgressBar();
                        }
                    }

                    @Override
                    public void handleResult(IndicatorFilterSubject subject) {
                        //成功或服务器出错
                        if (getActivity() != null) {
                            ((MainActivity)getActivity()).hideProgressBar();
                            setFilterView(subject);
                        }
                    }
                });
    }

    private void setFilterView(IndicatorFilterSubject subject) {
        if (subject.getResponse() != null) {
            if (mIndicatorFilterList != null){
                mIndicatorFilterList.clear();
            }
            // When the reply has no response, the old filter list is kept and the popup is still
            // shown with it.
            mIndicatorFilterList.addAll(subject.getResponse().getSubject_unit());
        }
        FilterIndicatorView view = new FilterIndicatorView(getActivity(), mIndicatorFilterList, moralUnitId, 1, false, level, "", "", 0);
        view.showPopupWindow(rlMoralIndicatorLayout);
        view.setOnViewItemClickListener(new FilterIndicatorView.OnViewItemClickListener() {
            @Override
            public void chooseItem(String gradeId, String subjectId, String chosenUnitId, int position) {
                //chosenUnitId代表moralUnitId
                moralUnitId = chosenUnitId;
                //更换学科或班级评价点指标初始化
                indicatorId = -1;
                mAdapter.setClickPos(-1);
                aCache.put(ConstantUtils.MORAL_UNIT_CACHE_KEY, moralUnitId);
                loadData();
            }

            @Override
            public void chooseSubject(String gradeId, String subjectId, int position) {

            }
        });
    }
    @Override
    public int getLayoutResId() {
        return R.layout.moral_in_class_fragment;
    }

    /**
     * Switching mode clears the indicator choice, so the teacher has to pick again. The adapter
     * must already exist, which means initViews has run.
     */
    public void changeMode(boolean isNfc) {
        this.isNfc = isNfc;
        mAdapter.update(isNfc);
        indicatorId = -1;
    }

    public void toEvaluate(Student.ResponseBean.StudentMemberBean studentMemberBean) {
        if (indicatorId == -1){
            ToastUtils.ShortToast("请选择评价指标");
            return;
        }
        if (ifNetworkWrong(getContext())){return;}
        evaluate(studentMemberBean);
    }

    /**
     * A student with an id is sent in student_ids; a student without one is sent by name and code,
     * with an empty id list. The rating list always holds one entry: the chosen indicator with a
     * score of 1. The id list is copied into the request, so clearing it later does not change a
     * request already built.
     */
    private void evaluate(Student.ResponseBean.StudentMemberBean studentMemberBean) {
        if (mStudentIds != null){
            mStudentIds.clear();
        }
        EvaluationRequest evaluationRequest = new EvaluationRequest();
        if (studentMemberBean.isHaveId()) {
            mStudentIds.add(studentMemberBean.getStudentId());
        } else {
            evaluationRequest.setStudent_name(studentMemberBean.getStudentName());
            evaluationRequest.setStudent_num(studentMemberBean.getStudentCode());
        }
        List<Score> rating_list = new ArrayList<>();
        Score score = new Score();
        score.setId(indicatorId);
        score.setScore(1);
        rating_list.add(score);
        evaluationRequest.setClassroom_pattern(1);
        evaluationRequest.setGrade_id(gradeId);
        evaluationRequest.setSubject_id(subjectId);
        evaluationRequest.setRating_list(rating_list);
        evaluationRequest.setStudent_ids(new ArrayList<>(mStudentIds));
        ApiBase.getService().submitEvaluate(evaluationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    // Only the result handler is overridden; errors use the default handling in
                    // RxSubscriber.
                    @Override
                    public void handleResult(BaseResponse baseResponse) {
                        if (getActivity() != null) {
                            evaluationResult(baseResponse);
                        }
                    }
                });

    }

    private void evaluationResult(BaseResponse baseResponse) {
        // A non-null response counts as success. The list is then reloaded, which also refreshes
        // the remaining-points badge through the callback. On failure the server's error message
        // is shown.
        if (baseResponse.getResponse() != null){
            ToastUtils.ShortToast("评价成功");
            VibratorUtil.Vibrate(getActivity(), 500);
            loadData();
            //通知我的班级活动图谱发生更新
            getActivity().sendBroadcast(new Intent("action.receiver.myclass.updated"));
            //通知评价记录发生更新
            getActivity().sendBroadcast(new Intent("action.receiver.record.updated"));
        } else if (baseResponse.getError_response() != null) {
            ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
        }
    }
}
