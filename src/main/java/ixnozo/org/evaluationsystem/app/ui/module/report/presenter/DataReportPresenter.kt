/*
 * Loads report statistics from the API service and publishes them through LiveData fields that the
 * report screens observe. The all-score, category and trend requests each start their own call on
 * the io scheduler and write their LiveData on the main thread. The trend call also turns its rows
 * into a three-line chart with x-axis labels. Student and class requests go instead through two
 * PublishSubjects, which the init block wires at construction to a one-second debounce and a
 * switchMap, so a burst of calls collapses into the last one and a stale response is dropped once
 * a newer request starts.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.bean.ClassBean
import ixnozo.org.evaluationsystem.app.bean.Subject
import ixnozo.org.evaluationsystem.app.bean.TimeBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportAllScoreBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyCategoryBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyClassBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean
import ixnozo.org.evaluationsystem.app.bean.request.DataReportClassRequest
import ixnozo.org.evaluationsystem.app.bean.request.DataReportStudentRequest
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber
import ixnozo.org.evaluationsystem.app.utils.chart.MyValueFormatter

class DataReportPresenter {
	val timeLiveData: MutableLiveData<ArrayList<TimeBean>> = MutableLiveData()
	val subjectLiveData: MutableLiveData<ArrayList<Subject.ResponseBean.SubjectsBean>> = MutableLiveData()
	val classLiveData: MutableLiveData<ArrayList<ClassBean.ResponseBean.ClassMemberBean>> =
		MutableLiveData()
	/**
	 * These report fields are set to null when the call yields no bean or a bean without a
	 * response, so observers must accept null.
	 */
	val allScoreLiveData: MutableLiveData<DataReportAllScoreBean.ResponseBean> = MutableLiveData()
	val classTrendSearchLiveData: MutableLiveData<DataReportChartBean> = MutableLiveData()
	val myStudentLiveData: MutableLiveData<DataReportMyStudentBean.ResponseBean> =
		MutableLiveData()
	val myClassLiveData: MutableLiveData<DataReportMyClassBean.ResponseBean> = MutableLiveData()
	val myCategoryLiveData: MutableLiveData<DataReportMyCategoryBean.ResponseBean> =
		MutableLiveData()

	/**
	 * Only carries requests. A PublishSubject replays nothing to late subscribers, so the init
	 * subscription must exist before any push, and construction ensures that it does.
	 */
	private val myStudentPublishSubject: PublishSubject<DataReportStudentRequest> = PublishSubject.create()
	private val myClassPublishSubject: PublishSubject<DataReportClassRequest> = PublishSubject.create()

	fun requestStatisticsAllScore() {
		// Each call is independent and nothing cancels an earlier one, so with overlapping calls
		// the last response to arrive wins.
		ApiBase.getService().statisticsAllScore
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<DataReportAllScoreBean>() {
				public override fun handleResult(result: DataReportAllScoreBean?) {
					allScoreLiveData.value = result?.response
				}
			})
	}

	fun requestStatisticsClassTrendSearch(
		context: Context?,
		classId: Int = 0,
		dayType: Int = -1
	) {
		// The default values 0 and -1 are sent to the service unchanged.
		ApiBase.getService().getStatisticsClassTrendSearch(classId, dayType)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<DataReportChartBean>() {
				public override fun handleResult(result: DataReportChartBean?) {
					// If the bean, its response or its trend list is null, the LiveData is not
					// touched and observers keep the previous chart.
					if (result != null) {
						val response = result.response
						if (response != null) {
							val trendItem = response.trendItem
							if (trendItem != null) {
								val chartXLabelMap = HashMap<Int, String>()

								val chartAvgScoreValues = arrayListOf<Entry>()
								val chartMyScoreValues = arrayListOf<Entry>()
								val chartRatingTimesValues = arrayListOf<Entry>()

								// Counts every row, charted or not, and serves both as the x value
								// and as the label map key.
								var index = 0

								// only the first 30 points are charted
								for (trendItemBean in trendItem) {
									// With 45 rows, entries get x values 0 to 29 and the map gets
									// 30 labels, while rows 30 to 44 are still iterated but
									// ignored.
									if (index < 30) {
										val label: String
										// A row without a date is labelled with its index as text,
										// for example "7", so every charted x has a key in the
										// map.
										if (trendItemBean.dateDay != null) {
											chartXLabelMap[index] = trendItemBean.dateDay.orEmpty()
											label = trendItemBean.dateDay.orEmpty()
										} else {
											label = index.toString()
											chartXLabelMap[index] = label
										}

										// All three entries share the same x and label, so the
										// lines stay aligned point by point.
										chartAvgScoreValues.add(Entry(index.toFloat(), trendItemBean.avgScore, label))
										chartMyScoreValues.add(Entry(index.toFloat(), trendItemBean.myScore, label))
										chartRatingTimesValues.add(Entry(index.toFloat(), trendItemBean.ratingTimes, label))
									}

									index++
								}

								val avgScoreDataSet = LineDataSet(chartAvgScoreValues, "blue")
								val myScoreDataSet = LineDataSet(chartMyScoreValues, "yellow")
								val ratingTimesDataSet = LineDataSet(chartRatingTimesValues, "red")
								// Without a context or resources the colours keep the library
								// default, and the chart is still built.
								if (context != null && context.resources != null) {
									avgScoreDataSet.color = context.resources.getColor(R.color.text_blue3)
									myScoreDataSet.color = context.resources.getColor(R.color.text_yellow)
									ratingTimesDataSet.color = context.resources.getColor(R.color.text_red2)
								}

								initLineDataSet(avgScoreDataSet)
								initLineDataSet(myScoreDataSet)
								initLineDataSet(ratingTimesDataSet)
								val lineDataSets = arrayListOf<ILineDataSet>()
								// This order makes the rating-times, my-score and average sets
								// index 0, 1 and 2 in the LineData.
								lineDataSets.add(ratingTimesDataSet)
								lineDataSets.add(myScoreDataSet)
								lineDataSets.add(avgScoreDataSet)
								// A new bean is built instead of reusing the response, and only
								// its chart data and labels are set.
								val dataReportChartBean = DataReportChartBean()
								dataReportChartBean.lineData = LineData(lineDataSets)
								dataReportChartBean.xLabelMap = chartXLabelMap
								classTrendSearchLiveData.value = dataReportChartBean
							}
						}
					}
				}
			})
	}

	// pads or trims the chart data to exactly 30 points
	private fun populateMonthData(
		chartXLabelMap: HashMap<Int, String>,
		chartAvgScoreValues: ArrayList<Entry>,
		chartMyScoreValues: ArrayList<Entry>,
		chartRatingTimesValues: ArrayList<Entry>
	) {
		if (chartXLabelMap.size > 30) {
			chartXLabelMap.remove(chartXLabelMap.size - 1)
			chartAvgScoreValues.removeAt(chartXLabelMap.size - 1)
			chartMyScoreValues.removeAt(chartXLabelMap.size - 1)
			chartRatingTimesValues.removeAt(chartXLabelMap.size - 1)
			populateMonthData(chartXLabelMap, chartAvgScoreValues, chartMyScoreValues, chartRatingTimesValues)
		} else if (chartXLabelMap.size < 30) {
			val dayLabel = chartXLabelMap.size.toString() + "日"
			chartXLabelMap[chartXLabelMap.size] = dayLabel
			chartAvgScoreValues.add(Entry(chartXLabelMap.size.toFloat(), 0f, dayLabel))
			chartMyScoreValues.add(Entry(chartXLabelMap.size.toFloat(), 0f, dayLabel))
			chartRatingTimesValues.add(Entry(chartXLabelMap.size.toFloat(), 0f, dayLabel))
			populateMonthData(chartXLabelMap, chartAvgScoreValues, chartMyScoreValues, chartRatingTimesValues)
		}
	}

	/**
	 * Gives all three lines the same style: width 3, no circles or highlight lines, and one
	 * formatter.
	 */
	private fun initLineDataSet(lineDataSet: LineDataSet) {
		lineDataSet.lineWidth = 3f
		lineDataSet.setDrawCircles(false)
		lineDataSet.setDrawCircleHole(false)
		lineDataSet.setDrawHighlightIndicators(false)
		lineDataSet.valueFormatter = MyValueFormatter()
	}

	// 我的学员
	fun requestStatisticsMyStudent(
		day_type: Int = -1,
		subject_id: Int = -2,
		class_id: Int = 0,
		page: Int = 1
	) {
		// Calls at 0 ms and 500 ms send only the second request, about 1500 ms in, because of the
		// debounce in init.
		myStudentPublishSubject.onNext(
			DataReportStudentRequest(
				day_type,
				subject_id,
				class_id,
				page
			)
		)
	}

	//我的班级
	fun requestStatisticsMyClass(day_type: Int = -1, subject_id: Int = -2, page: Int = 1) {
		// Same flow as the student request, but the class request carries no class id.
		myClassPublishSubject.onNext(
			DataReportClassRequest(
				day_type,
				subject_id,
				page
			)
		)
	}

	//我的类别
	fun requestStatisticsMyCategory(page: Int = 1) {
		// Not debounced, so repeated calls each reach the service.
		ApiBase.getService().getStatisticsMyCategory(page)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<DataReportMyCategoryBean>() {
				public override fun handleResult(result: DataReportMyCategoryBean?) {
					myCategoryLiveData.value = result?.response
				}
			})
	}

	/**
	 * Runs after the property initializers above, so both subjects already exist. The observeOn
	 * keeps LiveData value writes on the main thread, because the debounce emits on another
	 * scheduler.
	 */
	init {
		//我的学员
		myStudentPublishSubject
			.debounce(1000, TimeUnit.MILLISECONDS)
			.switchMap(StudentRequestToObservable)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<DataReportMyStudentBean>() {
				public override fun handleResult(result: DataReportMyStudentBean?) {
					myStudentLiveData.value = result?.response
				}
			})

		//我的班级
		myClassPublishSubject
			.debounce(1000, TimeUnit.MILLISECONDS)
			.switchMap(ClassRequestToObservable)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : RxSubscriber<DataReportMyClassBean>() {
				public override fun handleResult(result: DataReportMyClassBean?) {
					myClassLiveData.value = result?.response
				}
			})
	}
}
