/*
 * Shows a filter panel with three single-choice lists (classes, time ranges and subjects) and
 * broadcasts the chosen combination. Each list holds beans whose isSelect flag decides the item
 * background. Every tap clears the other flags in that list, marks the tapped entry and writes it
 * into recordFilterBean. Classes are fetched from the network in loadData, time entries come from
 * TimeBean.classFilterTimeData, and subjects are handed in through initSubjectData. Reset and
 * changeFilter fall back to index 0 of each list, and only the OK button sends the filter out as a
 * broadcast.
 */
package ixnozo.org.evaluationsystem.app.ui.module.record

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment
import ixnozo.org.evaluationsystem.app.bean.ClassBean
import ixnozo.org.evaluationsystem.app.bean.RecordFilterBean
import ixnozo.org.evaluationsystem.app.bean.Subject
import ixnozo.org.evaluationsystem.app.bean.TimeBean
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils

class ClassListNewFragment : BaseLazyFragment() {
    private lateinit var mAdapter: BaseQuickAdapter<ClassBean.ResponseBean.ClassMemberBean, BaseViewHolder>
    private lateinit var mAdapterForTime: BaseQuickAdapter<TimeBean, BaseViewHolder>
    private lateinit var mAdapterForSubject: BaseQuickAdapter<Subject.ResponseBean.SubjectsBean, BaseViewHolder>
    /**
     * Backing list of mAdapter, which wraps this same object, so edits show after a notify call;
     * after a load, index 0 is the added entry and the fetched classes follow it.
     */
    private val mClassList = mutableListOf<ClassBean.ResponseBean.ClassMemberBean>()
    /**
     * Holds the current class, time and subject choice; taps write into it, while resetAllSelect
     * and changeFilter replace the whole object.
     */
    var recordFilterBean = RecordFilterBean();
    private val mTimeFilterList = mutableListOf<TimeBean>()
    /**
     * Starts empty and is reassigned, not filled, by initSubjectData.
     */
    private var mSubjectList: List<Subject.ResponseBean.SubjectsBean> = ArrayList()

    override fun getLayoutResId(): Int =
            R.layout.fragment_skid

