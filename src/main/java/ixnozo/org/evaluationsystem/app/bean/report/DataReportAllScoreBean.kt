/*
 * Holds a Gson-parsed all-score report. Both errorResponse and response are nullable, and the
 * payload carries per-class score rows plus the subject and class lists.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ClassBean
import ixnozo.org.evaluationsystem.app.bean.ErrorResponse
import ixnozo.org.evaluationsystem.app.bean.Subject

class DataReportAllScoreBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null

    class ResponseBean {
        /**
         * 班级分数信息
         */
        @SerializedName("item_info")
        var itemInfo: ArrayList<DataReportBean>? = null

        /**
         * 接口id
         */
        var code: Int = 0
        var msg: String? = null

        @SerializedName("rating_times")
        var ratingTimes: String? = null

        var rank: String? = null

        var subjects: ArrayList<Subject.ResponseBean.SubjectsBean>? = null

        var classes: ArrayList<ClassBean.ResponseBean.ClassMemberBean>? = null
    }
}
