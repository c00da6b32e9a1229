/*
 * Shows the subject-specific in-class evaluation list: it loads indicator categories for a unit,
 * grade and subject, lets the teacher pick one, and submits a one-point score for a student.
 * initViews reads the saved unit, grade and subject ids from ACache and then builds the list and
 * the pull-to-refresh. loadData runs on pull-to-refresh and after a filter choice; finishTask
 * flattens the response into mIndicatorList, the list the adapter shows, and reports remaining
 * scores through two optional callbacks. Tapping the header fetches filter options into a popup,
 * and a choice there updates the ids and the cache and then reloads. toEvaluate submits only after
 * an indicator has been chosen, which sets indicatorId.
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

/**
 * 课堂评价页面中学科定制评价界面
 */
public class SubjectInClassFragment extends BaseLazyFragment implements OnRefreshListener {

    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    @BindView(R.id.rl_indicatorLayout)
    RelativeLayout mRlIndicatorLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private IndicatorInClassAdapter mAdapter;
    /**
     * Reused on every submission: evaluate clears it first, so it holds at most one id, and a copy
     * is what gets sent.
     */
    private List<String> mStudentIds = new ArrayList<>();
    /**
     * When false, tapping an indicator opens ScanActivity. When true, nothing is launched and the
     * chosen indicator waits for toEvaluate.
     */
    private boolean isNfc = true;
    private String subjectId = "";
    /**
     * Flattened category rows from every point. finishTask clears and refills this same instance,
     * then hands it to mAdapter.update.
     */
    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> mIndicatorList = new ArrayList<>();
    /**
     * -1 means no indicator is selected, and toEvaluate refuses to submit while it is -1.
     * changeMode and both filter choices reset it to -1.
     */
    private int indicatorId = -1;
    private String unitId;
    private String gradeId;
    private ACache aCache;
    /**
     * Remaining subject score count for the current cycle. evaluationResult decrements any value
     * except -1, which it leaves unchanged.
     */
    private int subjectRemain = 0;
    /**
     * Level from the server: below 3 hides the filter header, 5 reports moral remain per unit, and
     * any other level reports it per grade and subject.
     */
    private int level = 0;
    private String cycleName = "本周";
    private CallBack<String, Integer> remainScoreCallBack;
    private CallBack<String, Integer> moralRemainScoreCallBack;
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean> mIndicatorFilterList = new ArrayList<>();

    /**
     * initData must run first so the cached ids and the NFC flag are set before any list or
     * refresh wiring.
     */
    @Override
    public void initViews(@NonNull View view) {
        initData();
        initRecyclerView();
        initRefreshLayout();
    }

    private void initData() {
        // isNfc starts true and is forced off here only when NFC is globally disabled; changeMode
        // can switch it later.
        if (!ConstantUtils.isNfcEnable)
            isNfc = false;
        aCache = ACache.get(getContext());
        // These cached values can be null if nothing was saved yet; loadData turns null into an
        // empty string before sending.
        unitId = aCache.getAsString(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY);
        gradeId = aCache.getAsString(ConstantUtils.IN_CLASS_GRADE_CACHE_KEY);
        subjectId = aCache.getAsString(ConstantUtils.IN_CLASS_SUBJECT_CACHE_KEY);
    }

