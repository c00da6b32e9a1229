/*
 * Hosts up to two in-class evaluation pages, subject and moral, in a tab pager whose layout
 * follows ConstantUtils.evaluateType. A value of 0 shows both pages, 1 shows only the subject
 * page, and 2 shows only the moral page. Each child page reports its cycle name and remaining
 * points through a callback. This fragment writes those values into a badge TextView that it
 * stores as the tag of each tab. Student selections, mode switches and in-class update broadcasts
 * are passed on to the matching child page.
 */
package ixnozo.org.evaluationsystem.app.ui.module.inclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.FragmentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseLazyFragment;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.utils.CallBack;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

public class InClassFragment extends BaseLazyFragment {
    @BindView(R.id.tabLayoutInClass)
    TabLayout mTabLayout;
    @BindView(R.id.viewpagerInClass)
    ViewPager mViewPager;

    private SubjectInClassFragment mSubjectInClassFragment;
    private MoralInClassFragment mMoralInClassFragment;
    private TextView mTvSubTitle;
    /**
     * Titles are added in the same order as the pages, so getTabView can look up a tab's title by
     * its position.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Remaining-point values shown in the badges; a value of -1 from a child hides the badge
     * instead.
     */
    private int subjectRemain;
    private int moralRemain = 0;
    private String unitId = "";
    /**
     * Both badges share this cycle name, so the badge text uses whichever cycle a callback stored
     * last.
     */
    private String cycleName = "本周";

    @Override
    public void initViews(@NonNull View view) {
        initViewPager();
    }