    override fun initViews(view: View) {
        mAdapter = object : BaseQuickAdapter<ClassBean.ResponseBean.ClassMemberBean, BaseViewHolder>(
                R.layout.class_item,
                mClassList) {
            override fun convert(helper: BaseViewHolder?, item: ClassBean.ResponseBean.ClassMemberBean?) {
                helper?.apply {
                    setText(R.id.tv_item, item?.className)
                    // The !! throws if the item or its isSelect flag is null; selected items get
                    // the highlight background, all others the plain one.
                    if (item?.isSelect!!) {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_select)
                    } else {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_no)
                    }
                }
            }
        }
        // Single choice: all flags are cleared before the tapped one is set, so tapping position 2
        // leaves only entry 2 highlighted and stores it as the class filter.
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                clearSelectedClass()
                mClassList[position].isSelect = true
                adapter.notifyDataSetChanged()
                recordFilterBean.classMember = mClassList[position]
            }
        }

        mTimeFilterList.addAll(TimeBean.classFilterTimeData)

        // The first time entry is the default selection, so TimeBean.classFilterTimeData must hold
        // at least one entry. The entries are shared, so an earlier screen's choice is cleared.
        clearSelectedTime()
        mTimeFilterList[0].isSelect = true
        mAdapterForTime = object : BaseQuickAdapter<TimeBean, BaseViewHolder>(
                R.layout.class_item2,
                mTimeFilterList) {
            override fun convert(helper: BaseViewHolder?, item: TimeBean?) {
                helper?.apply {
                    setText(R.id.tv_item, item?.time)
                    if (item?.isSelect!!) {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_select)
                    } else {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_no)
                    }
                }
            }
        }
        // Same single-choice pattern as the class list, storing the tapped entry as
        // recordFilterBean.time.
        mAdapterForTime.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                clearSelectedTime()
                mTimeFilterList[position].isSelect = true
                adapter.notifyDataSetChanged()
                recordFilterBean.time = mTimeFilterList[position]
            }
        }

        mAdapterForSubject = object : BaseQuickAdapter<Subject.ResponseBean.SubjectsBean, BaseViewHolder>(
                R.layout.class_item2,
                mSubjectList) {
            override fun convert(helper: BaseViewHolder?, item: Subject.ResponseBean.SubjectsBean?) {
                helper?.apply {
                    setText(R.id.tv_item, item?.subject_name)
                    if (item?.isSelect!!) {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_select)
                    } else {
                        getView<RelativeLayout>(R.id.rv_item).background = resources.getDrawable(R.drawable.bg_filter_no)
                    }
                }
            }
        }
        // Same single-choice pattern, storing the tapped entry as recordFilterBean.subject.
        mAdapterForSubject.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                clearSelectedSubject()
                mSubjectList[position].isSelect = true
                adapter.notifyDataSetChanged()
                recordFilterBean.subject = mSubjectList[position]
            }
        }
    }

    /**
     * The three adapters are lateinit, so initViews must have assigned them before this runs, or
     * the first access throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Four columns, so six time entries would lay out as a row of four and a row of two.
        view.findViewById<RecyclerView>(R.id.recycler_view_time).layoutManager = GridLayoutManager(context, 4)
        view.findViewById<RecyclerView>(R.id.recycler_view_time).adapter = mAdapterForTime

        view.findViewById<RecyclerView>(R.id.recycler_view_subject).layoutManager = GridLayoutManager(context, 4)
        view.findViewById<RecyclerView>(R.id.recycler_view_subject).adapter = mAdapterForSubject

        view.findViewById<Button>(R.id.btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resetAllSelect()
            }
        })
        // Only this button publishes the filter; taps alone change recordFilterBean inside this
        // fragment and nothing else.
        view.findViewById<Button>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //通知外面应用筛选结果
                with(Intent("action.receiver.record.filter.updated")) {
                    // Receivers read the filter back under "record_filter".
                    putExtra("record_filter", recordFilterBean)
                    // With no activity attached, the ?. call skips the send and nothing is
                    // broadcast.
                    activity?.sendBroadcast(this)
                }
            }
        })
    }

    /**
     * Starts from an empty filter and lets showDefaultSelect write the index-0 entry of each list
     * into it, in the order time, subject, class.
     */
    private fun resetAllSelect() {
        this.recordFilterBean = RecordFilterBean()
        showDefaultSelect(TimeBean::class.java)
        showDefaultSelect(Subject.ResponseBean.SubjectsBean::class.java)
        showDefaultSelect(ClassBean.ResponseBean.ClassMemberBean::class.java)
    }

    /**
     * Clears flags only; the caller sets the new choice and notifies the adapter.
     */
    private fun clearSelectedClass() {
        mClassList.forEach {
            it.isSelect = false
        }
    }

    private fun clearSelectedTime() {
        mTimeFilterList.forEach {
            it.isSelect = false
        }
    }

    private fun clearSelectedSubject() {
        mSubjectList.forEach {
            it.isSelect = false
        }
    }

    override fun loadData() {
        queryMyClassData()
    }

    fun queryMyClassData() {
        // Without a connection the request is skipped quietly and the class list keeps its
        // previous contents.
        if (!DeviceUtils.isNetWorkConnected(context)) {
            return
        }
        ApiBase.getService()
                .getMyClassList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<ClassBean>() {
                    override fun handleResult(classBean: ClassBean) {
                        // A null response leaves the list and the selection untouched.
                        if (classBean.response != null) {
                            //增加全的选择
                            val classMemberBean = ClassBean.ResponseBean.ClassMemberBean()
                            classMemberBean.className = "全部"
                            classMemberBean.classId = -1
                            mClassList.clear()
                            mClassList.add(classMemberBean)

                            val list = classBean.response.class_member
                            if (!mClassList.isEmpty()) {
                                // Only the flag is set here; recordFilterBean.classMember keeps
                                // whatever it held before.
                                mClassList[0]?.isSelect = true
                            }
                            mClassList.addAll(list)
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                })

    }

    /**
     * The list must not be empty, or the [0] access throws. Index 0 becomes both selected and the
     * subject filter, other flags are left as they are, and no adapter is notified here.
     */
    fun initSubjectData(subjectList: List<Subject.ResponseBean.SubjectsBean>) {
        mSubjectList = subjectList
        recordFilterBean.subject = mSubjectList[0]
        mSubjectList[0].isSelect = true
    }

    /**
     * Adopts the passed object itself, so the defaults filled in below are written into the
     * caller's bean too. Fields already set are kept and their list flags are not changed; for
     * example, a filter with only time set gets the first subject, plus the first class if the
     * class list has loaded.
     */
    fun changeFilter(recordFilterBean: RecordFilterBean) {
        this.recordFilterBean = recordFilterBean
        if (recordFilterBean.time == null) {
            showDefaultSelect(TimeBean::class.java)
        }
        if (recordFilterBean.subject == null) {
            showDefaultSelect(Subject.ResponseBean.SubjectsBean::class.java)
        }
        if (recordFilterBean.classMember == null) {
            showDefaultSelect(ClassBean.ResponseBean.ClassMemberBean::class.java)
        }
    }

    /**
     * Picks the list to reset by class token; any other class does nothing. Index 0 of each list
     * is the default, so the time and subject lists must not be empty, or the [0] access throws;
     * the class list is empty until it loads, and then no class is chosen.
     */
    private fun showDefaultSelect(beanClass: Class<*>) {
        // Each branch clears its list, selects index 0, stores that entry in recordFilterBean and
        // refreshes only its own adapter.
        if (beanClass == TimeBean::class.java) {
            clearSelectedTime()
            mTimeFilterList[0].isSelect = true
            recordFilterBean.time = mTimeFilterList[0]
            mAdapterForTime.notifyDataSetChanged()
        } else if (beanClass ==  Subject.ResponseBean.SubjectsBean::class.java) {
            clearSelectedSubject()
            recordFilterBean.subject = mSubjectList[0]
            mSubjectList[0].isSelect = true
            mAdapterForSubject.notifyDataSetChanged()
        } else if (beanClass ==  ClassBean.ResponseBean.ClassMemberBean::class.java) {
            //默认选择全部
            clearSelectedClass()
            // getOrNull gives null on an empty list, so classMember is set to null instead of the
            // call throwing.
            recordFilterBean.classMember = mClassList.getOrNull(0)
            mClassList.getOrNull(0)?.isSelect = true
            mAdapter.notifyDataSetChanged()
        }
    }
}
