package ixnozo.org.evaluationsystem.app.ui.module.report.classroom

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import kotlinx.android.synthetic.main.activity_classroom_data_report.*

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.FragmentAdapter
import ixnozo.org.evaluationsystem.app.base.BaseActivity
import ixnozo.org.evaluationsystem.app.bean.TimeBean
import ixnozo.org.evaluationsystem.app.bean.report.DataReportBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.ClassDataReportPresenter
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil

/**
 * 班级数据报数据详情页面
 */
class ClassroomDataReportActivity : BaseActivity() {
    /**
     * 班级信息
     */
    private var mClassBean : DataReportBean ?= null
    /**
     * One presenter instance is shared with all three fragments, so they read and request through
     * the same LiveData holders.
     */
    private val mClassDataReportPresenter : ClassDataReportPresenter = ClassDataReportPresenter()

    /**
     * Tab 标题
     */
    private val mTabLayoutTitle = ArrayList<String>()
    /**
     * 班级评分趋势 fragment
     */
    private lateinit var mClassroomRatingTrendFragment : ClassroomRatingTrendFragment
    /**
     * 已评fragment
     */
    private lateinit var mClassroomRatingEvaluateFragment : ClassroomRatingProgressFragment
    /**
     * 未评fragment
     */
    private lateinit var mClassroomRatingNoEvaluateFragment : ClassroomRatingProgressFragment

    override fun initViews(savedInstanceState: Bundle?) {
        // initData must run first: it fills mClassBean from the intent and the tab titles that
        // initFragment hands to the adapter.
        initData()

        // Without a class bean nothing on this page can be requested, so the activity closes
        // itself.
        if (mClassBean != null){
            /*标题与统计信息*/
            SetupTitleViewUtil.setupTitleView(title_view,this,mClassBean!!.className)
            /*初始化 Fragment*/
            initFragment(mClassBean!!)
            /*数据请求*/
            initTimeFilterData()
            tv_ranking.text = mClassBean!!.rank
            mClassDataReportPresenter.requestStatisticsClassTrendSearch(this,mClassBean!!.classId)

            /*获取班级详情的信息*/
            mClassDataReportPresenter.classDetailsInfoLiveData.observe(this, Observer {
                // A null detail emission leaves the previously shown totals unchanged.
                it?.let {
                    tv_totalPeople.text = it.classNum
                    tv_numberOfPeople.text = it.nums
                    tv_totalScore.text = it.allScore
                }

            })

        }else{
            finish()
        }
    }

    /**
     * 初始化Fragment
     */
    private fun initFragment(classBean : DataReportBean){
        val fragmentList = ArrayList<Fragment>()

        mClassroomRatingTrendFragment = ClassroomRatingTrendFragment.newInstance(classBean.classId)
        mClassroomRatingEvaluateFragment = ClassroomRatingProgressFragment.newInstance(classBean.classId,true)
        mClassroomRatingNoEvaluateFragment = ClassroomRatingProgressFragment.newInstance(classBean.classId,false)

        // The presenter is passed in before the pager attaches the fragments. A fragment only
        // observes its data if it already holds the presenter by then.
        mClassroomRatingTrendFragment.setPresenter(mClassDataReportPresenter)
        mClassroomRatingEvaluateFragment.setPresenter(mClassDataReportPresenter)
        mClassroomRatingNoEvaluateFragment.setPresenter(mClassDataReportPresenter)

        fragmentList.add(mClassroomRatingTrendFragment)
        fragmentList.add(mClassroomRatingEvaluateFragment)
        fragmentList.add(mClassroomRatingNoEvaluateFragment)

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList, mTabLayoutTitle)

        // With three pages this gives a limit of 2, so every page stays alive and keeps its loaded
        // list when tabs are switched.
        viewPager.offscreenPageLimit = fragmentList.size - 1
        viewPager.adapter = fragmentAdapter

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter)
    }

    private fun initData(){
        getBundleExtras()

        mTabLayoutTitle.add("班级评分趋势")
        mTabLayoutTitle.add("已评")
        mTabLayoutTitle.add("未评")
    }

    override fun getBundleExtras() {
        // A missing extra gives null and ends the activity in initViews.
        mClassBean = intent.getSerializableExtra(INTENT_KEY_CLASS_BEAN) as DataReportBean?
    }

    /**
     * 获取查询报告筛选的数据
     */
    private fun initTimeFilterData(){
        // The filter time data goes into the shared presenter rather than into any single
        // fragment.
        mClassDataReportPresenter.timeLiveData.value = TimeBean.getDataReportFilterTimeData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_classroom_data_report
    }

    /**
     * Saves no state: restored pages would have no presenter, so a recreated screen builds its own.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
    }


    companion object {
        /**
         * 存储当前班级信息的key
         */
        private const val INTENT_KEY_CLASS_BEAN = "ClassBean"

        /**
         * 跳转到班级数据报
         * @param activity 发起跳转的Activity
         * @param classBean 当前班级的信息
         */
        fun launch(activity: Activity,classBean: DataReportBean){
            val intent = Intent(activity,ClassroomDataReportActivity::class.java)
            // DataReportBean goes through the intent as a Serializable extra and is read back with
            // getSerializableExtra.
            intent.putExtra(INTENT_KEY_CLASS_BEAN,classBean)
            activity.startActivity(intent)
        }

    }

}
