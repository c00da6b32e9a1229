/*
 * Shows a paged list of students with their class, score and rank, filtered by time, subject and
 * class. The presenter is passed in through setPresenter, and initViews observes its four LiveData
 * streams. The three filter streams fill the popup option lists and preselect their first entry.
 * The student stream appends rows to the adapter's second item. Pull-to-refresh starts again at
 * page 1 and load-more asks for the next page, both through requestData. Picking a filter in the
 * popup stores the chosen id and starts a fresh refresh.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_data_report_student.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.adapter.DataReportListAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.DataReportPresenter
import ixnozo.org.evaluationsystem.app.ui.module.report.student.StudentDataReportActivity
import ixnozo.org.evaluationsystem.app.ui.view.FilterView
import ixnozo.org.evaluationsystem.app.utils.CallBack
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

class DataReportStudentFragment : BaseLazyFragment(), View.OnClickListener, DataReportListAdapter.OnDataReportListAdapterListener, OnRefreshLoadmoreListener {


    private var mPresenter: DataReportPresenter? = null
    /**
     * The adapter's data always holds two items: a header bean at index 0 and a list of student
     * rows at index 1, set up in initRecyclerView.
     */
    private var mAdapter: DataReportAdapter = DataReportAdapter(true)
    private val mTimeFilterList: ArrayList<String> = arrayListOf()
    private val mSubjectFilterList: ArrayList<String> = arrayListOf()
    private val mClassFilterList: ArrayList<String> = arrayListOf()
    /**
     * The page number sent to the presenter starts at 1. onRefresh resets it to 1 and onLoadmore
     * raises it.
     */
    private var mPage: Int = 1
    /**
     * The three filter ids start at these values. Each is replaced by the first entry of its
     * filter list when that list arrives, and later by a choice made in the popup.
     */
    private var mDayType = -1
    private var mSubjectId: Int = -2
    private var mClassId: Int = 0


    companion object {
        fun newInstance(): DataReportStudentFragment {
            return DataReportStudentFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_data_report_student
    }

    override fun initViews(view: View) {
        // Observers are only registered when mPresenter is already set, so setPresenter has to be
        // called before initViews runs; otherwise no data reaches this screen.
        mPresenter?.timeLiveData?.observe(this, Observer { list ->
            mTimeFilterList.clear()
            list?.forEach {
                mTimeFilterList.add(it.time)
            }
            // A null or empty list clears the popup options but keeps the previous label and id.
            if (list != null && !list.isEmpty()) {
                tv_time.text = list[0].time
                mDayType = list[0].timeId
            }
        })
        mPresenter?.subjectLiveData?.observe(this, Observer { list ->
            mSubjectFilterList.clear()
            list?.forEach {
                mSubjectFilterList.add(it.subject_name)
            }
            if (list != null && !list.isEmpty()) {
                tv_subject.text = list[0].subject_name
                mSubjectId = list[0].subject_id
            }
        })
        mPresenter?.classLiveData?.observe(this, Observer { list ->
            mClassFilterList.clear()
            list?.forEach {
                mClassFilterList.add(it.className)
            }
            if (list != null && !list.isEmpty()) {
                tv_class.text = list[0].className
                mClassId = list[0].classId
            }
        })
        // Rows from each response are appended, so pages add up. Only onRefresh empties the list
        // before page 1 is asked for again.
        mPresenter?.myStudentLiveData?.observe(this, Observer { response: DataReportMyStudentBean.ResponseBean? ->
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadmore()
            // Row 0 of the adapter is the header, row 1 holds the student rows
            val list: ArrayList<DataReportListBean> = mAdapter.data[1] as ArrayList<DataReportListBean>
            response?.let {
                it.studentMember?.forEach { item ->
                    val data = DataReportListBean()
                    data.rawData = item
                    data.data1 = item.studentName
                    data.data2 = item.className
                    data.data3 = item.scores
                    data.data4 = item.rank
                    list.add(data)
                }
            }
            // notifyItemChanged(1) rebinds the whole student list, because the adapter treats it
            // as a single item.
            if (!list.isEmpty()) {
                smartRefreshLayout.visibility = View.VISIBLE
                rl_noData.visibility = View.GONE
                mAdapter.notifyItemChanged(1)
            } else {
                smartRefreshLayout.visibility = View.GONE
                rl_noData.visibility = View.VISIBLE
            }
            // A pageFlag of -1 marks the last page and turns load-more off. Any other response, or
            // a null one, turns it back on.
            if (response != null && response.pageFlag == -1) {
                ToastUtils.ShortToast("已经全部加载完成")
                smartRefreshLayout.setEnableLoadmore(false)
            } else {
                smartRefreshLayout.setEnableLoadmore(true)
            }
        })
    }

    /**
     * The recycler view is set up before the refresh layout because autoRefresh leads to
     * onRefresh, which reads mAdapter.data[1].
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rl_timeLayout?.setOnClickListener(this)
        rl_subjectLayout?.setOnClickListener(this)
        rl_classLayout?.setOnClickListener(this)

        initRecyclerView()
        initRefreshLayout()
    }

    override fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val list: ArrayList<Any> = arrayListOf()
        // The default header uses the rating-total-score label. showFilterDialog swaps it when the
        // subject changes.
        list.add(DataReportFilterBean(getString(R.string.student_name), getString(R.string.student_class_name), getString(R.string.my_rating_total_score), getString(R.string.ranking)))
        list.add(ArrayList<DataReportListBean>())
        mAdapter.onDataReportListAdapterListener = this
        mAdapter.data = list
        recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout() {
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
        // autoRefresh with no delay fires onRefresh, which loads page 1 as soon as the view is
        // shown.
        smartRefreshLayout.autoRefresh(0)
    }

    private fun requestData() {
        // With no network, the refresh and load-more indicators are closed here, because no
        // response will arrive to close them; a load-more gives back its page.
        if (ifNetworkWrong(context)) {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadmore()
            if (mPage > 1) mPage--
            return
        }
        mPresenter?.requestStatisticsMyStudent(mDayType, mSubjectId, mClassId, mPage)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // For example, after pages 1 to 3 are loaded, a refresh sets the page back to 1 and
        // empties the rows, so the new page 1 does not stack on the old data.
        mPage = 1
        (mAdapter.data[1] as ArrayList<DataReportListBean>).clear()
        requestData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // For example, the page goes from 2 to 3. If the network check in requestData fails, it
        // drops back to 2, so a later load-more asks for page 3 again.
        mPage++
        requestData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_timeLayout -> {
                showFilterDialog(v, mTimeFilterList, 2)
            }
            R.id.rl_subjectLayout -> {
                showFilterDialog(v, mSubjectFilterList, 2)
            }
            R.id.rl_classLayout -> {
                showFilterDialog(v, mClassFilterList, 2)
            }
        }
    }


    private fun showFilterDialog(view: View?, filterList: ArrayList<String>, type: Int) {
        val filterView = FilterView(context as Activity?, filterList, type)
        filterView.showPopupWindow(view)
        // The clicked position indexes the presenter's current LiveData value, which is the list
        // the option strings were built from in the same order.
        filterView.setItemClickCallBack(CallBack { _, position ->
            mPresenter?.run {
                when (view?.id) {
                    R.id.rl_timeLayout -> {
                        timeLiveData.value?.let {
                            tv_time.text = it[position].time
                            mDayType = it[position].timeId
                        }
                    }
                    R.id.rl_subjectLayout -> {
                        subjectLiveData.value?.let {
                            tv_subject.text = it[position].subject_name
                            mSubjectId = it[position].subject_id
                            // When the chosen subject's name equals the all-subjects string, the
                            // score column header becomes the plain total score. Otherwise it
                            // shows the rating total score. Only the header item is rebound.
                            if (getString(R.string.all_subjects) == it[position].subject_name) {
                                mAdapter.data[0] = DataReportFilterBean(getString(R.string.student_name), getString(R.string.student_class_name), getString(R.string.total_score), getString(R.string.ranking))
                            } else {
                                mAdapter.data[0] = DataReportFilterBean(getString(R.string.student_name), getString(R.string.student_class_name), getString(R.string.my_rating_total_score), getString(R.string.ranking))
                            }
                            mAdapter.notifyItemChanged(0)
                        }
                    }
                    R.id.rl_classLayout -> {
                        classLiveData.value?.let {
                            tv_class.text = it[position].className
                            mClassId = it[position].classId
                        }
                    }
                }
                // If a refresh or load is already running, onRefresh is called directly to restart
                // from page 1 with the new filters. Otherwise autoRefresh shows the indicator and
                // triggers it.
                if (smartRefreshLayout.isRefreshing || smartRefreshLayout.isLoading) {
                    onRefresh(smartRefreshLayout)
                } else {
                    smartRefreshLayout.autoRefresh(0)
                }
            }
        })
    }

    /**
     * Rows without rawData are ignored. Otherwise the student detail screen opens with the
     * original response item.
     */
    override fun onData1Click(bean: DataReportListBean) {
        bean.rawData?.let {
            StudentDataReportActivity.launch(context as Activity, it)
        }
    }


    override fun loadData() {

    }

    /**
     * The presenter is kept in a nullable field, so every call made before this is set does
     * nothing.
     */
    fun setPresenter(presenter: DataReportPresenter) {
        this.mPresenter = presenter
    }

}
