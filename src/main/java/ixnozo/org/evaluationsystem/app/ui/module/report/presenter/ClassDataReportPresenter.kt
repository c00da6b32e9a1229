/*
 * Fetches class report data over the network and publishes the results as LiveData for screens to
 * observe. Requests run on the IO scheduler and results are delivered on the main thread, which is
 * where setValue must be called. The trend request turns the server's trend items into a two-line
 * MPAndroidChart LineData with x-axis labels. It also publishes the class summary from the same
 * response. The rating-info request routes its response to one of two LiveData depending on the
 * rating type.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report.presenter

import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.bean.TimeBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportChartBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyClassDetailsBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportRatingInfoBean
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber
import ixnozo.org.evaluationsystem.app.utils.chart.MyValueFormatter

class ClassDataReportPresenter {

    val timeLiveData = MutableLiveData<ArrayList<TimeBean>>()
    val classTrendSearchLiveData = MutableLiveData<DataReportChartBean>()
    val classDetailsInfoLiveData = MutableLiveData<DataReportMyClassDetailsBean>()
    val ratingInfoEvaluateLiveData = MutableLiveData<DataReportRatingInfoBean.ResponseBean>()
    val ratingInfoNotEvaluateLiveData = MutableLiveData<DataReportRatingInfoBean.ResponseBean>()


    /**
     * The default dayType of -1 is sent to the service when no time is chosen.
     */
    fun requestStatisticsClassTrendSearch(context: Context?, classId: Int, dayType: Int = -1) {
        ApiBase.getService().getStatisticsClassTrendSearch(classId, dayType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<DataReportChartBean>() {
                    override fun handleResult(t: DataReportChartBean?) {
                        // When the trend list is missing, no chart is published and only the
                        // summary below may be updated.
                        t?.response?.trendItem?.let {
                            val xLabelMap = HashMap<Int, String>()
                            val blueValueList = ArrayList<Entry>()
                            val redValueList = ArrayList<Entry>()
                            // At most the first 30 items are plotted, each at x equal to its
                            // index, so a 40-item list fills x 0 to 29.
                            it.forEachIndexed { index, chartItemBean ->
                                if (index < 30) {
                                    // When dateDay is null, the index is used as the label, so
                                    // item 3 gets the label "3" both in the map and as the Entry
                                    // data.
                                    var day: String? = chartItemBean.dateDay
                                    if (day != null) {
                                        xLabelMap[index] = day
                                    } else {
                                        xLabelMap[index] = index.toString()
                                        day = index.toString()
                                    }
                                    // The blue line plots allScore and the red line plots myScore,
                                    // and both share x positions and labels.
                                    blueValueList.add(Entry(index.toFloat(), chartItemBean.allScore, day))
                                    redValueList.add(Entry(index.toFloat(), chartItemBean.myScore, day))
                                }
                            }
                            val blueLineDataSet = LineDataSet(blueValueList, "blue")
                            val redLineDataSet = LineDataSet(redValueList, "red")
                            // Colors are applied only when a context is available; otherwise the
                            // library default colors remain.
                            context?.resources?.run {
                                blueLineDataSet.color = getColor(R.color.text_blue3)
                                redLineDataSet.color = getColor(R.color.text_red2)
                            }
                            initLineDataSet(blueLineDataSet)
                            initLineDataSet(redLineDataSet)
                            val dataSets = ArrayList<ILineDataSet>()
                            // The red set comes before the blue set because the chart draws data
                            // sets in list order, which puts the blue line on top.
                            dataSets.add(redLineDataSet)
                            dataSets.add(blueLineDataSet)
                            val dataReportChartBean = DataReportChartBean()
                            dataReportChartBean.lineData = LineData(dataSets)
                            dataReportChartBean.xLabelMap = xLabelMap
                            classTrendSearchLiveData.value = dataReportChartBean
                        }
                        // The summary is published whenever a response exists, even if the trend
                        // list was missing.
                        t?.response?.run {
                            classDetailsInfoLiveData.value = DataReportMyClassDetailsBean(classNum, nums, allScore)
                        }
                    }
                })
    }

    /**
     * Gives both lines the same style: thick lines without point circles or highlight lines, and
     * values formatted by MyValueFormatter.
     */
    private fun initLineDataSet(lineDataSet: LineDataSet) {
        lineDataSet.lineWidth = 3f// 折线宽度
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.setDrawHighlightIndicators(false)
        lineDataSet.valueFormatter = MyValueFormatter()//设置转换器
    }


    /**
     *  1已评价，2待评价
     *  pageIndex
     */
    fun requestStatisticsRatingInfo(classId: Int, ratingType: Int = 1, page: Int = 1) {
        ApiBase.getService().getStatisticsRatingInfo(classId, ratingType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<DataReportRatingInfoBean>() {
                    // Only a ratingType of exactly 1 goes to the evaluated LiveData, and every
                    // other value goes to the not-evaluated one. A null response is still posted
                    // as null.
                    override fun handleResult(t: DataReportRatingInfoBean?) {
                        if (ratingType == 1) {
                            ratingInfoEvaluateLiveData.value = t?.response
                        } else {
                            ratingInfoNotEvaluateLiveData.value = t?.response
                        }
                    }

                })
    }
}
