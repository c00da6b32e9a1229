/*
 * The same parameters as the class report request plus a classId, for one page of the per-student
 * report.
 */
package ixnozo.org.evaluationsystem.app.bean.request

class DataReportStudentRequest(var dayType: Int, var subjectId: Int, var classId: Int, var page: Int)
