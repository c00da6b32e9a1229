/*
 * Holds four nullable strings: a selected filter label and three chart counts kept as text.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import java.io.Serializable

class DataReportChartFilterBean : Serializable {
    /**
     * Stays null until set, with no default label.
     */
    var selectFilterContent: String? = null
    /**
     * 大于当前班级绩点的班级数量
     */
    var chartYellowContent: String? = null
    /**
     * 小于当前班级绩点的班级数量
     */
    var chartBlueContent: String? = null
    /**
     * 加入合计不算 但是这个班级的绩点的数量
     */
    var chartRedContent: String? = null
}
