/*
 * Lets a user give scores against a server-supplied list of indicator categories and submit them
 * for one student, several students, a whole class or a group, with one tab for subject indicators
 * and one for moral indicators. The first indicator load comes through the refresh listener that
 * init registers, since init never calls getIndicatorList itself. getIndicatorList hands each
 * reply to setIndicator, which fills the per-tab lists that the single EvaluationItemAdapter
 * shows. Each score change calls setRemainScore to rewrite the remaining-points text, which tv_ok
 * checks before toEvaluate and evaluate post the scores. The filter popup writes the chosen grade,
 * subject and unit ids to ACache and then reloads.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.EvaluationItemAdapter;
import ixnozo.org.evaluationsystem.app.bean.BaseResponse;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.EvaluationRequest;
import ixnozo.org.evaluationsystem.app.bean.Group;
import ixnozo.org.evaluationsystem.app.bean.Indicator;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;
import ixnozo.org.evaluationsystem.app.bean.Score;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.StudentDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.view.FilterIndicatorView;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.ViewUtil;

/**
 * 评价对话框
 */
public class EvaluateDialog extends Dialog implements OnRefreshListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_subjectLayout)
    LinearLayout mLlSubjectLayout;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.ll_moralLayout)
    LinearLayout mLlMoralLayout;
    @BindView(R.id.tv_moral)
    TextView mTvMoral;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    @BindView(R.id.rl_indicatorLayout)
    RelativeLayout rlIndicatorLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_subjectScore)
    TextView mTvSubjectScore;
    @BindView(R.id.tv_moralScore)
    TextView mTvMoralScore;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.ll_btnLayout)
    LinearLayout llBtnLayout;
    @BindView(R.id.ll_infoLayout)
    LinearLayout llInfoLayout;
    @BindView(R.id.rl_singleLayout)
    RelativeLayout rlSingleLayout;
    @BindView(R.id.tv_studentName)
    TextView tvStudentName;
    /**
     * indicatorType is the tab shown, 1 for subject and 2 for moral, and it is also the "type"
     * sent in requests. type selects the target mode: 2 reads group, 3 identifies the student by
     * id or by name and code, 4 by studentToken, and 1, 3 and 4 take the single-student path in
     * init.
     */
    private int indicatorType = 1, type = 0;
    private Context mContext;
    private ACache aCache;
    /**
     * Sent as student_ids when isAll is false. Constructors that take a list store the caller's
     * list object, and init and setIndicator may clear and refill it in place.
     */
    private List<String> idList = new ArrayList<>();
    /**
     * Only moralIndicator starts as ""; unitId and subjectIndicator start null, and
     * getIndicatorList turns a null unitId into "" before sending it.
     */
    private String unitId, subjectIndicator, moralIndicator = "";
    /**
     * gradeId and subjectId stay null until the cache, a reply or the filter popup sets them.
     */
    private String gradeId, subjectId, moralUnitId = "";
    /**
     * studentNum multiplies every selected score in setRemainScore. The two levels come from
     * replies, and a level above 2 shows the filter row.
     */
    private int studentNum = 0, subjectLevel, moralLevel = 0;
    private Student.ResponseBean.StudentMemberBean student = new Student.ResponseBean.StudentMemberBean();
    private EvaluationItemAdapter mAdapter;
    /**
     * Both lists are cleared and refilled in place by setIndicator, so the adapter can be handed
     * either list object and then updated with it.
     */
    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> subjectIndicatorList = new ArrayList<>();
    private List<Indicator.ResponseBean.PointListBean.CategoryListBean> moralIndicatorList = new ArrayList<>();
    private boolean hasLoadMoral = false;
    private ClassBean.ResponseBean.ClassMemberBean classInfo = new ClassBean.ResponseBean.ClassMemberBean();
    private boolean isAll = false;
    /**
     * Point budgets reported by the server, where -1 means no limit. setRemainScore subtracts the
     * selected points from them.
     */
    private int subjectRemain, moralRemain = 0;
    private Group.ResponseBean.GroupBean group;
    private Animation shake;
    private CallBack<Integer, Boolean> dialogCallBack;
    /**
     * When true, tv_ok refuses to submit while the tab's remaining-points text shows a minus sign.
     */
    private boolean subjectLimit = true, moralLimit = true;
    private String cycleName = "本周";// 评价周期名称
    /**
     * Maps a class id to a "grade-subject-unit" string. init parses it and the filter callbacks
     * write it.
     */
    private JSONObject unitIdJson = new JSONObject();
    /**
     * Sent as student_token only when type is 4.
     */
    private String studentToken = "";
    private boolean isCanShowDetail;
    private List<IndicatorFilterSubject.ResponseBean.SubjectListBean> mIndicatorFilterList = new ArrayList<>();
    /**
     * One listener shared by the five views that initListener registers, dispatching on view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_subjectLayout:
                    indicatorType = 1;
                    changeView(true);
                    // The subject list was already filled by the first load, so this only swaps
                    // the adapter's data.
                    rlIndicatorLayout.setVisibility(subjectLevel > 2 ? View.VISIBLE : View.GONE);
                    mAdapter.update(subjectIndicatorList);
                    break;

                case R.id.ll_moralLayout:
                    indicatorType = 2;
                    changeView(false);
                    rlIndicatorLayout.setVisibility(moralLevel > 2 ? View.VISIBLE : View.GONE);
                    // The moral list is fetched on the first switch to this tab, and again while it
                    // is empty (e.g. that load failed). Later switches reuse moralIndicatorList.
                    if (!hasLoadMoral || moralIndicatorList.isEmpty()) {
                        hasLoadMoral = true;
                        getIndicatorList();
                    } else {
                        mAdapter.update(moralIndicatorList);
                    }
                    break;

                case R.id.tv_cancel:
                    dismiss();
                    break;

                case R.id.tv_ok:
                    // Reads the shown tab's text, which setRemainScore writes. Example: with a
                    // remain of 10, studentNum 3 and one score of 4, the text holds -2, so the
                    // submit is blocked while the limit is on.
                    String score;
                    if (indicatorType == 1) {
                        score = mTvSubjectScore.getText().toString().trim();
                    } else {
                        score = mTvMoralScore.getText().toString().trim();
                    }
                    if (indicatorType == 1) {
                        // When the budget is -1 the limit is off, so toEvaluate runs whatever the
                        // text holds.
                        if (subjectLimit && score.contains("-")) {
                            ToastUtils.ShortToast("您剩余评价点数不够");
                        } else {
                            toEvaluate();
                        }
                    } else {
                        if (moralLimit && score.contains("-")) {
                            ToastUtils.ShortToast("您剩余评价点数不够");
                        } else {
                            toEvaluate();
                        }
                    }
                    break;

                case R.id.rl_indicatorLayout:
                    // The popup is shown only after the filter list arrives, in setFilterView.
                    getIndicatorFilterList();
                    break;
            }
        }
    };

    /**
     * 评价多个学生
     */
    public EvaluateDialog(Context context, int themeResId, int type, List<String> studentIdList, ClassBean.ResponseBean.ClassMemberBean classInfo, boolean isAll) {
        // Every constructor assigns its fields before init, because init reads them to choose the
        // title and the request mode.
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        this.idList = studentIdList;
        this.classInfo = classInfo;
        this.isAll = isAll;
        // The multiplier for setRemainScore is the number of ids passed in.
        this.studentNum = studentIdList.size();
        init();
        initListener();
    }

    /**
     * 评价小组
     */
    public EvaluateDialog(Context context, int themeResId, int type, Group.ResponseBean.GroupBean group, List<String> studentIdList, ClassBean.ResponseBean.ClassMemberBean classInfo) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        this.group = group;
        this.idList = studentIdList;
        this.classInfo = classInfo;
        this.studentNum = studentIdList.size();
        init();
        initListener();
    }

    /**
     * 评价单个学生
     */
    public EvaluateDialog(Context context, int themeResId, int type, Student.ResponseBean.StudentMemberBean student, ClassBean.ResponseBean.ClassMemberBean classInfo, boolean isAll, boolean isCanShowDetail) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        this.student = student;
        this.classInfo = classInfo;
        this.isAll = isAll;
        this.isCanShowDetail = isCanShowDetail;
        // For a whole class the budget is charged once per class member, so studentNum is the
        // member count.
        this.studentNum = isAll ? classInfo.getMemberNum() : 1;
        init();
        initListener();
    }

    /**
     * 评价单个学生
     */
    public EvaluateDialog(Context context, int themeResId, int type, Student.ResponseBean.StudentMemberBean student, boolean isCanShowDetail) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        this.student = student;
        this.isCanShowDetail = isCanShowDetail;
        // classInfo keeps its default bean here, and the student comes from the caller.
        this.studentNum = 1;
        init();
        initListener();
    }

    /**
     * 评价单个学生
     */
    public EvaluateDialog(Context context, int themeResId, int type, String token, boolean isCanShowDetail) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        // The student bean stays empty until setIndicator copies the name and id from the reply.
        this.studentToken = token;
        this.isCanShowDetail = isCanShowDetail;
        this.studentNum = 1;
        init();
        initListener();
    }

    /**
     * type stays 0, isAll false and idList empty, so init titles the dialog with a count of 0.
     */
    public EvaluateDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
        initListener();
    }

    private void init() {
        // 加载布局 绑定控件
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_dialog, null);
        setContentView(view);
        // Binding must come before any field access below, because every view field is injected
        // here.
        ButterKnife.bind(this, view);
        aCache = ACache.get(mContext);
        // Played in setRemainScore whenever a remaining count goes below zero.
        shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        // init reads type, isAll, group, classInfo and student, so every constructor assigns them
        // before calling it. Type 2 needs a non-null group.
        if (type == 2) {
            tvTitle.setText(group.getName());
        } else if (isAll) {
            tvTitle.setText(String.format("%s %s位学生", classInfo.getClassName(), classInfo.getMemberNum()));
        } else if (type == 0) {
            // The title count is taken from idList.
            tvTitle.setText(String.format("您选择%s位学生", idList.size()));
        } else if (type == 1 || type == 3 || type == 4) {
            // For single-student modes idList is reduced to this one id. For type 4 the reply may
            // later replace it in setIndicator.
            if (idList != null) {
                idList.clear();
            }
            idList.add(student.getStudentId());
            // With detail allowed, the name row opens StudentDetailActivity with the student bean,
            // and the plain title is hidden.
            if (isCanShowDetail) {
                rlSingleLayout.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
                tvStudentName.setText(student.getStudentName());
                rlSingleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StudentDetailActivity.class);
                        intent.putExtra("student", student);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                rlSingleLayout.setVisibility(View.GONE);
                tvTitle.setText(student.getStudentName());
            }
        }

        // A global evaluateType of 2 shows only the moral tab, 1 only the subject tab, and any
        // other value shows both, starting on the subject tab.
        if (ConstantUtils.evaluateType != 2) {
            indicatorType = 1;
            mLlSubjectLayout.setSelected(true);
            mTvSubject.setSelected(true);
            mTvSubjectScore.setSelected(true);
            if (ConstantUtils.evaluateType == 1) {
                mLlMoralLayout.setVisibility(View.GONE);
            }
            // Cached unit ids are not read for types 3 and 4.
            if (type != 3 && type != 4 && classInfo != null) {
                try {
                    // Example: a cached "12-34-56" gives gradeId 12, subjectId 34 and unitId 56. A
                    // string without exactly three parts leaves all three unchanged, and a class
                    // with no entry sets only unitId to "".
                    unitIdJson = aCache.getAsJSONObject(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY);
                    // This may yield null, which getIndicatorList later turns into "".
                    moralUnitId = aCache.getAsString(ConstantUtils.MORAL_UNIT_CACHE_KEY);
                    if (unitIdJson != null && unitIdJson.has(String.valueOf(classInfo.getClassId()))) {
                        String unitIdStr = unitIdJson.getString(String.valueOf(classInfo.getClassId()));
                        if (unitIdStr.contains("-") && unitIdStr.split("-").length == 3) {
                            gradeId = unitIdStr.split("-")[0];
                            subjectId = unitIdStr.split("-")[1];
                            unitId = unitIdStr.split("-")[2];
                        }
                    } else {
                        unitId = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            indicatorType = 2;
            mLlSubjectLayout.setVisibility(View.GONE);
            mLlMoralLayout.setSelected(true);
            mTvMoral.setSelected(true);
            mTvMoralScore.setSelected(true);
        }
        // RecyclerView Layout初始化和列表Adapter初始化
        ViewUtil.initRecyclerView(mRecyclerView, mContext, 0);
        // The adapter is created on the list object of the tab shown at start.
        mAdapter = new EvaluationItemAdapter(mContext, indicatorType == 1 ? subjectIndicatorList : moralIndicatorList);
        mRecyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used. The list has no paging.
        mSmartRefreshLayout.setEnableLoadmore(false);
        // Any score change in the adapter recomputes the remaining points for the shown tab.
        mAdapter.setScoreCallBack(new CallBack<Integer, Integer>() {
            @Override
            public void execute(Integer categoryPosition, Integer score) {
                setRemainScore();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is finished at once rather than when the reply arrives.
        getIndicatorList();
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 获取指标列表
     */
    private void getIndicatorList() {
        // Without a network the current lists stay as they are.
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            ToastUtils.ShortToast("当前网络不可用,请检查网络设置");
            return;
        }
        // Null ids are replaced with "" so the route map always carries strings for these keys.
        if (unitId == null) {
            unitId = "";
        }
        if (gradeId == null) {
            gradeId = "";
        }
        if (subjectId == null) {
            subjectId = "";
        }
        if (moralUnitId == null) {
            moralUnitId = "";
        }
        Map<String, Object> route = new ArrayMap<>();
        // classInfo must be non-null here. Constructors that do not take one keep the default
        // bean.
        route.put("class_id", classInfo.getClassId());
        route.put("type", indicatorType);
        route.put("unit_id", unitId);
        route.put("moral_unit_id", moralUnitId);
        route.put("grade_id", gradeId);
        route.put("subject_id", subjectId);
        // Type 3 sends the student id when it is non-empty, and otherwise the name and code. Type
        // 4 sends the token.
        if (type == 3) {
            if (StringUtils.isNotEmpty(student.getStudentId())) {
                route.put("student_id", student.getStudentId());
            } else {
                route.put("student_name", student.getStudentName());
                route.put("student_num", student.getStudentCode());
            }
        } else if (type == 4) {
            route.put("student_token", studentToken);
        }
        // The reply is for the tab that asked, though another may be shown when it arrives.
        final int requestType = indicatorType;
        // Runs on the io scheduler and delivers handleResult on the main thread, where the views
        // are touched.
        ApiBase.getService().getIndicatorList(route).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<Indicator>() {
            @Override
            public void handleResult(Indicator bean) {
                // Marks the moral tab as loaded only once a moral reply actually arrives.
                if (requestType == 2) {
                    hasLoadMoral = true;
                }
                setIndicator(bean, requestType);
            }
        });
    }

    /**
     * 设置指标
     * replyType is the tab the reply is for; indicatorType stays the tab shown.
     */
    private void setIndicator(Indicator bean, int replyType) {
        if (bean.getResponse() != null) {
            Indicator.ResponseBean data = bean.getResponse();
            // With the delete flag set, the ids are cleared and the request is sent again without
            // using the rest of the reply. The retry uses indicatorType, the tab shown now, which
            // may differ from replyType.
            if (data.getIs_delete_flag() == 1) {
                unitId = "";
                gradeId = "";
                subjectId = "";
                getIndicatorList();
                return;
            }
            // Only the list of the tab the reply is for is emptied. The other tab's list is left
            // alone.
            if (replyType == 1) {
                if (subjectIndicatorList != null) {
                    subjectIndicatorList.clear();
                }
            } else {
                if (moralIndicatorList != null) {
                    moralIndicatorList.clear();
                }
            }
            // The points are flattened into one list of categories. Example: point A with two
            // categories and point B with one give A0, A1, B0, where only A0 and B0 show their
            // indicator header.
            List<Indicator.ResponseBean.PointListBean> pointList = data.getPoint_list();
            for (int i = 0; i < pointList.size(); i++) {
                List<Indicator.ResponseBean.PointListBean.CategoryListBean> categoryList = pointList.get(i).getCategory_list();
                for (int j = 0; j < categoryList.size(); j++) {
                    Indicator.ResponseBean.PointListBean.CategoryListBean categoryListBean = categoryList.get(j);
                    List<Score> pointScoreList = new ArrayList<>();
                    // Each category gets four Score entries that copy its bad flag and its two
                    // images.
                    for (int k = 0; k < 4; k++) {
                        Score score = new Score();
                        score.setIsBad(categoryListBean.getIsBad());
                        score.setUnSelectImage(categoryListBean.getUnSelectImage());
                        score.setSelectedImage(categoryListBean.getSelectedImage());
                        pointScoreList.add(score);
                    }
                    categoryListBean.setIndicatorName(pointList.get(i).getName());
                    categoryListBean.setFold(true);
                    categoryListBean.setSubject(replyType == 1);
                    if (j == 0) {
                        categoryListBean.setShowIndicator(true);
                    } else {
                        categoryListBean.setShowIndicator(false);
                    }
                    categoryListBean.setPointList(pointScoreList);
                    // A score of -1 marks the category as unselected for setRemainScore and
                    // toEvaluate.
                    categoryListBean.setScore(-1);
                }
                if (replyType == 1) {
                    subjectIndicatorList.addAll(categoryList);
                } else {
                    moralIndicatorList.addAll(categoryList);
                }
            }
            // The adapter always shows the tab on screen, even when the reply filled the other
            // tab's list.
            mAdapter.update(indicatorType == 1 ? subjectIndicatorList : moralIndicatorList);
            if (replyType == 1) {
                // Level 5 returns a unit id, and levels 3 and 4 return grade and subject ids.
                // These feed the next request and the filter popup.
                subjectLevel = data.getLevel();
                if (subjectLevel == 5) {
                    unitId = data.getUnitId();
                } else if (subjectLevel == 3 || subjectLevel == 4) {
                    gradeId = data.getGradeId();
                    subjectId = data.getSubjectId();
                }
                // The row visibility follows the tab on screen, not the tab of the reply.
                rlIndicatorLayout.setVisibility((indicatorType == 1 ? subjectLevel : moralLevel) > 2 ? View.VISIBLE : View.GONE);
                subjectIndicator = data.getUnit_name();
                mTvIndicator.setText(subjectIndicator);
                // A subject reply also carries the moral budget, so both texts and both limits are
                // set here.
                subjectRemain = data.getSubject_remain();
                cycleName = data.getCycle_name();
                // -1 means no limit: the text is hidden and the submit check is turned off until a
                // later load reports a budget.
                if (subjectRemain == -1) {
                    mTvSubjectScore.setVisibility(View.GONE);
                    subjectLimit = false;
                } else {
                    subjectLimit = true;
                    mTvSubjectScore.setVisibility(View.VISIBLE);
                    mTvSubjectScore.setText(String.format("%s剩余可评价%s点", cycleName, subjectRemain));
                }
                // The moral budget arrives as a string and is parsed to an int.
                moralRemain = Integer.parseInt(data.getMoral_remain());
                if (moralRemain == -1) {
                    mTvMoralScore.setVisibility(View.GONE);
                    moralLimit = false;
                } else {
                    moralLimit = true;
                    mTvMoralScore.setVisibility(View.VISIBLE);
                    mTvMoralScore.setText(String.format("%s剩余可评价%s点", cycleName, moralRemain));
                }
                // Recolours both budget texts and restores the indicator name of the shown tab.
                changeView(indicatorType == 1);
            } else {
                moralLevel = data.getLevel();
                rlIndicatorLayout.setVisibility((indicatorType == 1 ? subjectLevel : moralLevel) > 2 ? View.VISIBLE : View.GONE);
                moralIndicator = data.getUnit_name();
                mTvIndicator.setText(moralIndicator);
                moralRemain = Integer.parseInt(data.getMoral_remain());
                if (moralRemain == -1) {
                    mTvMoralScore.setVisibility(View.GONE);
                    moralLimit = false;
                } else {
                    moralLimit = true;
                    mTvMoralScore.setVisibility(View.VISIBLE);
                    mTvMoralScore.setText(String.format("%s剩余可评价%s点", cycleName, moralRemain));
                }
                changeView(indicatorType == 1);
            }
            // For types 3 and 4 the reply supplies the student's name and id. idList is replaced
            // only when that id is non-empty.
            if (type == 3 || type == 4) {
                String studentName = data.getStudentName();
                tvStudentName.setText(studentName);
                String studentId = data.getStudentId();
                if (idList != null && StringUtils.isNotEmpty(studentId)) {
                    idList.clear();
                    idList.add(studentId);
                }
                student.setStudentName(studentName);
                student.setStudentId(studentId);
            }
        } else if (bean.getError_response() != null) {
            // An error reply leaves the lists and budgets unchanged.
            ToastUtils.ShortToast(bean.getError_response().getMsg());
        }
    }

    /**
     * 设置监听
     */
    private void initListener() {
        // Must run after init, since the views are bound there.
        tvCancel.setOnClickListener(mOnClickListener);
        tvOk.setOnClickListener(mOnClickListener);
        mLlSubjectLayout.setOnClickListener(mOnClickListener);
        mLlMoralLayout.setOnClickListener(mOnClickListener);
        rlIndicatorLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * 切换view的状态
     */
    private void changeView(boolean isSubject) {
        // The shown tab's budget text is blue and the other one gray, but either turns red while
        // it contains a minus sign.
        mLlSubjectLayout.setSelected(isSubject);
        mLlMoralLayout.setSelected(!isSubject);
        mTvSubject.setSelected(isSubject);
        mTvSubjectScore.setSelected(isSubject);
        mTvMoral.setSelected(!isSubject);
        mTvMoralScore.setSelected(!isSubject);
        mTvIndicator.setText(isSubject ? subjectIndicator : moralIndicator);
        String subjectScore = mTvSubjectScore.getText().toString().trim();
        String moralScore = mTvMoralScore.getText().toString().trim();
        if (isSubject) {
            mTvMoralScore.setTextColor(moralScore.contains("-") ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_gray5));
            mTvSubjectScore.setTextColor(subjectScore.contains("-") ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_blue2));
        } else {
            mTvSubjectScore.setTextColor(subjectScore.contains("-") ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_gray5));
            mTvMoralScore.setTextColor(moralScore.contains("-") ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_blue2));
        }
    }

    /**
     * 获取指标筛选列表
     */
    private void getIndicatorFilterList() {
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            ToastUtils.ShortToast("当前网络不可用,请检查网络设置");
            return;
        }
        Map<String, Object> route = new ArrayMap<>();
        // Unlike getIndicatorList, no unit, grade or subject ids are sent here.
        route.put("type", indicatorType);
        route.put("class_id", classInfo.getClassId());
        if (type == 3) {
            // Here type 3 sends the id whenever it is non-null, even if it is empty.
            if (student.getStudentId() != null) {
                route.put("student_id", student.getStudentId());
            } else {
                route.put("student_name", student.getStudentName());
                route.put("student_num", student.getStudentCode());
            }
        } else if (type == 4) {
            route.put("student_token", studentToken);
        }
        ApiBase.getService().getIndicatorFilterList(route).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<IndicatorFilterSubject>() {
            @Override
            public void handleResult(IndicatorFilterSubject bean) {
                setFilterView(bean);
            }
        });
    }

    /**
     * 设置指标筛选view
     */
    private void setFilterView(IndicatorFilterSubject bean) {
        // If the response is null, the popup opens with the previous filter list.
        if (bean.getResponse() != null) {
            if (mIndicatorFilterList != null) {
                mIndicatorFilterList.clear();
            }
            mIndicatorFilterList.addAll(bean.getResponse().getSubject_unit());
        }
        // The popup gets the tab's current unit id, mode 2 for class-based types or 3 for types 3
        // and 4, the tab, its level, the current grade and subject, and the class id or 0. The
        // context must be an Activity.
        FilterIndicatorView view = new FilterIndicatorView((Activity) mContext, mIndicatorFilterList, indicatorType == 1 ? unitId : moralUnitId, type != 3 && type != 4 ? 2 : 3, indicatorType == 1, indicatorType == 1 ? subjectLevel : moralLevel
                , gradeId, subjectId, classInfo != null ? classInfo.getClassId() : 0);
        view.showPopupWindow(rlIndicatorLayout);
        view.setOnViewItemClickListener(new FilterIndicatorView.OnViewItemClickListener() {
            @Override
            public void chooseItem(String gradeId, String subjectId, String chosenUnitId, int position) {
                // On the subject tab the three ids are kept and cached as "grade-subject-unit"
                // under the class id, the same format that init parses.
                if (indicatorType == 1) {
                    unitId = chosenUnitId;
                    EvaluateDialog.this.gradeId = gradeId;
                    EvaluateDialog.this.subjectId = subjectId;
                    if (aCache != null && classInfo != null) {
                        try {
                            unitIdJson = aCache.getAsJSONObject(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY);
                            if (unitIdJson == null) {
                                unitIdJson = new JSONObject();
                            }
                            unitIdJson.put(String.valueOf(classInfo.getClassId()), EvaluateDialog.this.gradeId + "-" + EvaluateDialog.this.subjectId + "-" + unitId);
                            aCache.put(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY, unitIdJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On the moral tab only the unit is cached, and an in_class update broadcast
                    // carrying the tab type is sent.
                    moralUnitId = chosenUnitId;
                    if (aCache != null) {
                        aCache.put(ConstantUtils.MORAL_UNIT_CACHE_KEY, moralUnitId);
                    }
                    Intent intent = new Intent("action.receiver.in_class.updated");
                    intent.putExtra("pingjia_type", indicatorType);
                    mContext.sendBroadcast(intent);
                }
                // Either choice reloads the indicators with the new ids.
                getIndicatorList();
            }

            @Override
            public void chooseSubject(String gradeId, String subjectId, int position) {
                // Only grade and subject change, and the current unitId is kept in the cached
                // string. If unitId is empty, the string ends in "-", which split drops, so init's
                // three-part check does not match it on the next open.
                EvaluateDialog.this.gradeId = gradeId;
                EvaluateDialog.this.subjectId = subjectId;
                if (aCache != null && classInfo != null) {
                    try {
                        unitIdJson = aCache.getAsJSONObject(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY);
                        if (unitIdJson == null) {
                            unitIdJson = new JSONObject();
                        }
                        unitIdJson.put(String.valueOf(classInfo.getClassId()), EvaluateDialog.this.gradeId + "-" + EvaluateDialog.this.subjectId + "-" + unitId);
                        aCache.put(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY, unitIdJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getIndicatorList();
            }
        });
    }

    /**
     * 准备评价
     */
    private void toEvaluate() {
        // Only categories with a score above 0 are sent, so unselected (-1) and zero scores are
        // skipped. Example: scores -1, 2 and 0 send just the one with 2.
        List<Score> selectedScores = new ArrayList<>();
        boolean isHasValue = false;
        List<Indicator.ResponseBean.PointListBean.CategoryListBean> list = indicatorType == 1 ? subjectIndicatorList : moralIndicatorList;
        for (int i = 0; i < list.size(); i++) {
            Indicator.ResponseBean.PointListBean.CategoryListBean data = list.get(i);
            if (data.getScore() > 0) {
                Score score = new Score();
                score.setId(data.getId());
                score.setScore(data.getScore());
                selectedScores.add(score);
                isHasValue = true;
            }
        }
        if (isHasValue) {
            evaluate(selectedScores);
        } else {
            ToastUtils.ShortToast("请先选择评价绩点后提交");
        }
    }

    /**
     * 提交评价
     */
    private void evaluate(List<Score> ratingList) {
        if (!DeviceUtils.isNetWorkConnected(getContext())) {
            ToastUtils.ShortToast("当前网络不可用,请检查网络设置");
            return;
        }
        EvaluationRequest request = new EvaluationRequest();
        // For a whole class the class id is sent instead of student ids. Type 3 also sends name
        // and code, for a student who may lack an id.
        if (isAll) {
            request.setClass_id(classInfo.getClassId());
        } else {
            request.setStudent_ids(idList);
            if (type == 3) {
                request.setStudent_name(student.getStudentName());
                request.setStudent_num(student.getStudentCode());
            }
        }
        request.setRating_list(ratingList);
        request.setClassroom_pattern(2);
        // gradeId and subjectId may be null or "" here, depending on the cache and the replies.
        request.setGrade_id(gradeId);
        request.setSubject_id(subjectId);
        ApiBase.getService().submitEvaluate(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<BaseResponse>() {
            @Override
            public void handleResult(BaseResponse bean) {
                evaluationResult(bean);
            }
        });
    }

    /**
     * 评价结果
     */
    private void evaluationResult(BaseResponse bean) {
        // On success the dialog closes, group mode reports back through dialogCallBack, and
        // several update broadcasts are sent for the screens that listen for them.
        if (bean.getResponse() != null) {
            ToastUtils.ShortToast("评价成功");
            dismiss();
            if (type == 2 && dialogCallBack != null) {
                dialogCallBack.execute(type, true);
            }
            // 发送已更新广播
            mContext.sendBroadcast(new Intent("action.receiver.myclass.updated"));
            mContext.sendBroadcast(new Intent("action.receiver.class.member.updated"));
            mContext.sendBroadcast(new Intent("action.receiver.record.updated"));
            Intent inClassIntent = new Intent("action.receiver.in_class.updated");
            // The in_class broadcast carries the tab that was submitted.
            inClassIntent.putExtra("pingjia_type", indicatorType);
            mContext.sendBroadcast(inClassIntent);
            mContext.sendBroadcast(new Intent("action.receiver.homepage.updated"));
            mContext.sendBroadcast(new Intent("action.receiver.evaluate.student.updated"));
            mContext.sendBroadcast(new Intent("action.receiver.student.detail.updated"));
        } else if (bean.getError_response() != null) {
            ToastUtils.ShortToast(bean.getError_response().getMsg());
        }
    }

    /**
     * 计算剩余评价点数
     */
    private void setRemainScore() {
        // Example: subjectRemain 20, studentNum 5, and scores 2, 1 and -1 count (2+1)*5 = 15,
        // leaving 5. Scores 3 and 2 would count 25, leaving -5, which shows in red and shakes.
        int selectedCount = 0;
        int selectedMoralCount = 0;
        List<Indicator.ResponseBean.PointListBean.CategoryListBean> list = indicatorType == 1 ? subjectIndicatorList : moralIndicatorList;
        for (int i = 0; i < list.size(); i++) {
            Indicator.ResponseBean.PointListBean.CategoryListBean data = list.get(i);
            // Unselected categories (-1) are skipped, and zero scores add nothing.
            if (data.getScore() != -1) {
                if (indicatorType == 1) {
                    selectedCount += data.getScore() * studentNum;
                } else {
                    selectedMoralCount += data.getScore() * studentNum;
                }
            }
        }
        if (indicatorType == 1) {
            // With a budget of -1 the result is negative, but its text stays hidden and the limit
            // is off.
            int remainSubjectScore = subjectRemain - selectedCount;
            mTvSubjectScore.setText(String.format("%s剩余可评价%s点", cycleName, remainSubjectScore));
            mTvSubjectScore.setTextColor(remainSubjectScore < 0 ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_blue2));
            if (remainSubjectScore < 0) {
                mTvSubjectScore.startAnimation(shake);
            }
        } else {
            int remainMoralScore = moralRemain - selectedMoralCount;
            mTvMoralScore.setText(String.format("%s剩余可评价%s点", cycleName, remainMoralScore));
            mTvMoralScore.setTextColor(remainMoralScore < 0 ? mContext.getResources().getColor(R.color.text_red) : mContext.getResources().getColor(R.color.text_blue2));
            if (remainMoralScore < 0) {
                mTvMoralScore.startAnimation(shake);
            }
        }
    }

    /**
     * Called only after a successful submit in type 2 mode, with the type and true, so it must be
     * set before the user submits.
     */
    public void setDialogCallBack(CallBack<Integer, Boolean> dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }
}
