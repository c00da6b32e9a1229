/*
 * Keeps four nullable text values next to the DataReportBean they reference through rawData.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import java.io.Serializable

/**
 * 主页每一项Item
 */
class DataReportListBean : Serializable {

    var data1: String? = null
    var data2: String? = null
    var data3: String? = null
    var data4: String? = null

    var rawData: DataReportBean? = null
}
