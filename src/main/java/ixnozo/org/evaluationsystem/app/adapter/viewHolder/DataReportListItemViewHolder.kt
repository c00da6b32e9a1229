/*
 * Binds one row of a data report list from a list and a position. hintCount decides whether the
 * fourth column shows. The row's place in the list decides whether the bottom divider shows.
 * isClick decides whether the first column is styled as a tappable bordered cell. The listener set
 * in init sends the last bound bean to onData1Click.
 */
package ixnozo.org.evaluationsystem.app.adapter.viewHolder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportListAdapter
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean

/**
 * 功   能：列表Holder
 */

class DataReportListItemViewHolder(val context: Context, private val hintCount: Int, private val isClick: Boolean,
                                   itemView: View, onDataReportListAdapterListener: DataReportListAdapter.OnDataReportListAdapterListener?) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by bind and read by the text1 click listener, so a click reports whichever row this
     * holder was last bound to.
     */
    private lateinit var bean: DataReportListBean

    fun bind(dataList: ArrayList<DataReportListBean>, position :Int): Unit {
        bean = dataList[position]
        // With three or fewer header columns the fourth cell is hidden, so rows line up with the
        // header.
        if (hintCount <= 3) {
            (itemView.findViewById(R.id.text4) as TextView).visibility = View.GONE
        } else {
            (itemView.findViewById(R.id.text4) as TextView).visibility = View.VISIBLE
            (itemView.findViewById(R.id.text4) as TextView).text = bean.data4
        }
        (itemView.findViewById(R.id.text1) as TextView).text = bean.data1
        (itemView.findViewById(R.id.text2) as TextView).text = bean.data2
        (itemView.findViewById(R.id.text3) as TextView).text = bean.data3
        // Only the last row shows the bottom line. For a list of 5, only position 4 shows it.
        if (position == dataList.size - 1) {
            (itemView.findViewById(R.id.view_bottomLine) as View).visibility = View.VISIBLE
        } else {
            (itemView.findViewById(R.id.view_bottomLine) as View).visibility = View.GONE
        }
        // Both branches set background and padding explicitly so a recycled holder does not keep
        // the other mode's style. The clickable style uses 10dp horizontal and 4dp vertical
        // padding.
        if (isClick) {
            (itemView.findViewById(R.id.text1) as TextView).background = context.resources.getDrawable(R.drawable.bg_text_border_white)
            (itemView.findViewById(R.id.text1) as TextView).setPadding(DensityUtil.dp2px(10f), DensityUtil.dp2px(4f), DensityUtil.dp2px(10f), DensityUtil.dp2px(4f))
        } else {
            (itemView.findViewById(R.id.text1) as TextView).background = null
            (itemView.findViewById(R.id.text1) as TextView).setPadding(0, 0, 0, 0)
        }
    }


    //点击事件
    init {
        (itemView.findViewById(R.id.text1) as TextView).setOnClickListener {
            // The listener is attached even when isClick is false.
            onDataReportListAdapterListener?.onData1Click(bean)
        }
    }
}
