/*
 * Describes one report row reused by several responses. Every field is nullable text except
 * classId and studentId, which are Ints that fall to 0 when their key is missing. Numbers such as
 * rank, scores and allScore must therefore be parsed by the caller. The class is open so it can be
 * extended.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 每一项代表班级
 */
open class DataReportBean : Serializable {

    /**
     * 教务编号
     */
    @SerializedName("student_num")
    var studentNum: String? = null

    /**
     * 排名
     */
    var rank: String? = null

    /**
     * 名称
     */
    @SerializedName("student_name")
    var studentName: String? = null

    /**
     * 参评
     */
    @SerializedName("class_num")
    var classNum: String? = null

    /**
     * 科目名
     */
    @SerializedName("category_name")
    var categoryName: String? = null

    /**
     * 得分
     */
    var scores: String? = null

    /**
     * 总分
     */
    @SerializedName("all_score")
    var allScore: String? = null


    /**
     * Like the text fields above, an absent class_name leaves null rather than an empty string.
     */
    @SerializedName("class_name")
    var className: String? = null

    @SerializedName("subject_item")
    var subjectItem: String? = null

    @SerializedName("subject_number")
    var subjectNumber: String? = null

    /**
     * 班级id
     */
    @SerializedName("class_id")
    var classId: Int = 0

    /**
     * 学生id
     */
    @SerializedName("student_id")
    var studentId: Int = 0
}
