/*
 * Search screen for evaluation records. It reads a filter from the launching intent, shows each
 * set part of that filter as a tappable chip, and queries the evaluation list by the typed text,
 * the filter ids and a page number. A search action, a pull-to-refresh or a load-more sets page
 * and calls loadData, whose result arrives on the main thread in finishTask, which replaces or
 * extends mRecordList and updates the shared adapter. Tapping a record opens a dialog; a
 * successful withdraw or change sends update broadcasts and reloads page 1. An incoming
 * search-update broadcast only sets isRefresh, and the reload waits for onResume.
 */
package ixnozo.org.evaluationsystem.app.ui.module.record

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.View
import android.view.inputmethod.EditorInfo

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_search_record.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.adapter.RecordAdapter
import ixnozo.org.evaluationsystem.app.base.BaseActivity
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter
import ixnozo.org.evaluationsystem.app.bean.BaseResponse
import ixnozo.org.evaluationsystem.app.bean.Record
import ixnozo.org.evaluationsystem.app.bean.RecordFilterBean
import ixnozo.org.evaluationsystem.app.network.ApiBase
import ixnozo.org.evaluationsystem.app.network.RxSubscriber
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils
import ixnozo.org.evaluationsystem.app.utils.LoadingViewUtils
import ixnozo.org.evaluationsystem.app.utils.ToastUtils
import ixnozo.org.evaluationsystem.app.utils.ViewUtil
import ixnozo.org.evaluationsystem.app.widget.DeleteRecordDialog

/**
 * 描述：评论搜索页面
 */
