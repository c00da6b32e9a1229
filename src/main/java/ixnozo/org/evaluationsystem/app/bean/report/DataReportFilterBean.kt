/*
 * Holds four strings. data4 defaults to an empty string, so three arguments suffice.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import java.io.Serializable

class DataReportFilterBean(var data1: String, var data2: String, var data3: String, var data4: String = "") : Serializable
