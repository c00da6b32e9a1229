/*
 * Models one selectable time option as a label and a negative id, and supplies preset option sets.
 * isSelect is mutable, so selection is stored on the instances themselves.
 */
package ixnozo.org.evaluationsystem.app.bean

import java.io.Serializable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import ixnozo.org.evaluationsystem.app.utils.ConstantUtils

class TimeBean(var time: String, var timeId: Int, var isSelect: Boolean = false) : Serializable {

    companion object {
        const val DEFAULT_CONTENT: String = "全部"

        /**
         * Built once in the companion and shared, so an isSelect change on an element is seen by
         * every reader of this array.
         */
        @JvmField
        val classFilterTimeData = arrayOf(TimeBean(DEFAULT_CONTENT, -1), TimeBean("今天", -2), TimeBean("本周", -3), TimeBean("上周", -4), TimeBean("本月", -5))

        @JvmStatic
        fun getDataReportFilterTimeData(): ArrayList<TimeBean> {
            // Reads TERM_INFORMATION indices 0, 2, 1 with ids -1, -3, -2, so list order differs
            // from id order. A new list is built on each call.
            return arrayListOf(TimeBean(ConstantUtils.TERM_INFORMATION[0],-1), TimeBean(ConstantUtils.TERM_INFORMATION[2], -3), TimeBean(ConstantUtils.TERM_INFORMATION[1], -2))
        }

        @JvmStatic
        fun getDefaultTimeBean(isSelect: Boolean = false): TimeBean {
            // Equal in label and id to the first classFilterTimeData entry, but a separate
            // instance.
            return TimeBean(DEFAULT_CONTENT, -1, isSelect)
        }
    }
}