@SuppressLint("Registered")
class SearchRecordActivity : BaseActivity(), View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    private lateinit var mRecordAdapter: RecordAdapter
    /**
     * Null when the intent has no extras, in which case loadData sends -1 for all three filter
     * ids. onClick sets single parts of it to null.
     */
    private var mRecordFilterBean: RecordFilterBean? = null
    /**
     * Page number starting at 1, sent with each request. A new search, a refresh, an edit and
     * onResume set it back to 1, and a load-more raises it.
     */
    private var page = 1
    /**
     * Set in loadData from the search box just before each request, so later pages use the text
     * typed at that moment.
     */
    private lateinit var mSearchText: String
    /**
     * Kept in a field so the withdraw and change success handlers can dismiss it. Each tap on a
     * record replaces it.
     */
    private var mDeleteRecordDialog: DeleteRecordDialog? = null
    //管理搜索页面显示的评论信息
    private var mRecordList: MutableList<Record.ResponseBean.RatingListBean> = ArrayList()
    //记录是否需要刷新
    private var isRefresh = false
    /**
     * Taken from iv_loading in initLoadingView, which must run before the first showProgressBar or
     * hideProgressBar.
     */
    private lateinit var mIvLoadingDrawable: AnimationDrawable

    /**
     * initData must run before initView because initFilterView reads mRecordFilterBean. The
     * receiver registered here is unregistered in onDestroy.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initData()
        initView()
        registerBroadcast()
        ActivityCollector.getInstance().addToGroup(this)
    }

    /**
     * 初始化搜索页面需要的数据，主要是RecordFilterBean和示例中的mRecordFilterBean
     */
    private fun initData() {
        val bundle = intent.extras
        if (null != bundle) {
            mRecordFilterBean = bundle.getSerializable("record_filter") as RecordFilterBean
        }
    }

    /**
     * Each of the three parts is hidden when it is null or its value is "全部", and otherwise shown
     * with that value. For example, a subject named "数学" with null time and class shows only
     * tv_filterSubject. The listeners are attached even when the whole filter is null.
     */
    private fun initFilterView() {
        mRecordFilterBean?.apply {
            //设置时间过滤布局
            time?.apply {
                if (this.time == "全部") {
                    tv_filterTime.visibility = View.GONE
                } else {
                    tv_filterTime.text = time
                    tv_filterTime.visibility = View.VISIBLE
                }
            } ?: let {
                tv_filterTime.visibility = View.GONE
            }

            //设置科目过滤布局
            subject?.apply {
                if (this.subject_name == "全部") {
                    tv_filterSubject.visibility = View.GONE
                } else {
                    tv_filterSubject.text = subject_name
                    tv_filterSubject.visibility = View.VISIBLE
                }
            } ?: let {
                tv_filterSubject.visibility = View.GONE
            }

            //设置班级过滤信息
            classMember?.apply {
                if (this.className == "全部") {
                    tv_filterClassName.visibility = View.GONE
                } else {
                    tv_filterClassName.text = className
                    tv_filterClassName.visibility = View.VISIBLE
                }
            } ?: let {
                tv_filterClassName.visibility = View.GONE
            }
        }

        initFilterViewListener()
    }

    /**
     * 为搜索过滤项目添加单击事件监听
     */
    private fun initFilterViewListener() {
        // All three chips go to onClick, which tells them apart by view id.
        tv_filterTime.setOnClickListener(this)
        tv_filterSubject.setOnClickListener(this)
        tv_filterClassName.setOnClickListener(this)
    }

    /**
     * 给搜索搜索框添加输入法搜索事件响应
     */
    private fun initEditText() {
        // Returning true consumes the search action. Any other action returns false so the default
        // handling still runs.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏输入法
                DeviceUtils.hideKeyBoard(this, et_search)
                // A new search always starts from the first page, so finishTask clears the old
                // results.
                page = 1
                loadData()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    private fun initView() {
        initRecyclerView()
        initRefreshLayout()

        initEditText()
        initLoadingView()
        initFilterView()

        tv_cancel.setOnClickListener {
            finish()
        }
    }

    override fun initRecyclerView() {
        // The adapter gets the same mRecordList instance that finishTask fills, so a click
        // position indexes into that list.
        mRecordAdapter = RecordAdapter(rv_list, mRecordList)
        ViewUtil.initRecyclerView(rv_list, this, 0)
        rv_list.adapter = mRecordAdapter
        mRecordAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, holder: BaseRecyclerViewAdapter.ClickableViewHolder) {
                dialogShow(mRecordList[position])
            }
        })
    }

    override fun initRefreshLayout() {
        srl_list.setOnRefreshListener(this)
        srl_list.setOnLoadmoreListener(this)
    }

    override fun initLoadingView() {
        iv_loading.setImageResource(R.drawable.anim_loading)
        mIvLoadingDrawable = iv_loading.drawable as AnimationDrawable
    }

    /**
     * Tapping a chip sets that filter part to null, hides the chip and broadcasts the changed
     * filter. It does not reload here; the next loadData sends -1 for that part. For example,
     * after tapping the subject chip, subject_id becomes -1.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_filterTime -> {
                mRecordFilterBean?.time = null
            }
            R.id.tv_filterSubject -> {
                mRecordFilterBean?.subject = null
            }
            R.id.tv_filterClassName -> {
                mRecordFilterBean?.classMember = null
            }
        }

        v?.apply {
            visibility = View.GONE
        }

        sendFilterBroadcast()
    }

    override fun showProgressBar() {
        // Starts the loading animation with a "searching" message; hideProgressBar stops it on
        // both result and error.
        LoadingViewUtils.showLoadingView(rl_loading, tv_loading, mIvLoadingDrawable, "正在搜索...")
    }

    override fun hideProgressBar() {
        LoadingViewUtils.hideLoadingView(rl_loading, mIvLoadingDrawable)
    }


    override fun loadData() {
        // Without a network this returns before the progress view is shown, so nothing needs
        // hiding; a load-more gives back its page.
        if (ifNetworkWrong(this)) {
            if (page > 1) page--
            return
        }

        // The text is read here rather than when the search action fires, so refresh and load-more
        // also use whatever is in the box now.
        mSearchText = et_search.text.toString()
        showProgressBar()

        // Each filter id falls back to -1 when its part is null or the whole filter is null. For
        // example, a filter holding only a subject with id 3 sends day_type -1, subject_id 3,
        // class_id -1, plus content and page.
        val params = ArrayMap<String, Any>()
        mRecordFilterBean?.apply {
            time?.let {
                params["day_type"] = it.timeId
            } ?: let {
                params["day_type"] = -1
            }
            subject?.let {
                params["subject_id"] = it.subject_id
            } ?: let {
                params["subject_id"] = -1
            }
            classMember?.let {
                params["class_id"] = it.classId
            } ?: let {
                params["class_id"] = -1
            }
        } ?: let {
            params["day_type"] = -1
            params["subject_id"] = -1
            params["class_id"] = -1
        }
        params["content"] = mSearchText
        params["page"] = page

        // The request runs on the io scheduler and is observed on the main thread, so handleResult
        // and finishTask can change views.
        ApiBase.getService().getEvaluationList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscriber<Record>() {
                    override fun handleResult(record: Record) {
                        hideProgressBar()
                        finishTask(record)
                    }

                    // On error the loading view is hidden, the list stays as it was and a
                    // load-more gives back its page.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        hideProgressBar()
                        if (page > 1) page--
                    }
                })
    }

    override fun finishTask(obj: Any?) {
        // A null result or a refusal (error_response) returns early and leaves the list and views
        // as they were. Page 1 clears the list first, so a new search or refresh replaces the
        // results, and later pages are appended.
        val record = obj as Record? ?: return
        // A null response gets through the earlier cast check, so it is tested here before
        // rating_list is read.
        if (record.response == null) return
        if (page == 1) {
            mRecordList.clear()
        }
        mRecordList.addAll(record.response.rating_list)
        // An empty list after clearing on page 1 shows the no-data image in place of the list.
        if (!mRecordList.isEmpty()) {
            rv_list.visibility = View.VISIBLE
            iv_no_data.visibility = View.GONE
        } else {
            rv_list.visibility = View.GONE
            iv_no_data.visibility = View.VISIBLE
        }

        // Called after the list is filled because the adapter renders from the shared list.
        mRecordAdapter.update(mRecordList)
        // 没有更多数据时禁止加载更多
        if (record.response.page_flag == -1) {
            // A page_flag of -1 turns load-more off; any other value turns it back on, for example
            // after a new search.
            srl_list.setEnableLoadmore(false)
        } else {
            srl_list.setEnableLoadmore(true)
        }
    }

    /**
     * finishRefresh runs as soon as the request starts, so the pull indicator closes before the
     * results arrive and the loading view shows the wait instead.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        page = 1
        loadData()
        srl_list.finishRefresh()
    }

    /**
     * The page number goes up before the request (and back when it is not sent or fails).
     * finishLoadmore is called as soon as the request starts, not when the result arrives.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        ++page
        loadData()
        srl_list.finishLoadmore()
    }

    /**
     * A new dialog is built on each tap. Both callbacks check the network first and send nothing
     * when it is down.
     */
    private fun dialogShow(record: Record.ResponseBean.RatingListBean) {
        mDeleteRecordDialog = DeleteRecordDialog(this, record, R.style.generalDialogStyle)
        mDeleteRecordDialog?.setOnDialogListener(object : DeleteRecordDialog.OnDialogClickListener {
            override fun delete(recordId: String, type: Int) {
                if (ifNetworkWrong(this@SearchRecordActivity)) {
                    return
                }
                withdrawRecord(recordId, type)
            }

            override fun change(recordId: String, score: Int, type: Int) {
                if (ifNetworkWrong(this@SearchRecordActivity)) {
                    return
                }
                changeRecord(recordId, score, type)
            }
        })
    }

    /**
     * When the response has error_response, only its message is shown and the dialog stays open.
     * On success the dialog is dismissed, other screens are notified, and the list reloads from
     * page 1. A thrown error shows its message.
     */
    private fun withdrawRecord(recordId: String, type: Int) {
        ApiBase.getService().withdrawEvaluation(recordId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { baseResponse ->
                    if (baseResponse.error_response != null) {
                        ToastUtils.ShortToast(baseResponse.error_response.msg)
                    } else {
                        ToastUtils.ShortToast("撤回成功")
                        if (mDeleteRecordDialog?.isShowing == true) {
                            mDeleteRecordDialog?.dismiss()
                        }
                        refreshData(type)
                        page = 1
                        loadData()
                    }
                }, Action1<Throwable> { throwable -> ToastUtils.ShortToast(throwable.message) })
    }

    //撤回或更改成功后通知相关页面重新加载数据
    private fun refreshData(type: Int) {
        // These three broadcasts tell other screens to reload. pingjia_type carries the type that
        // the dialog passed to delete or change.
        sendBroadcast(Intent("action.receiver.myclass.updated"))
        val intent = Intent("action.receiver.in_class.updated")
        intent.putExtra("pingjia_type", type)
        sendBroadcast(intent)
        sendFilterBroadcast()
    }

    /**
     * Uses the same success and error handling as withdrawRecord, with the new score sent for the
     * record.
     */
    private fun changeRecord(recordId: String, score: Int, type: Int) {
        ApiBase.getService().modifyEvaluation(recordId, score)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseResponse> { baseResponse ->
                    if (baseResponse.error_response != null) {
                        ToastUtils.ShortToast(baseResponse.error_response.msg)
                    } else {
                        ToastUtils.ShortToast("更改成功")
                        if (mDeleteRecordDialog?.isShowing == true) {
                            mDeleteRecordDialog?.dismiss()
                        }
                        refreshData(type)
                        page = 1
                        loadData()
                    }
                }, Action1<Throwable> { t -> ToastUtils.ShortToast(t.message) })
    }

    private fun sendFilterBroadcast() {
        // Carries the current filter under the same "record_filter" key that initData reads. It
        // may have parts cleared, or be null.
        val intent = Intent("action.receiver.record.filter.updated")
        intent.putExtra("record_filter", mRecordFilterBean)
        sendBroadcast(intent)
    }

    /**
     * Only raises a flag, so a broadcast that arrives while the screen is in the background
     * triggers a single reload in onResume.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            isRefresh = true
        }
    }

    /**
     * 注册广播 用于更新搜索页面
     */
    override fun registerBroadcast() {
        registerReceiver(mReceiver, IntentFilter("action.receiver.search.updated"))
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after one reload, so several broadcasts before a resume cause only
        // one request.
        if (isRefresh) {
            page = 1
            loadData()
            isRefresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in initViews, and removes this screen from the group it
        // was added to there.
        unregisterReceiver(mReceiver)
        ActivityCollector.getInstance().removeGroup(this)
    }

    override fun getLayoutId() = R.layout.activity_search_record
}
