/*
 * Shows paginated category statistics in a pull-to-refresh list, fed by LiveData held on a
 * DataReportPresenter. The adapter's data has a header row at index 0 and a mutable row list at
 * index 1. Refresh clears that list and requests page 1, and load-more requests the next page.
 * Each LiveData emission appends the converted rows, switches between the list and the no-data
 * view, and turns load-more on or off. While mPresenter is null, observing and requesting do
 * nothing.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_refresh_recycler_view.view.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.report.DataReportBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.DataReportPresenter
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

class DataReportTargetFragment : BaseLazyFragment(), OnRefreshLoadmoreListener {

    /**
     * Its data is replaced in initRecyclerView with the two-entry header and rows list.
     */
    private var mAdapter = DataReportAdapter()
    /**
     * One-based page number sent with the next request.
     */
    private var mPage = 1
    private var mPresenter: DataReportPresenter? = null

    companion object {
        fun newInstance(): DataReportTargetFragment {
            return DataReportTargetFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_refresh_recycler_view
    }

    override fun loadData() {
    }

    override fun initViews(view: View) {
        // Both spinners are stopped because either a refresh or a load-more may have caused this
        // emission.
        mPresenter?.myCategoryLiveData?.observe(this, Observer {

            getView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            getView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore()

            // The cast relies on initRecyclerView having put an ArrayList at index 1, and rows are
            // appended to it in place.
            val list = mAdapter.data[1] as ArrayList<DataReportListBean>

            it?.let {
                val categoryInfo = it.categoryInfo
                // A null categoryInfo adds nothing, so the rows already loaded stay.
                if (categoryInfo != null) {
                    // 数据不为空
                    for (bean: DataReportBean in categoryInfo) {
                        val item = DataReportListBean().apply {
                            rawData = bean
                            data1 = bean.categoryName
                            data2 = bean.allScore
                            data3 = bean.studentNum
                            data4 = bean.rank
                        }
                        list.add(item)
                    }
                }
            }

            if (list.isNotEmpty()) {
                getView().smartRefreshLayout.visibility = View.VISIBLE
                getView().rl_noData.visibility = View.GONE
                // Only the row entry is redrawn, and the header at index 0 is left as it is.
                mAdapter.notifyItemChanged(1)
            } else {
                getView().smartRefreshLayout.visibility = View.GONE
                getView().rl_noData.visibility = View.VISIBLE
            }

            // A pageFlag of -1 turns load-more off. A null emission turns it back on, since null
            // is not equal to -1.
            if (it?.pageFlag == -1) {
                ToastUtils.ShortToast("已经全部加载完成")
                getView().smartRefreshLayout.setEnableLoadmore(false)
            } else {
                getView().smartRefreshLayout.setEnableLoadmore(true)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        initRefreshLayout()
    }

    override fun initRecyclerView() {
        view.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        val listData = ArrayList<Any>()
        // The four column titles line up with data1 to data4 of each row.
        listData.add(DataReportFilterBean(getString(R.string.indicator_name),
                getString(R.string.indicator_total_score), getString(R.string.evaluate_student_number),
                getString(R.string.indicator_ranking)))
        listData.add(ArrayList<DataReportListBean>())
        mAdapter.data = listData
        view.recyclerView.adapter = mAdapter
    }

    override fun initRefreshLayout() {
        view.smartRefreshLayout.setOnRefreshLoadmoreListener(this)
        // Starting a refresh with no delay calls onRefresh, which loads page 1.
        view.smartRefreshLayout.autoRefresh(0)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        mPage = 1
        (mAdapter.data[1] as ArrayList<DataReportListBean>).clear()
        requestData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // After the first load, page 1 becomes 2.
        ++mPage
        requestData()
    }

    private fun requestData() {
        // When the network check fails, no request is sent, and both spinners are stopped so the
        // layout does not stay busy.
        if (ifNetworkWrong(context)) {
            view.smartRefreshLayout.finishRefresh()
            view.smartRefreshLayout.finishLoadmore()
            // Nothing was loaded, so a load-more gives back its page.
            if (mPage > 1) mPage--
            return
        }

        mPresenter?.requestStatisticsMyCategory(mPage)
    }

    fun setPresenter(presenter: DataReportPresenter) {
        this.mPresenter = presenter
    }

}
