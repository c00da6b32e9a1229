/*
 * Shows a list of classes in a RecyclerView, each row with an avatar, name, member count and
 * subject and moral scores. onCreateViewHolder inflates the row and binds its views.
 * onBindViewHolder fills those views from the entry at that position, loads the avatar through
 * Glide or uses a default icon, and hides one score column according to the global evaluation
 * type. update swaps the list and repaints every row.
 */
package ixnozo.org.evaluationsystem.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseRecyclerViewAdapter;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.StringUtils;

public class MyClassAdapter extends BaseRecyclerViewAdapter {


    /**
     * Read by position in onBindViewHolder and sized by getItemCount; replaced only through
     * update.
     */
    private List<ClassBean.ResponseBean.ClassMemberBean> mClassList;

    public MyClassAdapter(RecyclerView recyclerView, List<ClassBean.ResponseBean.ClassMemberBean> classList) {
        super(recyclerView);
        this.mClassList = classList;
    }
    public void update(List<ClassBean.ResponseBean.ClassMemberBean> classList){
        this.mClassList=classList;
        notifyDataSetChanged();
    }
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        
        // Inflated with a null root, so no layout parameters from the row's root element are
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.class_list_item, null);
        return new ClassViewHolder(view);
    }

    class ClassViewHolder extends ClickableViewHolder {
        @BindView(R.id.iv_classAvatar)      CircleImageView ivClassAvatar;
        @BindView(R.id.tv_className)        TextView        tvClassName;
        @BindView(R.id.ll_classLayout)      LinearLayout    llClassLayout;
        @BindView(R.id.tv_MemberNum)        TextView        tvMemberNum;
        @BindView(R.id.tv_subjectScore)     TextView        tvSubjectScore;
        @BindView(R.id.tv_moralScore)       TextView        tvMoralScore;
        @BindView(R.id.ll_subjectLayout)    LinearLayout    llSubjectLayout;
        @BindView(R.id.ll_moralLayout)      LinearLayout    llMoralLayout;
    

        ClassViewHolder(View view) {
            super(view);
            // The returned Unbinder is discarded; the holder keeps its views for its whole
            // lifetime.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Guard so that a holder of another type is skipped rather than failing on the cast.
        if (holder instanceof ClassViewHolder) {
            ClassViewHolder viewHolder = (ClassViewHolder) holder;
            ClassBean.ResponseBean.ClassMemberBean classBean = mClassList.get(position);
            viewHolder.tvClassName.setText(classBean.getClassName());
            // Counts are turned into strings so setText treats them as text and not as a resource
            // id.
            viewHolder.tvMemberNum.setText(String.valueOf(classBean.getMemberNum()));
            viewHolder.tvSubjectScore.setText(String.valueOf(classBean.getSubjectNum()));
            viewHolder.tvMoralScore.setText(String.valueOf(classBean.getMoralNum()));
            String classAvatar = classBean.getClassPortrait();
            if (StringUtils.isEmpty(classAvatar)) {
                // Cancels a load still pending from the holder's previous class.
                Glide.clear(viewHolder.ivClassAvatar);
                viewHolder.ivClassAvatar.setImageResource(R.mipmap.defaulticon);
            } else {
                // A failed download falls back to the same default icon shown for an empty
                // portrait.
                Glide.with(getContext()).load(classAvatar).error(R.mipmap.defaulticon).into(viewHolder.ivClassAvatar);

            }
            // Evaluation type 1 hides the moral column and type 2 hides the subject column; any
            // other value leaves both as they are.
            if (ConstantUtils.evaluateType == 1){
                viewHolder.llMoralLayout.setVisibility(View.GONE);
            }else if (ConstantUtils.evaluateType == 2){
                viewHolder.llSubjectLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mClassList.size();
    }
    
}
