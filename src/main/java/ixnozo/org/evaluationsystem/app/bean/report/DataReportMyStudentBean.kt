/*
 * Gson model for the student ranking reply: either an error_response block or a response carrying
 * code, msg, page_flag and the ranked rows.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ErrorResponse

class DataReportMyStudentBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null


    class ResponseBean : Serializable {

        var code: Int = 0
        var msg: String? = null
        @SerializedName("page_flag")
        var pageFlag: Int = 0

        /**
         * The JSON key student_rank fills this field, so its name does not match the payload.
         */
        @SerializedName("student_rank")
        var studentMember: List<DataReportBean>? = null


    }
}
