/*
 * Shows a paged, pull-to-refresh list of per-class evaluation rows, filtered by a time type and a
 * subject that the user picks from popups. The adapter's data always has two entries: index 0 is
 * the header bean and index 1 is the mutable row list. Refresh and load-more both go through
 * requestData, which asks the presenter for a page. Results come back through myClassLiveData and
 * are appended to the row list. A filter pick stores the new id and then restarts from page 1.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_data_report_classroom.view.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.adapter.DataReportListAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.ui.module.report.classroom.ClassroomDataReportActivity
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.DataReportPresenter
import ixnozo.org.evaluationsystem.app.ui.view.FilterView
import ixnozo.org.evaluationsystem.app.utils.CallBack
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

/**
 * 数据汇总-课堂数据汇总
 */
class DataReportClassroomFragment : BaseLazyFragment(),
        DataReportListAdapter.OnDataReportListAdapterListener,
        View.OnClickListener, OnRefreshLoadmoreListener
{

    companion object {
        fun newInstance(): DataReportClassroomFragment
        {
            return DataReportClassroomFragment()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_data_report_classroom

    // Set through setPresenter; every use goes through ?.let, so while it is null no observers are
    // registered, no requests are sent and filter picks do nothing.
    private var mPresenter: DataReportPresenter? = null
    // Popup item strings, copied in order from the presenter's time list, so a popup position is
    // also an index into timeLiveData.value.
    private val mTimeFilterList = arrayListOf<String>() //时间筛选日期类型
    private val mSubjectFilterList = arrayListOf<String>() //课目筛选
    private var mAdapter = DataReportAdapter(true)
    private var mPage = 1 //列表加载页码
    // Sent with requests until the time list delivers its first entry or the user picks one.
    private var mDayType = -1  //天的类型
    // Sent with requests until the subject list delivers its first entry or the user picks one.
    private var mSubjectId = -2     //课目id

    override fun loadData()
    {

    }

    override fun initViews(view: View)
    {
        // The observers are registered only if the presenter is already set when initViews runs.
        mPresenter?.let {
            //日期类型下拉变化
            it.timeLiveData.observe(this, Observer { list ->
                mTimeFilterList.clear()
                list?.forEach { bean ->
                    mTimeFilterList.add(bean.time)
                }
                // The first entry becomes the shown selection and the stored id, but no new
                // request is made here.
                if (!list.isNullOrEmpty()) {
                    this.view.tv_time.text = list[0].time
                    mDayType = list[0].timeId
                }
            })
            //课目下拉变化
            it.subjectLiveData.observe(this, Observer { list ->
                mSubjectFilterList.clear()
                list?.forEach { bean ->
                    mSubjectFilterList.add(bean.subject_name)
                }
                if (!list.isNullOrEmpty()) {
                    this.view.tv_subject.text = list[0].subject_name
                    mSubjectId = list[0].subject_id
                }
            })
            //我的班级评价数据变化
            it.myClassLiveData.observe(this, Observer { bean ->
                this.view.smartRefreshLayout.finishRefresh()
                this.view.smartRefreshLayout.finishLoadmore()
                // This depends on initRecyclerView having put an ArrayList at index 1. New rows
                // are appended, so page 2 extends page 1; only onRefresh clears the list.
                var arrayList = (mAdapter.data[1] as ArrayList<DataReportListBean>)
                // Each classInfo entry becomes one row: class name, score and rank, with the
                // source object kept in rawData for the detail screen.
                bean?.classInfo?.forEach {
                    DataReportListBean().apply {
                        rawData = it
                        data1 = it.className
                        data2 = it.scores
                        data3 = it.rank
                        arrayList.add(this)
                    }
                }
                mAdapter.notifyItemChanged(1)
                // The list holds every loaded page, so the empty view appears only when no page
                // has produced a row.
                if (arrayList.isNotEmpty()){
                    this.view.smartRefreshLayout.visibility = View.VISIBLE
                    this.view.rl_noData.visibility = View.GONE
                    mAdapter.notifyItemChanged(1)
                }else{
                    this.view.smartRefreshLayout.visibility = View.GONE
                    this.view.rl_noData.visibility = View.VISIBLE
                }
                //判断是否是最后一页
                if (bean != null && bean.pageFlag == -1) {
                    ToastUtils.ShortToast("已经全部加载完成")
                    this.view.smartRefreshLayout.setEnableLoadmore(false)//禁止加载更多
                } else {
                    this.view.smartRefreshLayout.setEnableLoadmore(true)//打开加载更多功能
                }
            })
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // The clicks go to onClick, which opens the matching filter popup.
        this.view.tv_time.setOnClickListener(this)
        this.view.tv_subject.setOnClickListener(this)
        initRecyclerView()
        initRefreshLayout()
    }

    override fun initRecyclerView()
    {
        view.recyclerView.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)
        // The result is [header bean, empty row list]. The header labels are class name, my rating
        // total score and grade rating list.
        var arrayList = arrayListOf<Any>()
        arrayList.add(DataReportFilterBean(getString(R.string.class_name),
                getString(R.string.my_rating_total_score), getString(R.string.grade_rating_list)))
        arrayList.add(arrayListOf<DataReportListBean>())
        mAdapter.onDataReportListAdapterListener = this
        mAdapter.data = arrayList
        view.recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout()
    {
        view.smartRefreshLayout.setOnRefreshLoadmoreListener(this)
        // autoRefresh triggers onRefresh, which sends the first request for page 1.
        view.smartRefreshLayout.autoRefresh(0)
    }

    /**
     *下拉刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout?)
    {
        // Going back to page 1 and emptying the row list means the next response replaces the rows
        // instead of appending to them.
        mPage = 1
        (mAdapter.data[1] as ArrayList<*>).clear()
        requestData()
    }

    /**
     *上拉加载更多
     */
    override fun onLoadmore(refreshlayout: RefreshLayout?)
    {
        // The page is raised before the request; requestData lowers it again if there is no
        // network, so a failed load-more from page 3 leaves mPage at 2.
        mPage++
        requestData()
    }

    private fun requestData()
    {
        // Without a network no request is sent; the indicators are stopped so they do not keep
        // spinning, and a load-more gives back its page.
        if (ifNetworkWrong(context)) {
            view.smartRefreshLayout.finishRefresh()
            view.smartRefreshLayout.finishLoadmore()
            if (mPage > 1) mPage--
            return
        }
        // Nothing is shown here; the response arrives later through the myClassLiveData observer.
        mPresenter?.requestStatisticsMyClass(mDayType, mSubjectId, mPage)
    }

    override fun onClick(v: View?)
    {
        // Both filters open the popup with type 2; the anchor view decides later which filter is
        // updated.
        when (v?.id) {
            R.id.tv_subject -> {
                showFilterDialog(v, mSubjectFilterList, 2)
            }
            R.id.tv_time -> {
                showFilterDialog(v, mTimeFilterList, 2)
            }
        }
    }


    private fun showFilterDialog(anchor: View?, filterList: ArrayList<String>, type: Int)
    {
        // The popup lists filterList, and its item callback reports the chosen position.
        var filterView = FilterView(context as Activity?, filterList, type)
        filterView.showPopupWindow(anchor)
        filterView.setItemClickCallBack(object : CallBack<Int, Int> {
            override fun execute(type: Int, position: Int)
            {
                mPresenter?.let {
                    // The anchor id tells which of the presenter's lists the position belongs to.
                    when (anchor?.id) {
                        R.id.tv_time -> {
                            val timeList = (it.timeLiveData.value)
                            if (timeList != null) {
                                // position indexes the presenter's list; the popup strings were
                                // copied from that same list in order, so positions line up.
                                view.tv_time.text = timeList[position].time
                                mDayType = timeList[position].timeId
                            }
                        }
                        R.id.tv_subject -> {
                            val subjectList = (it.subjectLiveData.value)
                            if (subjectList != null) {
                                view.tv_subject.text = subjectList[position].subject_name
                                mSubjectId = subjectList[position].subject_id
                                // If the chosen subject's name equals the all-subjects string, the
                                // middle header label becomes total score. Any other subject gets
                                // the my rating total score label.
                                mAdapter.data[0] = when (getString(R.string.all_subjects)) {
                                    subjectList[position].subject_name -> {
                                        DataReportFilterBean(getString(R.string.class_name),
                                                getString(R.string.total_score), getString(R.string.grade_rating_list))
                                    }
                                    else -> {
                                        DataReportFilterBean(getString(R.string.class_name),
                                                getString(R.string.my_rating_total_score), getString(R.string.grade_rating_list))
                                    }
                                }
                                mAdapter.notifyItemChanged(0)
                            }
                        }
                    }
                    // When the layout is idle, autoRefresh animates and then calls onRefresh. When
                    // a refresh or load is already running, onRefresh is called directly so that
                    // page 1 is fetched again with the new filters.
                    if (!view.smartRefreshLayout.isRefreshing &&
                            !view.smartRefreshLayout.isLoading) {
                        view.smartRefreshLayout.autoRefresh(0)
                    } else {
                        onRefresh(view.smartRefreshLayout)
                    }
                }
            }
        })
    }

    /**
     * 打开班级数据详情
     */
    override fun onData1Click(bean: DataReportListBean)
    {
        // Rows with no rawData open nothing; otherwise the class's source object is passed to the
        // detail activity.
        bean.rawData?.let { ClassroomDataReportActivity.launch(context as Activity,it) }
    }


    // This must be called before initViews to get the LiveData observers registered.
    fun setPresenter(presenter: DataReportPresenter)
    {
        this.mPresenter = presenter
    }
}
