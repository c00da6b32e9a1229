/*
 * Configures one line chart row from a DataReportChartBean. bind computes a rounded Y-axis ceiling
 * from the bean's LineData via getAxisMaximum, fixes the minimum at 0, then picks the X-axis label
 * formatter and forced label count from filterContent before assigning the data. If the chart view
 * or the line data is absent, nothing is changed.
 */
package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils
import ixnozo.org.evaluationsystem.app.widget.MyLineChart
import ixnozo.org.evaluationsystem.R

/**
 * 功   能：图标Holder
 */

class DataReportChartViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bind(dataReportChartBean: DataReportChartBean) {
        val chart = itemView.findViewById(R.id.chart) as MyLineChart?
        if (chart != null) {
            val lineData = dataReportChartBean.lineData
            if (lineData != null) {
                //设置Y轴最大值
                chart.setAxisMaximumAndMinimum(getAxisMaximum(lineData), 0f)
                // Both TERM_INFORMATION[1] and [2] force 7 evenly spaced X labels. Any other
                // filterContent forces 5. Every branch uses the same xLabelMap formatter.
                if (ConstantUtils.TERM_INFORMATION[1] == dataReportChartBean.filterContent) {
                    //设置X轴显示信息
                    chart.setXAxisValueFormatter(dataReportChartBean.xLabelMap)
                    chart.xAxis.setLabelCount(7, true)
                } else if (ConstantUtils.TERM_INFORMATION[2] == dataReportChartBean.filterContent) {
                    chart.setXAxisValueFormatter(dataReportChartBean.xLabelMap)
                    chart.xAxis.setLabelCount(7, true)
                } else {
                    chart.setXAxisValueFormatter(dataReportChartBean.xLabelMap)
                    chart.xAxis.setLabelCount(5, true)
                }
                // Data is assigned only after the axes are set up.
                chart.data = lineData
            }
        }
    }


    /**
     * Takes the largest y over every entry of every data set, starting from 0, so negative values
     * never lower the result. It then rounds up past that value to a step size chosen by range,
     * using steps of 100 up to 10000, 1000 up to 100000 and 10000 up to 1000000. For example, 250
     * gives (2+1)*100 = 300, 5000 gives 5100, 50000 gives 51000, and 80 gives 100.
     */
    private fun getAxisMaximum(lineData: LineData): Float {
        var max = 0f
        val dataSets = lineData.dataSets
        for (iLineDataSet in dataSets) {
            // Every data set is cast to LineDataSet to reach its entry list.
            val lineDataSet = iLineDataSet as LineDataSet
            val entryList = lineDataSet.values
            for (entry in entryList) {
                if (entry.y > max) {
                    max = entry.y
                }
            }
        }
        val result: Int
        //数值在100以内 100的倍数
        if (max > 0 && max <= 100) {
            // When all values are 0 or below, max stays 0 and this branch is skipped. The next one
            // then gives (0+1)*100 = 100.
            result = 100
        } else if (max <= 1000) {
            result = ((max / 100).toInt() + 1) * 100
        } else if (max <= 10000) {
            result = ((max / 100).toInt() + 1) * 100
        } else if (max <= 100000) {
            result = ((max / 1000).toInt() + 1) * 1000
        } else if (max <= 1000000) {
            result = ((max / 10000).toInt() + 1) * 10000
        } else {
            // Above 1000000 the maximum is only truncated to an Int, with no headroom added.
            result = max.toInt()
        }
        return result.toFloat()
    }

}
