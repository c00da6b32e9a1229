/*
 * Shows a class's rating trend as a two-row list: a filter header at position 0 and a line chart
 * at position 1. The host must call setPresenter before initViews runs, because initViews
 * subscribes to the presenter's time list and trend LiveData through null-safe calls and silently
 * skips both when no presenter is set. Picking a time in the filter popup records the label, asks
 * the presenter for that period's trend, and redraws the header. When the result arrives, the
 * chart row is replaced.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.classroom

import android.app.Activity
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartFilterBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.ClassDataReportPresenter
import ixnozo.org.evaluationsystem.app.ui.view.FilterView
import ixnozo.org.evaluationsystem.app.utils.CallBack
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils

class ClassroomRatingTrendFragment : BaseLazyFragment(), DataReportAdapter.OnChartFilterAdapterListener {

    /**
     * Mirrors timeLiveData in the same order, so a popup position picks both the label here and
     * the matching timeId there.
     */
    private val mTimeFilterList = ArrayList<String>()
    private var mClassId = 0
    private var mPresenter: ClassDataReportPresenter? = null
    private var mAdapter = DataReportAdapter()
    private var mDataReportChartFilterBean = DataReportChartFilterBean()

    companion object {
        private const val KEY_NAME_CLASS_ID = "classId"
        fun newInstance(classId: Int) = ClassroomRatingTrendFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_NAME_CLASS_ID, classId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the fragment was built without newInstance.
        arguments?.let { mClassId = it.getInt(KEY_NAME_CLASS_ID) }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_recycler_view
    }

    override fun loadData() {
    }

    override fun initViews(view: View) {
        // Rebuilds the labels on each emission, and a null list leaves them empty, so the popup
        // then offers no choices.
        mPresenter?.timeLiveData?.observe(this, Observer {
            mTimeFilterList.clear()
            it?.forEach { t ->
                mTimeFilterList.add(t.time)
            }
        })

        // Each trend result replaces the chart row instead of merging into it; null emissions are
        // ignored.
        mPresenter?.classTrendSearchLiveData?.observe(this, Observer {
            if (it != null) {
                // Copies the currently selected label into the new chart bean so the chart row
                // shows which period it covers.
                it.filterContent = mDataReportChartFilterBean.selectFilterContent
                // Assumes the list built in onViewCreated, with the filter bean at 0 and the chart
                // bean at 1.
                mAdapter.data[1] = it
                mAdapter.notifyItemChanged(1)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val data = ArrayList<Any>()
        mDataReportChartFilterBean.run {
            // Starts with the first TERM_INFORMATION entry as the shown label before any time is
            // picked.
            selectFilterContent = ConstantUtils.TERM_INFORMATION[0]
            chartBlueContent = getString(R.string.total_score)
            chartRedContent = getString(R.string.my_rating)
            data.add(this)
        }
        // An empty chart bean keeps position 1 filled until the first trend result replaces it.
        data.add(DataReportChartBean())
        mAdapter.data = data
        mAdapter.onChartFilterAdapterListener = this
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onFilterClick(view: View?, bean: DataReportChartFilterBean) {
        // The bean argument is ignored, and the popup always lists the current time labels with
        // type 2.
        showFilterDialog(view, mTimeFilterList, 2)
    }

    private fun showFilterDialog(v: View?, filterList: ArrayList<String>, type: Int) {
        val filterView = FilterView(context as Activity, filterList, type)
        filterView.showPopupWindow(v)
        filterView.setItemClickCallBack(object : CallBack<Int, Int> {
            override fun execute(type: Int, position: Int) {
                // The label is stored even when no timeId is found, so the header can change
                // without a new request.
                mDataReportChartFilterBean.selectFilterContent = mTimeFilterList[position]
                val timeId = mPresenter?.timeLiveData?.value?.get(position)?.timeId //日期Id
                if (timeId != null) {
                    mPresenter?.requestStatisticsClassTrendSearch(context, mClassId, timeId)
                }
                // Only the header is redrawn here, and the chart row updates later through
                // classTrendSearchLiveData.
                mAdapter.notifyItemChanged(0)
            }
        })
    }

    fun setPresenter(presenter: ClassDataReportPresenter) {
        mPresenter = presenter
    }
}