    @Override
    protected void initRecyclerView() {
        ViewUtil.initRecyclerView(mRecyclerView, getContext(), 0);
        mAdapter = new IndicatorInClassAdapter(mRecyclerView, mIndicatorList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.ClickableViewHolder viewHolder) {
                // The position indexes mIndicatorList, the same list the adapter displays, so the
                // stored id matches the tapped row.
                indicatorId = mIndicatorList.get(position).getId();

                mAdapter.setClickPos(position);

                // In scan mode a tap launches scanning right away with the indicator id, an
                // in-class flag and evaluation type 1.
                if (!isNfc) {
                    Intent intent = new Intent(getActivity(), ScanActivity.class);
                    intent.putExtra("indicator_id", indicatorId);
                    intent.putExtra("in_class", true);
                    intent.putExtra("pingjia_type", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        // Only pull-down refresh is used; the indicator list is not paged.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        // finishRefresh is called right after the request starts, so the pull spinner closes
        // before the response arrives. MainActivity's progress bar covers the wait.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.subject_in_class_fragment;
    }

    @OnClick(R.id.rl_indicatorLayout)
    public void onViewClicked() {
        // Skips the filter request when the network check fails; getIndicatorFilterList does no
        // check of its own.
        if (ifNetworkWrong(getContext()))
            return;
        getIndicatorFilterList();
    }

    @Override
    public void loadData() {
        if (ifNetworkWrong(getContext()))
            return;
        ((MainActivity) getActivity()).showProgressBar();
        // Null ids from the cache are sent as empty strings.
        if (unitId == null)
            unitId = "";
        if (gradeId == null)
            gradeId = "";
        if (subjectId == null)
            subjectId = "";
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", 1);
        map.put("unit_id", unitId);
        map.put("grade_id", gradeId);
        map.put("subject_id", subjectId);
        // The request runs on the IO scheduler and the results are delivered on the main thread,
        // so finishTask can touch views.
        ApiBase.getService().getIndicatorList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Indicator>() {
                    @Override
                    public void handleResult(Indicator indicator) {
                        // The fragment may already be detached when the response arrives; UI work
                        // and finishTask are skipped then.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                            finishTask(indicator);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    @Override
    protected void finishTask(Object t) {
        Indicator indicator = (Indicator) t;
        if (indicator.getResponse() != null) {
            Indicator.ResponseBean response = indicator.getResponse();
            // The server flags the saved selection as deleted, so all three ids are cleared and
            // the list is reloaded. The ACache entries still hold the old ids until a filter is
            // chosen.
            if (response.getIs_delete_flag() == 1) {
                unitId = "";
                gradeId = "";
                subjectId = "";
                loadData();
                return;
            }
            if (mIndicatorList != null)
                mIndicatorList.clear();
            List<Indicator.ResponseBean.PointListBean> point_list = response.getPoint_list();
            // Each point's categories get the point name, start folded and are marked as subject
            // indicators. Only the first category of each point shows the indicator header.
            // Example: points A[c1,c2] and B[c3] become c1(header), c2, c3(header).
            for (int i = 0; i < point_list.size(); i++) {
                List<Indicator.ResponseBean.PointListBean.CategoryListBean> category_list = point_list.get(i).getCategory_list();
                for (int j = 0; j < category_list.size(); j++) {
                    Indicator.ResponseBean.PointListBean.CategoryListBean categoryListBean = category_list.get(j);
                    categoryListBean.setIndicatorName(point_list.get(i).getName());
                    categoryListBean.setFold(true);//设置初始状态
                    categoryListBean.setSubject(true);//学科指标
                    if (j == 0)
                        categoryListBean.setShowIndicator(true);
                    else
                        categoryListBean.setShowIndicator(false);
                }
                mIndicatorList.addAll(category_list);
            }
            mAdapter.update(mIndicatorList);
            mTvIndicator.setText(response.getUnit_name());
            // subjectRemain and cycleName are kept for evaluationResult, which decrements and
            // re-reports them after each success.
            subjectRemain = response.getSubject_remain();
            cycleName = response.getCycle_name();
            if (remainScoreCallBack != null)
                remainScoreCallBack.execute(cycleName, subjectRemain);
            level = response.getLevel();
            // Moral remain comes back as a string and is parsed to an int here.
            int moralRemain = Integer.parseInt(response.getMoral_remain());
            // Level 5 reports the unit id as the key. Levels 3, 4 and any above 5 report
            // "gradeId-subjectId", for example "7-2", and also adopt the server's grade and
            // subject ids.
            if (level < 3) {
                mRlIndicatorLayout.setVisibility(View.GONE);
            } else if (level == 5) {
                unitId = response.getUnitId();
                if (moralRemainScoreCallBack != null)
                    moralRemainScoreCallBack.execute(unitId, moralRemain);
            } else {
                gradeId = response.getGradeId();
                subjectId = response.getSubjectId();
                if (moralRemainScoreCallBack != null)
                    moralRemainScoreCallBack.execute(gradeId + "-" + subjectId, moralRemain);
            }
        } else if (indicator.getError_response() != null) {
            // No response body: the server's error message is shown instead.
            ToastUtils.ShortToast(indicator.getError_response().getMsg());
        }
    }

    public void setRemainScoreCallBack(CallBack<String, Integer> remainScoreCallBack) {
        this.remainScoreCallBack = remainScoreCallBack;
    }

    public void setMoralRemainScoreCallBack(CallBack<String, Integer> moralRemainScoreCallBack) {
        this.moralRemainScoreCallBack = moralRemainScoreCallBack;
    }

    /**
     * Switching mode clears the chosen indicator, so a choice made in one mode is not submitted in
     * the other.
     */
    public void changeMode(boolean nfc) {
        isNfc = nfc;
        mAdapter.update(nfc);
        indicatorId = -1;
    }

    /**
     * Only type 1 is requested. The caller must pass the network check first, and the host must be
     * a MainActivity for the cast.
     */
    private void getIndicatorFilterList() {
        ((MainActivity) getActivity()).showProgressBar();
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", 1);
        ApiBase.getService().getIndicatorFilterList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<IndicatorFilterSubject>() {
                    @Override
                    public void handleResult(IndicatorFilterSubject subject) {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                            setFilterView(subject);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).hideProgressBar();
                        }
                    }
                });
    }

    private void setFilterView(IndicatorFilterSubject subject) {
        // If the response is null, the popup still opens and shows the previous contents of
        // mIndicatorFilterList.
        if (subject.getResponse() != null) {
            if (mIndicatorFilterList != null)
                mIndicatorFilterList.clear();
            mIndicatorFilterList.addAll(subject.getResponse().getSubject_unit());
        }
        // The popup gets the current unit, grade and subject ids and the level, and is anchored
        // below the header layout.
        FilterIndicatorView view = new FilterIndicatorView(getActivity(), mIndicatorFilterList, unitId, 1, true, level, gradeId, subjectId, 0);
        view.showPopupWindow(mRlIndicatorLayout);
        view.setOnViewItemClickListener(new FilterIndicatorView.OnViewItemClickListener() {
            @Override
            public void chooseItem(String gradeId, String subjectId, String unitId, int position) {
                SubjectInClassFragment.this.unitId = unitId;
                SubjectInClassFragment.this.gradeId = gradeId;
                SubjectInClassFragment.this.subjectId = subjectId;
                indicatorId = -1;
                mAdapter.setClickPos(-1);
                aCache.put(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY, SubjectInClassFragment.this.unitId);
                aCache.put(ConstantUtils.IN_CLASS_GRADE_CACHE_KEY, SubjectInClassFragment.this.gradeId);
                aCache.put(ConstantUtils.IN_CLASS_SUBJECT_CACHE_KEY, SubjectInClassFragment.this.subjectId);
                loadData();
            }

            @Override
            public void chooseSubject(String gradeId, String subjectId, int position) {
                SubjectInClassFragment.this.gradeId = gradeId;
                SubjectInClassFragment.this.subjectId = subjectId;
                indicatorId = -1;
                mAdapter.setClickPos(-1);
                if (aCache != null) {
                    aCache.put(ConstantUtils.IN_CLASS_GRADE_CACHE_KEY, SubjectInClassFragment.this.gradeId);
                    aCache.put(ConstantUtils.IN_CLASS_SUBJECT_CACHE_KEY, SubjectInClassFragment.this.subjectId);
                }
                loadData();
            }
        });
    }


    /**
     * Entry point for evaluating one student. It shows a toast asking for an indicator while none
     * is chosen, otherwise it checks the network and submits.
     */
    public void toEvaluate(Student.ResponseBean.StudentMemberBean studentMemberBean) {
        if (indicatorId == -1) {
            ToastUtils.ShortToast("请选择评价指标");
        } else {
            if (ifNetworkWrong(getContext()))
                return;
            evaluate(studentMemberBean);
        }
    }

    private void evaluate(Student.ResponseBean.StudentMemberBean studentMemberBean) {
        if (mStudentIds != null)
            mStudentIds.clear();
        EvaluationRequest evaluationRequest = new EvaluationRequest();

        // Students with an id go into student_ids; otherwise name and code identify them and the
        // id list is sent empty.
        if (studentMemberBean.isHaveId())
            mStudentIds.add(studentMemberBean.getStudentId());
        else {
            evaluationRequest.setStudent_name(studentMemberBean.getStudentName());
            evaluationRequest.setStudent_num(studentMemberBean.getStudentCode());
        }

        List<Score> list = new ArrayList<>();
        Score score = new Score();
        score.setId(indicatorId);
        // Each submission awards a score of 1 to the single selected indicator.
        score.setScore(1);
        list.add(score);

        evaluationRequest.setClassroom_pattern(1);
        evaluationRequest.setGrade_id(gradeId);
        evaluationRequest.setSubject_id(subjectId);
        evaluationRequest.setRating_list(list);
        // A copy is sent so the next evaluate's clear cannot change a request already handed off.
        evaluationRequest.setStudent_ids(new ArrayList<>(mStudentIds));//各个学生ID
        ApiBase.getService().submitEvaluate(evaluationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse>() {
                    // Only success is handled here; failures fall to RxSubscriber's default
                    // onError.
                    @Override
                    public void handleResult(BaseResponse baseResponse) {
                        if (getActivity() != null)
                            evaluationResult(baseResponse);
                    }

                });
    }

    /**
     * A non-null response counts as success: it shows a toast, vibrates for 500 ms, and broadcasts
     * two update actions so other screens can refresh.
     */
    private void evaluationResult(BaseResponse baseResponse) {
        if (baseResponse.getResponse() != null) {
            ToastUtils.ShortToast("评价成功");
            VibratorUtil.Vibrate(getActivity(), 500L);
            // Example: a remain of 3 becomes 2, and the callback reports (cycleName, 2).
            if (subjectRemain != -1) {
                subjectRemain--;
                if (remainScoreCallBack != null)
                    remainScoreCallBack.execute(cycleName, subjectRemain);
            }
            getActivity().sendBroadcast(new Intent("action.receiver.myclass.updated"));
            getActivity().sendBroadcast(new Intent("action.receiver.record.updated"));
        } else if (baseResponse.getError_response() != null) {
            ToastUtils.ShortToast(baseResponse.getError_response().getMsg());
        }
    }

}
