/*
 * Hosts a nested vertical RecyclerView that shows the rows of a data report list. Each holder
 * creates one DataReportListAdapter from hintCount, isClick and the listener, and bind passes each
 * new data list to that same adapter.
 */
package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import java.util.ArrayList
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportListAdapter
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean

/**
 * 功   能：数据列表
 */

class DataReportListViewHolder(private val context: Context, hintCount: Int, isClick: Boolean
                               , itemView: View, onDataReportListAdapterListener: DataReportListAdapter.OnDataReportListAdapterListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Created once per holder, so hintCount and isClick are fixed for the holder's lifetime and
     * later binds only replace the data.
     */
    val adapter = DataReportListAdapter(hintCount, isClick, onDataReportListAdapterListener)
    fun bind(dataList: ArrayList<DataReportListBean>) {
        (itemView.findViewById(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (itemView.findViewById(R.id.recycler_view) as RecyclerView).isFocusableInTouchMode = false
        (itemView.findViewById(R.id.recycler_view) as RecyclerView).adapter = adapter
        // The layout manager and adapter are reassigned on every bind before setData, so the inner
        // list is reattached each time the outer row is rebound.
        adapter.setData(dataList)
    }
}
