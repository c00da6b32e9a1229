/*
 * Shows a data report in one RecyclerView whose adapter list has four fixed slots: a header row, a
 * list of score rows, the chart filter bean and the chart data. onViewCreated builds these slots,
 * and initViews subscribes to three presenter LiveData streams that fill the time options, replace
 * the rows in slot 1 and replace the chart in slot 3. setPresenter must run before initViews,
 * because every presenter call is null-safe and is skipped without one. Picking a time in the
 * filter popup updates the label in slot 2 and requests trend data for that time's id.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report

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
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.DataReportPresenter
import ixnozo.org.evaluationsystem.app.ui.view.FilterView
import ixnozo.org.evaluationsystem.app.utils.CallBack
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils

class DataReportMainFragment : BaseLazyFragment(), DataReportAdapter.OnChartFilterAdapterListener {

    /**
     * Stays null until setPresenter is called; while it is null, initViews registers no observers
     * and loadData sends no request.
     */
    private var mPresenter: DataReportPresenter? = null

    //time filter options
    private val mTimeFilterList = ArrayList<String>()

    private var mAdapter: DataReportAdapter = DataReportAdapter()

    /**
     * The same object is placed in slot 2, so changing its selectFilterContent and notifying
     * position 2 is enough to redraw the filter label.
     */
    private var mDataReportChartFilterBean: DataReportChartFilterBean = DataReportChartFilterBean()

    /**
     * Kept across view recreations, which is why onViewCreated clears it before adding the four
     * slots again.
     */
    private val listData: ArrayList<Any> = ArrayList()

    companion object {
        fun newInstance(): DataReportMainFragment {
            return DataReportMainFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_recycler_view
    }

    override fun initViews(view: View) {
        mPresenter?.apply {

            // Stores only the labels, in the same order as the LiveData list, so a popup position
            // can later be mapped back to that list's timeId.
            timeLiveData.observe(this@DataReportMainFragment, Observer {
                mTimeFilterList.clear()
                it?.forEach {
                    mTimeFilterList.add(it.time)
                }
            })

            allScoreLiveData.observe(this@DataReportMainFragment, Observer {

                // Index 1 holds the list added in onViewCreated. Each result replaces its rows in
                // place, so this assumes the adapter data is already set.
                val data = mAdapter.data[1] as ArrayList<DataReportListBean>
                data.clear()

                // A null result leaves the row list empty; otherwise each item keeps its raw
                // object and fills the three columns that match the header in slot 0.
                it?.itemInfo?.forEach {
                    val dataReportListBean = DataReportListBean()
                    dataReportListBean.rawData = it
                    dataReportListBean.data1 = it.subjectItem
                    dataReportListBean.data2 = it.subjectNumber
                    dataReportListBean.data3 = it.rank
                    data.add(dataReportListBean)
                }

                mAdapter.notifyItemChanged(1)

            })

            classTrendSearchLiveData.observe(this@DataReportMainFragment,  Observer {
                // A null result is ignored, so the previous chart stays visible.
                it?.let {
                    // Copies the current label onto the new chart bean before it replaces slot 3,
                    // so the chart and the filter show the same selection.
                    it.filterContent = mDataReportChartFilterBean.selectFilterContent
                    mAdapter.data[3] = it
                    mAdapter.notifyItemChanged(3)
                }
            })
        }
    }

    override fun loadData() {

        // When the network check fails, the method returns without requesting anything.
        if (ifNetworkWrong(context)) {
            return
        }

        mPresenter?.requestStatisticsClassTrendSearch(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = getView()!!.findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)

        // A new view starts from empty items.
        listData.clear()

        //add title
        listData.add(DataReportFilterBean(getString(R.string.data_item),
                getString(R.string.value), getString(R.string.teacher_ranking)))

        //add middle list
        listData.add(ArrayList<DataReportListBean>())

        //add chart
        mDataReportChartFilterBean.selectFilterContent = ConstantUtils.TERM_INFORMATION[0]
        mDataReportChartFilterBean.chartBlueContent = getString(R.string.average_teacher_score)
        mDataReportChartFilterBean.chartYellowContent = getString(R.string.my_rating)
        mDataReportChartFilterBean.chartRedContent = getString(R.string.my_ratings)
        listData.add(mDataReportChartFilterBean)
        listData.add(DataReportChartBean()) // this is chart data

        // The adapter is given listData itself, and the observers rely on its slot order when they
        // index positions 1 and 3.
        mAdapter.data = listData
        mAdapter.onChartFilterAdapterListener = this@DataReportMainFragment
        recyclerView.adapter = mAdapter

    }

    override fun onFilterClick(view: View?, bean: DataReportChartFilterBean) {
        showFilterDialog(view, mTimeFilterList, 2)
    }

    private fun showFilterDialog(view: View?, filterList: ArrayList<String>, type: Int) {

        val filterView = FilterView(context as Activity, filterList, type)
        filterView.showPopupWindow(view)
        filterView.setItemClickCallBack(object : CallBack<Int, Int> {
            override fun execute(type: Int?, position: Int?) {
                // The position indexes both mTimeFilterList and the LiveData list, which lines up
                // only because the observer rebuilds the labels in that list's order.
                mDataReportChartFilterBean.selectFilterContent = mTimeFilterList[position!!]

                // If no time list has arrived yet, the label still changes but no new trend
                // request is sent.
                mPresenter?.timeLiveData?.value?.let {
                    mPresenter?.requestStatisticsClassTrendSearch(context, 0, it[position].timeId)
                }

                //refresh the chart filter item
                mAdapter.notifyItemChanged(2)

            }
        })

    }

    fun setPresenter(presenter: DataReportPresenter) {
        mPresenter = presenter
    }

}
