/*
 * Serializable holder for three nullable strings, classNum, nums and allScore; only allScore
 * cannot be reassigned.
 */
package ixnozo.org.evaluationsystem.app.bean.report

import java.io.Serializable

class DataReportMyClassDetailsBean(var classNum: String?, var nums: String?, val allScore: String?
) : Serializable
