/*
 * Configures a line chart for static display. Every constructor applies the same defaults: bottom
 * X axis without grid lines, five labels on each Y axis, right axis labels and line hidden, touch
 * off, and no description or legend. Callers then set a shared Y range and a map that turns X
 * positions into label text.
 */
package ixnozo.org.evaluationsystem.app.widget

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.util.HashMap

import ixnozo.org.evaluationsystem.R

class MyLineChart : LineChart {
    constructor(context: Context) : super(context) {
        initChartSetting()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initChartSetting()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initChartSetting()
    }

    private fun initChartSetting() {
        setGridBackgroundColor(context.resources.getColor(R.color.white))

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // The true flag forces exactly five evenly spaced labels. An example is 0, 25, 50, 75 and
        // 100 for a 0 to 100 range.
        axisLeft.setLabelCount(5, true)
        axisRight.setLabelCount(5, true)
        // The right axis keeps its range but shows neither labels nor its line.
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        setTouchEnabled(false)

        val description = Description()
        description.text = ""
        setDescription(description)
        legend.isEnabled = false
    }

    /**
     * Gives both Y axes the same bounds, so their five label positions line up.
     */
    fun setAxisMaximumAndMinimum(max: Float, min: Float) {
        axisLeft.axisMaximum = max
        axisLeft.axisMinimum = min
        axisRight.axisMaximum = max
        axisRight.axisMinimum = min
    }

    fun setXAxisValueFormatter(xLabelMap: HashMap<Int, String>) {
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String? {
                // Truncates toward zero, so 2.7 reads key 2. A key missing from the map returns
                // null.
                val key = value.toInt()
                return xLabelMap[key]
            }
        }
    }
}
