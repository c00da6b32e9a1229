/*
 * Pairs a Gson-parsed trend-chart response with fields kept next to it: xLabelMap, lineData and
 * filterContent carry no @SerializedName and sit beside errorResponse and response.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.github.mikephil.charting.data.LineData
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ixnozo.org.evaluationsystem.app.bean.ErrorResponse

open class DataReportChartBean : Serializable {

    @SerializedName("error_response")
    var errorResponse: ErrorResponse? = null
    var response: ResponseBean? = null

    /**
     * Maps an Int key to a label String. It starts empty rather than null, so entries can be added
     * without a null check.
     */
    var xLabelMap = HashMap<Int, String>()

    /**
     * A LineData from the MPAndroidChart library, null until assigned.
     */
    var lineData: LineData? = null

    var filterContent: String? = null

    class ResponseBean {
        /**
         * 接口id
         */
        var code: Int = 0

        var msg: String? = null

        @SerializedName("class_num")
        var classNum: String? = null

        @SerializedName("all_score")
        var allScore: String? = null

        var nums: String? = null

        @SerializedName("trend_item")
        var trendItem: MutableList<Chart>? = null

        /**
         * One trend_item point. Its scores are Int, unlike the String allScore on ResponseBean,
         * and default to 0 when a key is missing, so a 0 may mean absent.
         */
        class Chart {
            @SerializedName("my_score")
            var myScore: Int = 0
            @SerializedName("avg_score")
            var avgScore: Int = 0

            @SerializedName("date_day")
            var dateDay: String? = null

            @SerializedName("all_score")
            var allScore: Int = 0

            @SerializedName("rating_times")
            var ratingTimes: Int = 0
        }
    }

}
