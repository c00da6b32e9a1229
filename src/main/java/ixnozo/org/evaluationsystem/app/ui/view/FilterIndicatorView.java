package ixnozo.org.evaluationsystem.app.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.FilterOnlySubjectAdapter;
import ixnozo.org.evaluationsystem.app.adapter.FilterSubjectAdapter;
import ixnozo.org.evaluationsystem.app.adapter.FilterUnitAdapter;
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.bean.IndicatorFilterSubject;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

/**
 * Two-column filter popup under a filter bar.
 * <p>
 * Terms (EvaluateDetailActivity): terms on the left, the chosen term's subjects on the right. A
 * left tap reports the term through chooseItem(name, day_type, name, termIndex); a right tap
 * reports chooseSubject(subjectName, subjectId, index), records the term in
 * ConstantUtils.filterLeftIndex (so the subject is drawn chosen only under its own term) and
 * closes the popup.
 * <p>
 * Indicators (in-class screens and EvaluateDialog): at level 5, and always for moral indicators,
 * subjects on the left and the chosen subject's units on the right; a unit tap reports
 * chooseItem(gradeId, subjectId, unitId, index). For subject indicators at levels 3 and 4 there
 * are no units: only the (grade, subject) list is shown and a tap reports
 * chooseSubject(gradeId, subjectId, index). Both close the popup.
 * <p>
 * The host window is dimmed while the popup shows.
 */
public class FilterIndicatorView extends PopupWindow {
    private static final int LEVEL_UNIT = 5;

    private Activity mActivity;
    private ListView mLvLeft;
    private ListView mLvRight;
    private OnViewItemClickListener mOnViewItemClickListener;
    private int mLeftIndex;

    /**
     * Term and subject filter. leftIndex is the term shown at first, subjectId the subject in
     * effect.
     */
    public FilterIndicatorView(Activity activity, final List<EvaluateFilterBean.ResponseBean.TermInfoBean> terms, int leftIndex, final String subjectId) {
        init(activity);
        mLeftIndex = leftIndex;
        final FilterSubjectAdapter termAdapter = new FilterSubjectAdapter(activity, terms, 2, leftIndex);
        final FilterUnitAdapter subjectAdapter = new FilterUnitAdapter(activity, subjectsOf(terms, leftIndex), 2, subjectId, leftIndex);
        mLvLeft.setAdapter(termAdapter);
        mLvRight.setAdapter(subjectAdapter);
        mLvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLeftIndex = position;
                termAdapter.setClickPos(position);
                subjectAdapter.update(subjectsOf(terms, position), 2, subjectId, position);
                if (mOnViewItemClickListener != null) {
                    EvaluateFilterBean.ResponseBean.TermInfoBean term = terms.get(position);
                    mOnViewItemClickListener.chooseItem(term.getSemester_name(), String.valueOf(term.getDay_type()), term.getSemester_name(), position);
                }
            }
        });
        mLvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean subject = subjectsOf(terms, mLeftIndex).get(position);
                ConstantUtils.filterLeftIndex = mLeftIndex;
                if (mOnViewItemClickListener != null) {
                    mOnViewItemClickListener.chooseSubject(subject.getSubject_name(), subject.getSubject_id(), position);
                }
                dismiss();
            }
        });
    }

    /**
     * Indicator filter. unitId, gradeId and subjectId are the filter in effect; isSubject tells
     * subject indicators from moral ones and level is the depth of the indicator tree. type (1 in
     * class, 2 after-class dialog, 3 identified student) and classId are taken as given and do not
     * change the popup.
     */
    public FilterIndicatorView(Activity activity, final List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjects, String unitId, int type, boolean isSubject, int level, String gradeId, String subjectId, int classId) {
        init(activity);
        if (isSubject && level != LEVEL_UNIT) {
            // No unit level: one list of (grade, subject).
            mLvLeft.setVisibility(View.GONE);
            mLvRight.setAdapter(new FilterOnlySubjectAdapter(activity, subjects, gradeId, subjectId));
            mLvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IndicatorFilterSubject.ResponseBean.SubjectListBean subject = subjects.get(position);
                    if (mOnViewItemClickListener != null) {
                        mOnViewItemClickListener.chooseSubject(subject.getGradeId(), subject.getSubjectId(), position);
                    }
                    dismiss();
                }
            });
            return;
        }

        // Open on the subject that holds the unit in effect, else on the first one.
        mLeftIndex = 0;
        for (int i = 0; i < subjects.size(); i++) {
            List<IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean> units = subjects.get(i).getUnit_list();
            boolean found = false;
            for (int j = 0; units != null && j < units.size(); j++) {
                if (units.get(j).getUnitId().equals(unitId)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                mLeftIndex = i;
                break;
            }
        }
        final FilterSubjectAdapter subjectAdapter = new FilterSubjectAdapter(activity, subjects);
        subjectAdapter.setClickPos(mLeftIndex);
        final FilterUnitAdapter unitAdapter = new FilterUnitAdapter(activity, unitsOf(subjects, mLeftIndex), unitId);
        mLvLeft.setAdapter(subjectAdapter);
        mLvRight.setAdapter(unitAdapter);
        mLvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLeftIndex = position;
                subjectAdapter.setClickPos(position);
                unitAdapter.update(unitsOf(subjects, position));
            }
        });
        mLvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndicatorFilterSubject.ResponseBean.SubjectListBean subject = subjects.get(mLeftIndex);
                IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean unit = unitsOf(subjects, mLeftIndex).get(position);
                if (mOnViewItemClickListener != null) {
                    mOnViewItemClickListener.chooseItem(subject.getGradeId(), subject.getSubjectId(), unit.getUnitId(), position);
                }
                dismiss();
            }
        });
    }

    private void init(Activity activity) {
        mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_filter_indicator, null);
        setContentView(contentView);
        mLvLeft = (ListView) contentView.findViewById(R.id.lv_popupFilterLeft);
        mLvRight = (ListView) contentView.findViewById(R.id.lv_popupFilterRight);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * An index outside the list (e.g. no terms at all) gives an empty right column.
     */
    private static List<EvaluateFilterBean.ResponseBean.TermInfoBean.SubjectInfoBean> subjectsOf(List<EvaluateFilterBean.ResponseBean.TermInfoBean> terms, int index) {
        if (index < 0 || index >= terms.size() || terms.get(index).getSubject_info() == null) {
            return new ArrayList<>();
        }
        return terms.get(index).getSubject_info();
    }

    private static List<IndicatorFilterSubject.ResponseBean.SubjectListBean.UnitListBean> unitsOf(List<IndicatorFilterSubject.ResponseBean.SubjectListBean> subjects, int index) {
        if (index < 0 || index >= subjects.size() || subjects.get(index).getUnit_list() == null) {
            return new ArrayList<>();
        }
        return subjects.get(index).getUnit_list();
    }

    public void showPopupWindow(View anchor) {
        backgroundAlpha(0.6f);
        showAsDropDown(anchor);
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        mOnViewItemClickListener = listener;
    }

    private void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public interface OnViewItemClickListener {
        /**
         * Terms: (term name, day_type, term name, term index). Indicators: (gradeId, subjectId,
         * unitId, unit index).
         */
        void chooseItem(String a, String b, String c, int position);

        /**
         * Terms: (subject name, subject id, index). Indicators: (gradeId, subjectId, index).
         */
        void chooseSubject(String a, String b, int position);
    }
}
