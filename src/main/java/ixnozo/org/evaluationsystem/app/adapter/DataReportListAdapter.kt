/*
 * Shows the cells of one list row as a nested list: every item holder gets the same column count,
 * click flag and listener from the constructor, and binds against the whole list plus its own
 * position.
 */
package ixnozo.org.evaluationsystem.app.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.viewHolder.DataReportListItemViewHolder
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean

/**
 * 数据报表 - 列表适配器
 */
class DataReportListAdapter(private val hintCount: Int, private val isClick: Boolean, private val onDataReportListAdapterListener: OnDataReportListAdapterListener?) : RecyclerView.Adapter<DataReportListItemViewHolder>() {

    private val dataList = ArrayList<DataReportListBean>()

    /**
     * Copies the elements, so later edits to the caller's list appear only after another setData
     * call.
     */
    fun setData(dataList: ArrayList<DataReportListBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataReportListItemViewHolder {
        return DataReportListItemViewHolder(parent.context, hintCount, isClick, LayoutInflater.from(parent.context).inflate(R.layout.item_data_report_adapter_list_item, parent, false), onDataReportListAdapterListener)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DataReportListItemViewHolder, position: Int) {
        // The holder gets the full list and the index rather than a single bean.
        holder.bind(dataList, position)
    }

    interface OnDataReportListAdapterListener {
        fun onData1Click(bean: DataReportListBean)
    }
}
