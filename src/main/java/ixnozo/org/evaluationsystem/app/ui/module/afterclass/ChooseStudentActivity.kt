/*
 * Lets a teacher pick students from one class and returns them to the calling screen. The class id
 * and the ids already chosen arrive as intent extras. The refresh layout's auto refresh calls
 * onRefresh, which loads the class roster and passes it to finishTask. finishTask puts a synthetic
 * select-all entry at index 0 of mStudentList ahead of the real students, so every index-based
 * step treats position 0 specially. mSelectedIdList holds the selection and is kept in step with
 * each entry's isChosen flag by the item click handler, and the confirm button turns it into the
 * student objects sent back with setResult.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.Serializable

import kotlinx.android.synthetic.main.choose_student_activity.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.MultiChooseStudentAdapter
import ixnozo.org.evaluationsystem.app.base.BaseActivity
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter
import ixnozo.org.evaluationsystem.app.bean.Group
import ixnozo.org.evaluationsystem.app.bean.Student
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils
import ixnozo.org.evaluationsystem.app.utils.DialogUtils
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil
import ixnozo.org.evaluationsystem.app.utils.ViewUtil
import ixnozo.org.evaluationsystem.app.widget.GroupInfoDialog

/**
 * @description:选择学生
 */
@SuppressLint("Registered")
class ChooseStudentActivity : BaseActivity(), OnRefreshListener {

    private var mAdapter: MultiChooseStudentAdapter? = null
    private var classId: Int = 0

    /**
     * The adapter's rows: index 0 is the select-all placeholder and students start at index 1, so
     * a class of 5 gives size 6.
     */
    private var mStudentList: MutableList<Student.ResponseBean.StudentMemberBean> = ArrayList()
    /**
     * Ids of the chosen students. It starts as the caller's list and is changed in place by
     * clicks, and both the button text and the select-all check read its size.
     */
    private var mSelectedIdList: MutableList<String> = ArrayList()
    /**
     * Filled only when the confirm button is pressed, from the entries whose id is in
     * mSelectedIdList, and then sent back.
     */
    private var mSelectStudentList: MutableList<Student.ResponseBean.StudentMemberBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.choose_student_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Extras are read first so that classId is set before the auto refresh started in
        // initRefreshLayout issues the request.
        getBundleExtras()
        initTitleView()
        initRecyclerView()
        initRefreshLayout()

        // Joins the collector's group, so the close button's finishGroup call reaches this screen
        // too; onDestroy leaves the group again.
        ActivityCollector.getInstance().addToGroup(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityCollector.getInstance().removeGroup(this)
    }

    override fun loadData() {
        // When the network check fails, no request is made and the list stays as it was.
        if (ifNetworkWrong(this)) {
            return
        }

        ApiBase.getService()
                .getClassMember(classId)
                .subscribeOn(Schedulers.io())   //请求访问数据
                .observeOn(AndroidSchedulers.mainThread()) //请求处理数据
                .subscribe(object : RxSubscriber<Student>() {
                    override fun handleResult(student: Student) {
                        // The reply can arrive after the activity is gone, so in that case the
                        // result is dropped instead of touching its views.
                        if (!isDestroy) {
                            finishTask(student)
                        }
                    }

                })
    }

    override fun finishTask(obj: Any?) {
        val student = obj as Student
        if (student.response != null) {
            val response = student.response
            val studentMember = response.student_member
            // Starts true and turns false at the first student not already selected, so a class
            // with no students leaves it true.
            var chooseAll = true
            for (i in studentMember.indices) {
                // Restores earlier choices: a student whose id came in through member_id_list is
                // shown as chosen again.
                if (mSelectedIdList.contains(studentMember[i].studentId)) {
                    val studentMemberBean = studentMember[i]
                    studentMemberBean.isChosen = true
                } else {
                    chooseAll = false
                }
            }
            // The list is cleared before it is rebuilt, so a reload replaces every row,
            // placeholder included, instead of appending to them.
            mStudentList.clear()

            //创建全选按钮
            val checkAll = Student.ResponseBean.StudentMemberBean()
            // Example: with 4 students and ids for 3 of them, select-all starts unticked; with ids
            // for all 4 it starts ticked.
            checkAll.isChosen = chooseAll
            mStudentList.add(checkAll)
            mStudentList.addAll(studentMember)
            mAdapter?.update(mStudentList)
        }
    }

    override fun getBundleExtras() {
        val extras = intent.extras
        if (extras != null) {
            classId = extras.getInt("class_id", 0)
            // Replaces the empty default with the caller's chosen ids, which drive both the button
            // text here and the ticks set later in finishTask.
            mSelectedIdList = extras.getSerializable("member_id_list") as MutableList<String>
            setButtonText()
        }
    }

