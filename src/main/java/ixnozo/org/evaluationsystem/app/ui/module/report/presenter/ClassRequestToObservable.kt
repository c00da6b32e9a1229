package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyClassBean
import ixnozo.org.evaluationsystem.app.bean.request.DataReportClassRequest
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

internal object ClassRequestToObservable : Func1<DataReportClassRequest, Observable<DataReportMyClassBean>> {
	/**
	 * Unlike the student request, this call takes no class id; it runs on the io scheduler. A
	 * failure is shown and ends this request only, so the presenter's pipeline stays open.
	 */
	override fun call(request: DataReportClassRequest): Observable<DataReportMyClassBean> {
		return ApiBase.getService().getStatisticsMyClass(request.dayType, request.subjectId, request.page)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.onErrorResumeNext { e -> ToastUtils.LongToast(e.toString()); Observable.empty() }
	}
}
