/*
 * Shows a data overview screen with four tabs (main, student, classroom, target) that share one
 * fragment container. A single presenter is created with the activity and handed to every tab
 * fragment before any of them is shown, so the activity and all tabs exchange data through its
 * LiveData fields. Startup builds the fragments, adds the first tab, wires the clicks and then
 * requests all scores unless ifNetworkWrong(this) reports true. When the score result arrives, the
 * activity fills the shared time, subject and class LiveData and shows the rating count and rank.
 * A tab click hides the current fragment, shows or adds the chosen one, and repaints the tab strip
 * from mIndex.
 */
package ixnozo.org.evaluationsystem.app.ui.module.report

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.arch.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_my_data_report.*
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.base.BaseActivity
import ixnozo.org.evaluationsystem.app.bean.TimeBean
import ixnozo.org.evaluationsystem.app.ui.module.report.presenter.DataReportPresenter
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil

/**
 * Description: 我的·数据概览
 */

class MyDataReportActivity : BaseActivity(), View.OnClickListener {
    /**
     * One presenter shared by this activity and all four fragments; its LiveData fields are the
     * only channel between them here.
     */
    private val mDataReportPresenter = DataReportPresenter()
    /**
     * Position in mFragments of the visible tab, 0 to 3 in the order main, student, classroom,
     * target; onClick and updateTabUi both depend on that order.
     */
    private var mIndex: Int = 0
    /**
     * Assigned only in initFragment, so reading it or any fragment field before initViews throws
     * an uninitialized-property error.
     */
    private lateinit var mFragments: ArrayList<Fragment>
    private lateinit var mMainFragment: DataReportMainFragment
    private lateinit var mStudentFragment: DataReportStudentFragment
    private lateinit var mClassroomFragment: DataReportClassroomFragment
    private lateinit var mTargetFragment: DataReportTargetFragment
    override fun getLayoutId(): Int {
        return R.layout.activity_my_data_report
    }

    /**
     * Saves no state: restored tabs would have no presenter, so a recreated screen builds its own.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
    }

    /**
     * initFragment must run first, because bindDefaultFragment and the click handler read
     * mFragments.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        SetupTitleViewUtil.setupTitleView(title_view, this, getString(R.string.my_data_overview))

        // 初始化fragment
        initFragment()
        // 绑定默认的fragment
        bindDefaultFragment()
        // 初始化的点击事件
        initListener()
        // 检查网络
        if (!ifNetworkWrong(this)){
            // The request runs only when ifNetworkWrong returns false; otherwise no result is
            // delivered, and the rating and rank views and the shared LiveData stay unset.
            mDataReportPresenter.requestStatisticsAllScore()
        }
    }

    private fun initFragment() {
        mMainFragment = DataReportMainFragment.newInstance()
        mStudentFragment = DataReportStudentFragment.newInstance()
        mClassroomFragment = DataReportClassroomFragment.newInstance()
        mTargetFragment = DataReportTargetFragment.newInstance()

        // The presenter is set on each fragment before any transaction is committed, so a tab that
        // is added later already holds it.
        mMainFragment.setPresenter(mDataReportPresenter)
        mStudentFragment.setPresenter(mDataReportPresenter)
        mClassroomFragment.setPresenter(mDataReportPresenter)
        mTargetFragment.setPresenter(mDataReportPresenter)

        // The order of these adds fixes the index mapping that onClick writes into mIndex.
        mFragments = arrayListOf()
        mFragments.add(mMainFragment)
        mFragments.add(mStudentFragment)
        mFragments.add(mClassroomFragment)
        mFragments.add(mTargetFragment)
    }

    /**
     * With mIndex still 0, this adds only the main tab; the other tabs are added lazily on their
     * first click. The returned commit identifier is not used by initViews.
     */
    private fun bindDefaultFragment(): Int {
        return supportFragmentManager.beginTransaction()
                .add(R.id.layout_fragment, mFragments[mIndex])
                .commit()
    }

    private fun initListener() {
        fl_main.setOnClickListener(this)
        fl_student.setOnClickListener(this)
        fl_class.setOnClickListener(this)
        fl_target.setOnClickListener(this)

        //data score, subject, class
        mDataReportPresenter.allScoreLiveData.observe(this, Observer {

            // A null result is ignored, which leaves the earlier values in the views and the
            // shared LiveData.
            if (it != null) {
                // share the filter time, subject and class data with the fragments
                mDataReportPresenter.timeLiveData.value = TimeBean.getDataReportFilterTimeData()
                mDataReportPresenter.subjectLiveData.value = it.subjects
                mDataReportPresenter.classLiveData.value = it.classes
                // show ratingTimes and rank in the text views
                updateUi(it.ratingTimes,it.rank)
            }
        })
    }

    /**
     * A null value shows as empty text.
     */
    private fun updateUi(ratingTimes: String?, rank: String?) {
        tv_ratingTimes.text = ratingTimes
        tv_rank.text = rank
    }


