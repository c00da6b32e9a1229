/*
 * Shows a paged list of evaluation records for the student id taken from the fragment arguments.
 * Refresh and load-more gestures set `mPage` and ask the presenter for that page. The presenter's
 * LiveData, observed in `initViews`, passes each reply to `finishTask`. `finishTask` either
 * replaces or extends `mRecordList`, switches between the list and the no-data image, and turns
 * load-more on or off from `page_flag`. Creating the view starts an automatic refresh, so page 1
 * loads when the tab is first shown.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.student

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_student_evaluation_record.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.RecordAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.Record
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.StudentDataReportPresenter
import ixnozo.org.evaluationsystem.app.utils.ViewUtil

class StudentEvaluationRecordFragment : BaseLazyFragment() {

    /**
     * Each fragment instance owns its own presenter and LiveData.
     */
    private val mPresenter: StudentDataReportPresenter = StudentDataReportPresenter()
    /**
     * Pages are 1-based. When this is 1, the next reply replaces the list instead of extending it.
     */
    private var mPage: Int = 1
    /**
     * Stays 0 when no arguments were set.
     */
    private var mStudentId: Int = 0
    private var mRecordAdapter: RecordAdapter? = null
    /**
     * The adapter is given this same list instance, which is refilled in place.
     */
    private val mRecordList: ArrayList<Record.ResponseBean.RatingListBean> = ArrayList()

    companion object {
        private const val KEY_NAME_STUDENT_ID = "studentID"

        fun newInstance(studentId: Int): StudentEvaluationRecordFragment {
            val fragment = StudentEvaluationRecordFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_NAME_STUDENT_ID, studentId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_student_evaluation_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mStudentId = it.getInt(KEY_NAME_STUDENT_ID)
        }
    }

    override fun initRecyclerView() {
        ViewUtil.initRecyclerView(rv_list, context, 0)
        mRecordAdapter = RecordAdapter(rv_list, mRecordList)
        rv_list.adapter = mRecordAdapter
    }

    override fun loadData() {
    }

    override fun initViews(view: View) {
        // The observer is bound to this fragment's lifecycle. Both spinners are stopped because a
        // reply does not say which gesture asked for it.
        mPresenter.ratingByStudentRatingLiveData.observe(this, Observer<Record.ResponseBean> { t ->
            srl_list.finishLoadmore()
            srl_list.finishRefresh()
            finishTask(t)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        srl_list.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Resetting to 1 makes `finishTask` clear the old rows before adding the new ones.
                mPage = 1
                requestData()
            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The page is raised before the request. The offline branch of `requestData`
                // lowers it again.
                mPage++
                requestData()
            }
        })
        // Starts a refresh with no delay, which runs `onRefresh` and loads page 1.
        srl_list.autoRefresh(0)
    }

    private fun requestData() {
        if (!ifNetworkWrong(context)) {
            mPresenter.requestRatingByStudentRating(studentId = mStudentId, page = mPage)
        } else {
            // When offline no request is sent, so the spinners are stopped here or they would keep
            // spinning, and a load-more gives back its page.
            srl_list.finishLoadmore()
            srl_list.finishRefresh()
            if (mPage > 1) mPage--
        }
    }

    override fun finishTask(obj: Any?) {
        // A reply without a response part posts null, which leaves the list as it is. Any other
        // value that is not a Record.ResponseBean throws.
        if (obj == null) return
        obj as Record.ResponseBean
        // For example, page 1 with 10 rows leaves 10, and a later page 2 with 10 rows makes 20.
        if (mPage == 1) {
            mRecordList.clear()
        }
        mRecordList.addAll(obj.rating_list)
        // The check runs after merging, so an empty later page still keeps the earlier rows
        // visible.
        if (mRecordList.isNotEmpty()) {
            rv_list.visibility = View.VISIBLE
            iv_no_data.visibility = View.GONE
        } else {
            rv_list.visibility = View.GONE
            iv_no_data.visibility = View.VISIBLE
        }
        mRecordAdapter?.update(mRecordList)
        // A `page_flag` of -1 ends paging. Any other value keeps load-more on.
        srl_list.setEnableLoadmore(obj.page_flag != -1)
    }

}
