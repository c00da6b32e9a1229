/*
 * Opens a two-tab report screen for one student, passed in as an extra on the launching intent.
 * `launch` puts the bean under a fixed key, and `initViews` reads it back through `initData`. With
 * it, `initViews` sets the title to the student's name, builds a score URL from the student id and
 * the current token for the web page tab, and gives the bare student id to the records tab. When
 * no student arrives, the activity finishes without building any tabs.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.student

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import kotlinx.android.synthetic.main.activity_student_data_report.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.FragmentAdapter
import ixnozo.org.evaluationsystem.app.base.BaseActivity
import ixnozo.org.evaluationsystem.app.bean.report.DataReportBean
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil

class StudentDataReportActivity : BaseActivity() {

    /**
     * Tab titles, matched to the fragment list by index, so they must be added in the same order
     * as the fragments.
     */
    private val mTabLayoutTitle: ArrayList<String> = ArrayList()
    private lateinit var mStudentScoreReportFragment: StudentScoreReportFragment
    private lateinit var mStudentEvaluationRecordFragment: StudentEvaluationRecordFragment
    private var mStudent: DataReportBean? = null
    /**
     * Assigned only when a student is present, so it is never read on the path that finishes the
     * screen.
     */
    private lateinit var mStudentUrl: String

    companion object {
        private const val INTENT_KEY_STUDENT_BEAN = "StudentBean"
        /**
         * The bean is stored under `INTENT_KEY_STUDENT_BEAN` and read back with
         * `getSerializableExtra` under that same key.
         */
        fun launch(activity: Activity, student: DataReportBean) {
            with(Intent(activity, StudentDataReportActivity::class.java)) {
                putExtra(INTENT_KEY_STUDENT_BEAN, student)
                activity.startActivity(this)
            }
        }
    }

    override fun getBundleExtras() {
        // The cast is to a nullable type, so a missing extra gives null rather than throwing, and
        // `initViews` then closes the screen.
        mStudent = intent.getSerializableExtra(INTENT_KEY_STUDENT_BEAN) as DataReportBean?
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_student_data_report
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // `initData` calls `getBundleExtras`, so `mStudent` is set before the check below reads
        // it.
        initData()
        mStudent?.let {
            SetupTitleViewUtil.setupTitleView(title_view, this, it.studentName)
            // For a student id of 12 this gives "<detail
            // url>/api/getStudentScore?student_id=12&pingjiatoken=<token>". The token travels in
            // the query string.
            mStudentUrl = String.format("%s/api/getStudentScore?student_id=%s&pingjiatoken=%s", ApiBase.getDetailUrl(), it.studentId, ConstantUtils.token)
            val list: ArrayList<Fragment> = ArrayList()
            mStudentScoreReportFragment = StudentScoreReportFragment.newInstance(mStudentUrl)
            mStudentEvaluationRecordFragment = StudentEvaluationRecordFragment.newInstance(it.studentId)
            list.add(mStudentScoreReportFragment)
            list.add(mStudentEvaluationRecordFragment)

            // Fragment 0 (scores) gets title 0, and fragment 1 (records) gets title 1.
            val fragmentAdapter = FragmentAdapter(supportFragmentManager, list, mTabLayoutTitle)
            viewPager.adapter = fragmentAdapter
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.setTabsFromPagerAdapter(fragmentAdapter)
        } ?: run {
            this.finish()
        }
    }

    private fun initData() {
        getBundleExtras()
        mTabLayoutTitle.add("得分情况")
        mTabLayoutTitle.add("评价记录")
    }

}
