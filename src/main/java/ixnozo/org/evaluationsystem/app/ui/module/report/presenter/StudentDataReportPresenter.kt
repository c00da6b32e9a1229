/*
 * Sends a student rating query as a map of named parameters and posts the response to one
 * LiveData. Each call runs on the io scheduler and delivers on the main thread. A null bean or
 * response sets the LiveData to null.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import android.arch.lifecycle.MutableLiveData
import android.support.v4.util.ArrayMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.app.bean.Record
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber

class StudentDataReportPresenter {
	val ratingByStudentRatingLiveData = MutableLiveData<Record.ResponseBean>()

	fun requestRatingByStudentRating(
		dayType: Int = -1,
		ratingDayType: Int = -1,
		studentId: Int = 0,
		cid: Int = 0,
		page: Int = 1
	) {
		// The key strings become the request's parameter names. All five parameters are always
		// sent, even at their default values.
		val params: MutableMap<String, Any> = ArrayMap()
		params["day_type"] = dayType
		params["rating_day_type"] = ratingDayType
		params["student_id"] = studentId
		params["cid"] = cid
		params["page"] = page
		// Calls are not debounced or cancelled, so when calls overlap the slowest response
		// overwrites the others.
		ApiBase.getService().getStudentEvaluate(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<Record>() {
				public override fun handleResult(result: Record?) {
					ratingByStudentRatingLiveData.value = result?.response
				}
			})
	}
}
