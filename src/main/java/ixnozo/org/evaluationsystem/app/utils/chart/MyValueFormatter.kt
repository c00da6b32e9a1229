/*
 * Returns an empty string for every chart value, so any data set using this formatter draws no
 * value labels.
 */
package ixnozo.org.evaluationsystem.app.utils.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

class MyValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
        return ""
    }
}
