/*
 * Gson model for the class rating reply: either an error_response block or a response carrying
 * code, msg, page_flag and the class_info rows as DataReportBean.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ErrorResponse

class DataReportRatingInfoBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null


    class ResponseBean : Serializable {

        var code: Int = 0
        var msg: String? = null
        @SerializedName("page_flag")
        var pageFlag: Int = 0

        @SerializedName("class_info")
        var classInfo: List<DataReportBean>? = null

    }
}
