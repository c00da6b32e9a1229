/*
 * Fills the header row of a data report list with up to four column titles from a
 * DataReportFilterBean. The fourth column is hidden when data4 is empty.
 */
package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.utils.StringUtils

/**
 * 功   能：数据列表标题
 */

class DataReportListHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(bean: DataReportFilterBean) {
        // When data4 is empty the old text is left in place and only hidden; it is overwritten
        // only when the column is shown.
        if (StringUtils.isEmpty(bean.data4)) {
            (itemView.findViewById(R.id.text4) as TextView).visibility  = View.GONE
        } else {
            (itemView.findViewById(R.id.text4) as TextView).visibility = View.VISIBLE
            (itemView.findViewById(R.id.text4) as TextView).text = bean.data4
        }
        (itemView.findViewById(R.id.text1) as TextView).text = bean.data1
        (itemView.findViewById(R.id.text2) as TextView).text = bean.data2
        (itemView.findViewById(R.id.text3) as TextView).text = bean.data3
    }

}
