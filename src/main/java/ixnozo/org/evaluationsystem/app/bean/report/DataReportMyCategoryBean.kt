/*
 * Holds a paged category report parsed by Gson. Each row is a DataReportBean, and the shape
 * matches DataReportMyClassBean except that rows come from category_info.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ErrorResponse

open class DataReportMyCategoryBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null

    /**
     * If page_flag is absent, pageFlag keeps 0, which reads as no next page.
     */
    class ResponseBean {
        /**
         * 班级报表
         */
        @SerializedName("category_info")
        var categoryInfo: List<DataReportBean>? = null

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