    override fun initTitleView() {
        SetupTitleViewUtil.setTitleWithClose(title_view, this, R.string.choose_member)
        // Calls finishGroup on the same collector this activity joined in initViews.
        title_view.setCloseLayoutOnClicker { ActivityCollector.getInstance().finishGroup() }

        btn_choose.setOnClickListener(View.OnClickListener {

            if (mSelectedIdList.size > 0) {//选择了学生
                // The loop walks the list in roster order, so chosen students go back in that
                // order and not in click order; a tap while nothing is chosen does nothing.
                val size = mStudentList.size
                for (i in 0 until size) {
                    if (mSelectedIdList.contains(mStudentList[i].studentId)) {
                        mSelectStudentList.add(mStudentList[i])
                    }
                }
                val intent = Intent(this, CreateGroupActivity::class.java)
                // The chosen students go back under the students key with result code
                // RESULT_MEMBER.
                intent.putExtra("students", mSelectStudentList as Serializable) //传递集合
                setResult(ConstantUtils.BUNDLE_EXTRA.RESULT_MEMBER, intent)
                finish()
            }

        })
    }

    override fun initRecyclerView() {
        ViewUtil.initGridRecyclerView(rv_list, this, 4, 0)

        mAdapter = MultiChooseStudentAdapter(rv_list, mStudentList, 0, true)
        rv_list.setAdapter(mAdapter)

        //adapter item 点击监听
        mAdapter?.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, holder: BaseRecyclerViewAdapter.ClickableViewHolder) {

                // Position 0 is the placeholder, so its tap changes every student at once, while
                // any other position changes only one.
                if (pos == 0) {//点击全选按钮
                    val checkAll = mStudentList[pos]
                    if (checkAll.isChosen) {//取消全选
                        checkAll.isChosen = false
                        val size = mStudentList.size
                        for (i in 1 until size) { //忽略全选布局
                            val student = mStudentList[i]
                            student.isChosen = false
                            mSelectedIdList.remove(student.studentId)
                        }
                    } else {//全选
                        checkAll.isChosen = true
                        // Cleared first so that selecting all never leaves duplicate ids, which
                        // would push the count past the size check below.
                        mSelectedIdList.clear()
                        val size = mStudentList.size
                        for (i in 1 until size) {
                            val student = mStudentList[i]
                            student.isChosen = true
                            mSelectedIdList.add(student.studentId)
                        }
                    }
                    mAdapter?.update(mStudentList)
                } else {
                    val student = mStudentList[pos]
                    if (student.isChosen) {
                        student.isChosen = false
                        mSelectedIdList.remove(student.studentId)
                    } else {
                        student.isChosen = true
                        // An id is added only when the entry was unchosen, so this path never
                        // stores the same id twice.
                        mSelectedIdList.add(student.studentId)
                    }

                    // Only the tapped row is redrawn here; row 0 is redrawn after the select-all
                    // sync below.
                    mAdapter?.notifyItemChanged(pos)

                    //同步全选按钮状态
                    val checkAll = mStudentList[0]
                    // Every student is chosen when the id count equals the list size minus the
                    // placeholder: 4 students give size 5, so 4 ids tick select-all and 3 untick
                    // it.
                    if (mSelectedIdList.size == mStudentList.size - 1) {
                        checkAll.isChosen = true
                        mAdapter?.notifyItemChanged(0)
                    } else {
                        checkAll.isChosen = false
                        mAdapter?.notifyItemChanged(0)
                    }
                }

                // Updates the count shown on the button after either kind of tap.
                setButtonText()
            }

        })

        //小组信息dialog点击监听
        mAdapter?.setOnDialogClickListener(object : MultiChooseStudentAdapter.OnDialogClickListener {
            override fun onShowGroupInfoDialog(groups: List<Group.ResponseBean.GroupBean>, name: String) {
                showGroupInfoDialog(groups, name)
            }

        })
    }

    override fun initRefreshLayout() {
        srl_list.setOnRefreshListener(this)
        srl_list.setEnableLoadmore(false) //关闭加载功能
        srl_list.autoRefresh() //自动刷新
    }

    @SuppressLint("SetTextI18n")
    private fun setButtonText() {
        // A non-empty selection shows the count with the green background; an empty one shows the
        // default text with the gray background.
        if (!mSelectedIdList.isEmpty()) {
            btn_choose.text = "您选择了" + mSelectedIdList.size + "位学生"
            btn_choose.setBackgroundResource(R.drawable.corner_big_radius_solid_green)
        } else {
            btn_choose.text = resources.getString(R.string.choose_student_2)
            btn_choose.setBackgroundResource(R.drawable.corner_big_radius_solid_gray2)
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadData()
        // The request runs asynchronously, so the indicator closes at once and not when finishTask
        // runs.
        srl_list.finishRefresh()
    }

    /**
     * Opens a dialog listing the groups a student has already joined, titled with that student's
     * name.
     */
    private fun showGroupInfoDialog(groups: List<Group.ResponseBean.GroupBean>, studentName: String) {
        val groupInfoDialog = GroupInfoDialog(this, R.style.generalDialogStyle)
        DialogUtils.setDialogParam(this, groupInfoDialog, 0.9, 0.5, Gravity.CENTER)
        groupInfoDialog.setGroupInfo(groups)
        groupInfoDialog.setTitle(studentName + "已加入的小组")
        groupInfoDialog.setOnDialogListener(object : GroupInfoDialog.OnDialogClickListener {
            override fun ok() {

            }

        })
        groupInfoDialog.show()
    }
}