    /**
     * Every click starts by hiding the current tab. Re-tapping the selected tab hides and then
     * shows the same fragment in one transaction, so it stays visible. Example: with mIndex 0,
     * tapping student hides main, adds the student fragment, sets mIndex to 1 and highlights tab
     * 1. If the id matches no branch, the transaction is never committed and nothing is hidden.
     */
    override fun onClick(v: View?) {
        val transaction = supportFragmentManager.beginTransaction().hide(mFragments[mIndex])
        when (v?.id) {
            R.id.fl_main -> {
                mIndex = 0
                // isAdded separates a tab that was shown before, which only needs show, from a
                // first visit, which needs add.
                if (mFragments[mIndex].isAdded) {
                    transaction.show(mFragments[mIndex])
                } else {
                    // mMainFragment is the same object as mFragments[0]; each branch adds its
                    // named field, so the field and the list entry must stay in step.
                    transaction.add(R.id.layout_fragment, mMainFragment)
                }
                // commit is asynchronous, so the fragment change applies after this handler
                // returns, while updateTabUi repaints the tab strip right away.
                transaction.commit()

                updateTabUi()
            }
            R.id.fl_student -> {
                mIndex = 1
                if (mFragments[mIndex].isAdded) {
                    transaction.show(mFragments[mIndex])
                } else {
                    transaction.add(R.id.layout_fragment, mStudentFragment)
                }
                transaction.commit()

                updateTabUi()

            }
            R.id.fl_class -> {
                mIndex = 2
                if (mFragments[mIndex].isAdded) {
                    transaction.show(mFragments[mIndex])
                } else {
                    transaction.add(R.id.layout_fragment, mClassroomFragment)
                }
                transaction.commit()

                updateTabUi()
            }
            R.id.fl_target -> {
                mIndex = 3
                if (mFragments[mIndex].isAdded) {
                    transaction.show(mFragments[mIndex])
                } else {
                    transaction.add(R.id.layout_fragment, mTargetFragment)
                }
                transaction.commit()

                updateTabUi()
            }
        }
    }

    /**
     * For the tab at mIndex, this makes its underline visible and gives it the highlighted icon
     * and blue text. The other three get GONE underlines, normal icons and near-black text. An
     * index outside 0 to 3 changes nothing.
     */
    private fun updateTabUi() {
        when (mIndex) {
            0 -> {
                line_main.visibility = View.VISIBLE
                line_student.visibility = View.GONE
                line_class.visibility = View.GONE
                line_target.visibility = View.GONE

                tv_main.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_points_hig, 0, 0, 0)
                tv_student.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_stu_nor, 0, 0, 0)
                tv_class.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_class_nor, 0, 0, 0)
                tv_target.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_target_nor, 0, 0, 0)

                // getColor without a theme is the older, deprecated Resources form, but the same
                // four colour calls repeat in every branch.
                tv_main.setTextColor(resources.getColor(R.color.text_blue3))
                tv_student.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_class.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_target.setTextColor(resources.getColor(R.color.text_near_black3))
            }
            1 -> {
                line_main.visibility = View.GONE
                line_student.visibility = View.VISIBLE
                line_class.visibility = View.GONE
                line_target.visibility = View.GONE

                tv_main.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_points_nor, 0, 0, 0)
                tv_student.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_stu_hig, 0, 0, 0)
                tv_class.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_class_nor, 0, 0, 0)
                tv_target.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_target_nor, 0, 0, 0)

                tv_main.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_student.setTextColor(resources.getColor(R.color.text_blue3))
                tv_class.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_target.setTextColor(resources.getColor(R.color.text_near_black3))
            }
            2 -> {
                line_main.visibility = View.GONE
                line_student.visibility = View.GONE
                line_class.visibility = View.VISIBLE
                line_target.visibility = View.GONE

                tv_main.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_points_nor, 0, 0, 0)
                tv_student.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_stu_nor, 0, 0, 0)
                tv_class.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_class_hig, 0, 0, 0)
                tv_target.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_target_nor, 0, 0, 0)

                tv_main.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_student.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_class.setTextColor(resources.getColor(R.color.text_blue3))
                tv_target.setTextColor(resources.getColor(R.color.text_near_black3))
            }
            3 -> {
                line_main.visibility = View.GONE
                line_student.visibility = View.GONE
                line_class.visibility = View.GONE
                line_target.visibility = View.VISIBLE

                tv_main.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_points_nor, 0, 0, 0)
                tv_student.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_stu_nor, 0, 0, 0)
                tv_class.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_class_nor, 0, 0, 0)
                tv_target.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_date_target_hig, 0, 0, 0)

                tv_main.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_student.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_class.setTextColor(resources.getColor(R.color.text_near_black3))
                tv_target.setTextColor(resources.getColor(R.color.text_blue3))
            }
        }
    }
}
