package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean
import ixnozo.org.evaluationsystem.app.bean.request.DataReportStudentRequest
import ixnozo.org.evaluationsystem.app.network.ApiBase

internal object StudentRequestToObservable : Func1<DataReportStudentRequest, Observable<DataReportMyStudentBean>> {
	/**
	 * Only the network call is moved to the io scheduler; the presenter switches back to the main
	 * thread for delivery.
	 */
	override fun call(request: DataReportStudentRequest): Observable<DataReportMyStudentBean> {
		val call = ApiBase.getService().getStatisticsMyStudent(
			request.dayType, request.subjectId, request.classId, request.page
		)
		return call.subscribeOn(Schedulers.io())
	}
}
