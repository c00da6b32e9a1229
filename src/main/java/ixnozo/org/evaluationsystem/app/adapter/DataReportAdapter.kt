package ixnozo.org.evaluationsystem.app.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.DataReportChartFilterViewHolder
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.DataReportChartViewHolder
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.DataReportListHintViewHolder
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.DataReportListViewHolder
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.EmptyHolder
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.utils.StringUtils

/**
 * 数据报表适配器
 */
class DataReportAdapter(private var isClick: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Fallback for rows of any other class; it inflates an empty layout and onBindViewHolder
         * binds nothing to it.
         */
        private const val TYPE_DEFAULT = 2000
        private const val TYPE_LIST_HINT = 1001 //列表头部提示
        private const val TYPE_LIST = 1002 //列表数据
        private const val TYPE_CHART_FILTER = 1003 //图表筛选
        private const val TYPE_CHART = 1004 //图表数据
        private const val TYPE_LIST_FOUR = 1005 //四列列表数据
    }

    var onDataReportListAdapterListener: DataReportListAdapter.OnDataReportListAdapterListener? = null
    var onChartFilterAdapterListener: OnChartFilterAdapterListener? = null
    private val dataList = ArrayList<Any>()
    /**
     * Column count for list rows: 3, or 4 when the hint row's data4 is non-empty. getItemViewType
     * sets it, so the last hint row typed wins, and a list row's type carries it.
     */
    private var hintCount = 3

    override fun getItemViewType(position: Int): Int {
        val item = dataList[position]
        var type = TYPE_DEFAULT
        when (item) {
            is DataReportFilterBean -> {
                type = TYPE_LIST_HINT
                // The list row's type reads hintCount after this call, so a hint row must come
                // before its list row for the counts to match.
                hintCount = if (StringUtils.isEmpty(item.data4)) 3 else 4
            }
            is ArrayList<*> -> {
                type = if (hintCount == 4) TYPE_LIST_FOUR else TYPE_LIST
            }
            is DataReportChartFilterBean -> {
                type = TYPE_CHART_FILTER
            }
            is DataReportChartBean -> {
                type = TYPE_CHART
            }
        }
        return type
    }

    /**
     * Setting copies the elements, so later changes to the caller's list are not shown.
     * Getting returns the backing list itself; edits through it need a notify call to appear.
     */
    var data: ArrayList<Any>
        get() = dataList
        set(dataList) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LIST_HINT -> {
                DataReportListHintViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_data_report_adapter_list_hint, parent, false))
            }
            TYPE_LIST, TYPE_LIST_FOUR -> {
                // The count is fixed at creation; it is part of the type, so a holder is only
                // reused for rows with the same count.
                DataReportListViewHolder(parent.context, if (viewType == TYPE_LIST_FOUR) 4 else 3, isClick, LayoutInflater.from(parent.context).inflate(R.layout.item_data_report_adapter_list, parent, false), onDataReportListAdapterListener)
            }
            TYPE_CHART_FILTER -> {
                DataReportChartFilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_data_report_adapter_chart_filter, parent, false), onChartFilterAdapterListener)
            }
            TYPE_CHART -> {
                DataReportChartViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.item_data_report_adapter_chart, parent, false))
            }
            else -> {
                EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Calling getItemViewType here runs the hintCount update again for hint rows.
        when (getItemViewType(position)) {
            TYPE_LIST_HINT -> {
                (holder as DataReportListHintViewHolder).bind(dataList[position] as DataReportFilterBean)
            }
            TYPE_LIST, TYPE_LIST_FOUR -> {
                (holder as DataReportListViewHolder).bind(dataList[position] as java.util.ArrayList<DataReportListBean>)
            }
            TYPE_CHART_FILTER -> {
                (holder as DataReportChartFilterViewHolder).bind(dataList[position] as DataReportChartFilterBean)
            }
            TYPE_CHART -> {
                (holder as DataReportChartViewHolder).bind(dataList[position] as DataReportChartBean)
            }
        }
    }

    interface OnChartFilterAdapterListener {
        fun onFilterClick(view: View?, bean: DataReportChartFilterBean)
    }
}
