package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean
import ixnozo.org.evaluationsystem.app.bean.request.DataReportStudentRequest
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

internal object StudentRequestToObservable : Func1<DataReportStudentRequest, Observable<DataReportMyStudentBean>> {
	/**
	 * Only the network call is moved to the io scheduler. A failure is shown on the main thread and
	 * ends this request only, so the presenter's pipeline stays open.
	 */
	override fun call(request: DataReportStudentRequest): Observable<DataReportMyStudentBean> {
		return ApiBase.getService().getStatisticsMyStudent(
			request.dayType, request.subjectId, request.classId, request.page
		).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.onErrorResumeNext { e -> ToastUtils.LongToast(e.toString()); Observable.empty() }
	}
}
