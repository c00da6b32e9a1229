package ixnozo.org.evaluationsystem.app.ui.module.report.classroom

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_refresh_recycler_view.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.ClassDataReportPresenter
import ixnozo.org.evaluationsystem.app.utils.ToastUtils

/**
 * 班级已评/未评界面
 */
class ClassroomRatingProgressFragment : BaseLazyFragment() , OnRefreshLoadmoreListener{

    /**
     * 当前班级的ID
     */
    private var mClassId : Int = 0

    /**
     * 数据请求Presenter
     */
    private var mPresenter : ClassDataReportPresenter?= null

    /**
     * 是否为已评列表
     */
    private var mIsEvaluate : Boolean = true

    private var mPage = 1

    /**
     * Adapter
     */
    private var mAdapter : DataReportAdapter = DataReportAdapter(false)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_refresh_recycler_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Without arguments, mIsEvaluate keeps its default true, while newInstance defaults to
            // false.
            mClassId = it.getInt(KEY_NAME_CLASS_ID)
            mIsEvaluate = it.getBoolean(KEY_NAME_IS_EVALUATE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter data must exist before initRefreshLayout, because autoRefresh leads to
        // onRefresh, which reads mAdapter.data[1].
        initRecyclerView()
        initRefreshLayout()
    }

    override fun initViews(view: View) {
        mPresenter?.let {
            // Evaluated and not-evaluated lists each observe their own LiveData on the shared
            // presenter.
            val liveData = if (mIsEvaluate) it.ratingInfoEvaluateLiveData else it.ratingInfoNotEvaluateLiveData
            liveData.observe(this, Observer {
                // Either a refresh or a load-more may have started the request, so both indicators
                // are stopped.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadmore()

                /*在获取数据前，先获取当前已经获取过的数据*/
                val rowList = (mAdapter.data[1] as ArrayList<DataReportListBean>)
                if (it != null){
                    it.classInfo?.let {data ->
                        for (item in data){
                            DataReportListBean().apply {
                                rawData = item
                                data1 = item.studentName
                                data2 = item.scores
                                data3 = item.rank
                            }.run {
                                rowList.add(this)
                            }

                        }
                    }
                }

                // The whole student list is a single adapter item at position 1.
                mAdapter.notifyItemChanged(1)

                if (rowList.isNotEmpty()){
                    recyclerView.visibility = View.VISIBLE
                    rl_noData.visibility = View.GONE
                    mAdapter.notifyItemChanged(1)
                }else{
                    recyclerView.visibility = View.GONE
                    rl_noData.visibility = View.VISIBLE
                }


                if (it != null){
                    // A pageFlag of -1 marks the last page and turns off load-more. A null result
                    // leaves load-more enabled.
                    if (it.pageFlag == -1){
                        ToastUtils.ShortToast("已经全部加载完成")
                        smartRefreshLayout.setEnableLoadmore(false)
                    }else{
                        smartRefreshLayout.setEnableLoadmore(true)
                    }
                }else{
                    smartRefreshLayout.setEnableLoadmore(true)
                }

            })
        }
    }

    /**
     * 初始化RecyclerView
     */
    override fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)

        /*初始化一些必要的数据*/
        ArrayList<Any>().apply {
            /*第一个默认存入数据筛选的实体类，第二个为数据Item的数据*/
            add(DataReportFilterBean(getString(R.string.student_name),getString(R.string.my_rating_total_score),getString(R.string.class_ranking)))
            add(ArrayList<Any>())
        }.run {
            mAdapter.data = this
        }

        recyclerView.adapter = mAdapter
    }

    /**
     * 初始化刷新控件
     */
    override fun initRefreshLayout() {
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
        smartRefreshLayout.autoRefresh(0) // 自动刷新
    }

    private fun requestData(){
        // When the network is down, no request is sent and the indicators are stopped at once;
        // a load-more gives back its page.
        if (ifNetworkWrong(context)){
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadmore()
            if (mPage > 1) mPage--
            return
        }

        // Type 1 requests the evaluated list and type 2 the not-evaluated list.
        mPresenter?.requestStatisticsRatingInfo(mClassId,if (mIsEvaluate) 1 else 2 ,mPage)

    }

    override fun loadData() {

    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // A refresh restarts at page 1 and drops the old rows, so the first page does not add onto
        // them.
        mPage = 1
        (mAdapter.data[1] as ArrayList<DataReportListBean>).clear()
        requestData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // The next page's rows are appended by the observer.
        mPage++
        requestData()
    }

    /**
     * 设置Presenter
     * @param presenter Presenter
     */
    fun setPresenter(presenter: ClassDataReportPresenter){
        mPresenter = presenter
    }

    companion object {
        /**
         * 存储班级ID的key
         */
        private const val KEY_NAME_CLASS_ID = "classId"

        /**
         * 存储是否已评的key
         */
        private const val KEY_NAME_IS_EVALUATE = "isEvaluate"
        /**
         * 获得ClassroomRatingProgressFragment实例
         * @param classId 班级ID
         * @param isEvaluate 是否已评
         * @return ClassroomRatingProgressFragment
         */
        fun newInstance(classId: Int,isEvaluate: Boolean = false): ClassroomRatingProgressFragment {
            val fragment = ClassroomRatingProgressFragment()
            val bundle = Bundle()
            bundle.run {
                putInt(KEY_NAME_CLASS_ID,classId)
                putBoolean(KEY_NAME_IS_EVALUATE,isEvaluate)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
