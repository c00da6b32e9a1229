/*
 * Holds a paged class report parsed by Gson. Each row is a DataReportBean, and either
 * errorResponse or response may be null.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ErrorResponse

open class DataReportMyClassBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null

    /**
     * If page_flag is absent, pageFlag keeps 0 and paging stops.
     */
    class ResponseBean {
        /**
         * 班级报表
         */
        @SerializedName("class_info")
        var classInfo: List<DataReportBean>? = null

        /**
         * 分页0 代表没有下页
         */
        @SerializedName("page_flag")
        var pageFlag: Int = 0

        /**
         * 接口id
         */
        var code: Int = 0
        var msg: String? = null
    }
}
