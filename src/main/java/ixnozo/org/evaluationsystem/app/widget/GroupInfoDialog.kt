/*
 * Builds a dialog that shows a titled list of groups, each with an avatar and a name, and an OK
 * button. Both constructors inflate the layout and then wire the OK button, so the views exist
 * before any other call. Callers then fill the dialog through setTitle and setGroupInfo, and can
 * register a listener that hears the OK click. The listener is held in a nullable field, so
 * clicking OK with none set just closes the dialog.
 */
package ixnozo.org.evaluationsystem.app.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import ixnozo.org.evaluationsystem.R
import ixnozo.org.evaluationsystem.app.bean.Group
import ixnozo.org.evaluationsystem.app.utils.StringUtils

class GroupInfoDialog : Dialog {
    private var mOnDialogClickListener: OnDialogClickListener? = null
    private lateinit var mContext: Context

    /**
     * The layout must be set by init() before initListener() looks up tv_ok, or findViewById finds
     * nothing.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context
        init()
        initListener()
    }

    constructor(context: Context) : super(context) {
        mContext = context
        init()
        initListener()
    }

    interface OnDialogClickListener {
        fun ok()
    }

    fun setOnDialogListener(listener: OnDialogClickListener) {
        mOnDialogClickListener = listener
    }

    @SuppressLint("InflateParams")
    private fun init() {
        // Inflates with no parent, which is why the InflateParams lint warning is suppressed.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_group_info, null)
        setContentView(dialogView)
    }

    private fun initListener() {
        val okTextView = findViewById<TextView>(R.id.tv_ok)
        okTextView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Notifies the listener first, if one is set, and then always dismisses.
                mOnDialogClickListener?.ok()
                dismiss()
            }
        })
    }

    /**
     * Each call installs a new layout manager and a new adapter over the given list, replacing any
     * earlier content.
     */
    fun setGroupInfo(groups: List<Group.ResponseBean.GroupBean>) {
        val rvGroups = findViewById<RecyclerView>(R.id.recycler_view)
        rvGroups.layoutManager = LinearLayoutManager(mContext)

        val adapter = object : BaseQuickAdapter<Group.ResponseBean.GroupBean, BaseViewHolder>(R.layout.dialog_group_info_item, groups) {
            override fun convert(helper: BaseViewHolder?, item: Group.ResponseBean.GroupBean?) {
                if (helper != null) {
                    // An avatar URL that is null or empty falls back to the bundled default icon.
                    // Otherwise Glide loads it using the application context.
                    if (StringUtils.isNotEmpty(item?.portrait)) {
                        Glide.with(this@GroupInfoDialog.context.applicationContext).load(item?.portrait).into(helper.getView<ImageView>(R.id.iv_groupAvatar))
                    } else {
                        val ivAvatar = helper.getView<ImageView>(R.id.iv_groupAvatar)
                        ivAvatar.setImageResource(R.mipmap.defaulticon)
                    }
                    // A null item gives a null name here.
                    helper.setText(R.id.tv_groupName, item?.name)
                }
            }
        }
        rvGroups.adapter = adapter
    }

    /**
     * Writes into the layout's own tv_title view, not the window title.
     */
    fun setTitle(title: String) {
        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = title
    }
}
