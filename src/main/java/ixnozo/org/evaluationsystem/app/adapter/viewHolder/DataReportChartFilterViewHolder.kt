/*
 * Binds one filter-and-legend row of a data report chart. bind stores the row's bean and writes
 * the filter text and the three legend labels, hiding each legend label whose text is empty. The
 * click listener is attached once in init and reads the stored bean when the filter text is
 * tapped, so bind must run before any click.
 */
package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartFilterBean
import ixnozo.org.evaluationsystem.app.utils.StringUtils

/**
 * 功   能：viewHolder
 */

class DataReportChartFilterViewHolder(itemView: View, onChartFilterAdapterListener: DataReportAdapter.OnChartFilterAdapterListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by bind and read by the click listener; a tap before the first bind would read an
     * uninitialized lateinit property.
     */
    lateinit var bean: DataReportChartFilterBean


    /**
     * Visibility is set on every call, not only when hiding, so a recycled holder that hid a
     * legend for one bean shows it again for the next.
     */
    fun bind(bean: DataReportChartFilterBean) {
        this.bean = bean
        (itemView.findViewById(R.id.tv_chartFilter) as TextView).text = bean.selectFilterContent
        (itemView.findViewById(R.id.tv_legendBlue) as TextView).text = bean.chartBlueContent
        (itemView.findViewById(R.id.tv_legendBlue) as TextView).visibility = if (StringUtils.isEmpty(bean.chartBlueContent)) View.GONE else View.VISIBLE
        (itemView.findViewById(R.id.tv_legendYellow) as TextView).text = bean.chartYellowContent
        (itemView.findViewById(R.id.tv_legendYellow) as TextView).visibility = if (StringUtils.isEmpty(bean.chartYellowContent)) View.GONE else View.VISIBLE
        (itemView.findViewById(R.id.tv_legendRed) as TextView).text = bean.chartRedContent
        (itemView.findViewById(R.id.tv_legendRed) as TextView).visibility = if (StringUtils.isEmpty(bean.chartRedContent)) View.GONE else View.VISIBLE
    }

    //点击事件
    init {
        (itemView.findViewById(R.id.tv_chartFilter) as TextView).setOnClickListener {
            //过滤器点击
            onChartFilterAdapterListener?.onFilterClick(it, bean)
        }
    }
}
