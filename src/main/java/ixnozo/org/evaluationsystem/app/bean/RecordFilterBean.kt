/*
 * Bundles four search criteria for records (text, time range, class member and subject) into one
 * Serializable object, each null until assigned.
 */
package ixnozo.org.evaluationsystem.app.bean

import java.io.Serializable

class RecordFilterBean : Serializable {
    /**
     * 搜索文字内容
     */
    var text: String? = null

    /**
     * 时间范围
     */
    var time: TimeBean? = null

    /**
     * 班级
     */
    var classMember: ClassBean.ResponseBean.ClassMemberBean? = null

    /**
     * 科目
     */
    var subject: Subject.ResponseBean.SubjectsBean? = null
}