    private void initViewPager() {
        // The bottom line is set only in the single-page modes (1 or 2).
        if (ConstantUtils.evaluateType != 0){
            //设置tabLayout下面一条蓝色横线
            mTabLayout.setBackgroundResource(R.drawable.only_bottom_blue_line);
        }
        List<Fragment> list = new ArrayList<>();
        // Modes 0 and 1 create the subject page; modes 0 and 2 create the moral page, so at least
        // one always exists.
        if (ConstantUtils.evaluateType != 2){
            //课堂评价模式为0.学科+德育，1.学科
            mSubjectInClassFragment = new SubjectInClassFragment();
        }
        if (ConstantUtils.evaluateType != 1){
            //课堂评价模式为0.学科+德育，2.德育
            mMoralInClassFragment = new MoralInClassFragment();
        }
        if (mSubjectInClassFragment != null){
            titles.add("学科");
            list.add(mSubjectInClassFragment);
            // The subject page is always the first tab when it exists, so its badge is read from
            // tab 0. For example, a cycle C with 5 remaining points makes the badge read C
            // followed by the remaining text and 5.
            mSubjectInClassFragment.setRemainScoreCallBack(new CallBack<String, Integer>() {
                @Override
                public void execute(String cycle, Integer remainScore) {
                    //右上角角标周期
                    cycleName = cycle;
                    //右上角角标分数
                    subjectRemain = remainScore;
                    //获取角标
                    mTvSubTitle = (TextView) mTabLayout.getTabAt(0).getTag();
                    if (subjectRemain == -1){
                        mTvSubTitle.setVisibility(View.GONE);
                    } else {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(String.format("%s剩余可评价%s点",cycleName,subjectRemain));
                    }
                }
            });
            mSubjectInClassFragment.setMoralRemainScoreCallBack(new CallBack<String, Integer>() {
                @Override
                public void execute(String newUnitId, Integer remainScore) {
                    // The subject page also reports a unit id here; it is passed to the moral
                    // page, which applies it on its next load.
                    unitId = newUnitId;
                    if (mMoralInClassFragment != null){
                        mMoralInClassFragment.updateUnitId(unitId);
                    }
                    //右上角角标分数
                    moralRemain = remainScore;
                    //获取角标
                    if (mTabLayout.getTabAt(1) != null){
                        // Tab 1 exists only in mode 0; in mode 1 the badge update is skipped, but
                        // the unit id has already been passed on.
                        mTvSubTitle = (TextView) mTabLayout.getTabAt(1).getTag();
                        if (moralRemain == -1){
                            mTvSubTitle.setVisibility(View.GONE);
                        } else {
                            mTvSubTitle.setVisibility(View.VISIBLE);
                            mTvSubTitle.setText(String.format("%s剩余可评价%s点",cycleName,moralRemain));
                        }

                    }

                }
            });
        }
        //限制条件：先添加学科，再添加德育，德育角标所在的tab下标依赖此顺序
        if (mMoralInClassFragment != null){
            titles.add("德育");
            list.add(mMoralInClassFragment);
            mMoralInClassFragment.setRemainScoreCallBack(new CallBack<String, Integer>() {
                @Override
                public void execute(String cycle, Integer remainScore) {
                    //右上角角标周期
                    cycleName = cycle;
                    //右上角角标分数
                    moralRemain = remainScore;
                    //获取角标
                    if (ConstantUtils.evaluateType == 2){
                        // In mode 2 the moral page is the only tab, so its badge sits at position
                        // 0 rather than 1.
                        mTvSubTitle = (TextView) mTabLayout.getTabAt(0).getTag();
                    } else {
                        mTvSubTitle = (TextView) mTabLayout.getTabAt(1).getTag();
                    }
                    if (moralRemain == -1){
                        mTvSubTitle.setVisibility(View.GONE);
                    } else {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(String.format("%s剩余可评价%s点",cycleName,moralRemain));
                    }
                }
            });
        }
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), list, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
        // Custom views are set only after the tabs exist; tab 1 gets one only in mode 0, the one
        // mode with two tabs.
        mTabLayout.getTabAt(0).setCustomView(getTabView(0));
        if (ConstantUtils.evaluateType == 0){
            mTabLayout.getTabAt(1).setCustomView(getTabView(1));
        }
    }

    /**
     * Inflates a tab view holding the title and a badge, and attaches the badge to the tab as its
     * tag so the remain callbacks can find it later. The first text uses the current remain
     * fields, which start at 0 with the default cycle name. mTvSubTitle is a shared scratch field
     * that ends up pointing at the last badge touched.
     */
    public View getTabView(final int position) {
        //初始化tab的自定义View
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_in_class, null);
        ((TextView) v.findViewById(R.id.tab_title)).setText(titles.get(position));
        //右上角角标
        mTvSubTitle = (TextView) v.findViewById(R.id.tab_subtitle);
        //设置角标给tab
        mTabLayout.getTabAt(position).setTag(mTvSubTitle);
        // The position-to-value mapping here follows the page order: subject first when present,
        // moral otherwise.
        if (ConstantUtils.evaluateType == 0){
            if (position == 0){
                //右上角角标周期
                mTvSubTitle.setText(String.format("%s剩余可评价%s点", cycleName,subjectRemain));
            } else if (position == 1) {
                //角标周期
                mTvSubTitle.setText(String.format("%s剩余可评价%s点",cycleName,moralRemain));
            }
        } else if (ConstantUtils.evaluateType == 1){
            if (position == 0){
                //右上角角标周期
                mTvSubTitle.setText(String.format("%s剩余可评价%s点", cycleName,subjectRemain));
            }
        } else {
            if (position == 0){
                //角标周期
                mTvSubTitle.setText(String.format("%s剩余可评价%s点",cycleName,moralRemain));
            }
        }
        return v;
    }

    /**
     * Passes the NFC or scan mode on to whichever child pages were created.
     */
    public void changeMode(boolean isNfc){
        if (mSubjectInClassFragment != null){
            mSubjectInClassFragment.changeMode(isNfc);
        }
        if (mMoralInClassFragment != null){
            mMoralInClassFragment.changeMode(isNfc);
        }
    }

    /**
     * In mode 0 the student goes to the page on the selected tab; in the other modes it goes to
     * the only page that was created.
     */
    public void setStudentInfo(Student.ResponseBean.StudentMemberBean studentMemberBean){
        if (ConstantUtils.evaluateType == 0){
            //当前Fragment在该大类中的下标位置
            if (mTabLayout.getSelectedTabPosition() == 0){
                mSubjectInClassFragment.toEvaluate(studentMemberBean);
            } else {
                mMoralInClassFragment.toEvaluate(studentMemberBean);
            }
        } else if (ConstantUtils.evaluateType == 1){
            mSubjectInClassFragment.toEvaluate(studentMemberBean);
        } else {
            mMoralInClassFragment.toEvaluate(studentMemberBean);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives from activity
        // creation until this fragment is destroyed.
        registerBroadcast();
    }

    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.receiver.in_class.updated");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Intents without extras are ignored. A pingjia_type of 1, which is also the default when the
     * key is missing, reloads the subject page; any other value reloads the moral page.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int pingjia_type = intent.getExtras().getInt("pingjia_type", 1);
                if (pingjia_type == 1){
                    if (mSubjectInClassFragment != null){
                        mSubjectInClassFragment.loadData();
                    }
                } else {
                    if (mMoralInClassFragment != null){
                        mMoralInClassFragment.loadData();
                    }
                }
            }
        }
    };

    /**
     * Left empty on purpose: this container loads no data itself, and each child page loads its
     * own.
     */
    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.in_class_fragment;
    }
}
