/*
 * Shows one class's students on three swipeable tabs, each backed by its own fragment that is
 * given the class passed in the launching intent. It also turns NFC card taps into an evaluation
 * dialog for the student read from the card. NFC foreground dispatch is switched on in onResume
 * and off in onPause, so card intents return to this same instance through onNewIntent. A "class
 * member updated" broadcast reloads the visible tab at once and sets isRefresh, so that the next
 * tab switch reloads the newly shown tab once.
 */
package ixnozo.org.evaluationsystem.app.ui.module.afterclass;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ixnozo.org.evaluationsystem.R;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.app.adapter.FragmentAdapter;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.ClassBean;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.LoadingViewUtils;
import ixnozo.org.evaluationsystem.app.utils.NfcUtil;
import ixnozo.org.evaluationsystem.app.utils.SetupTitleViewUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.VibratorUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;
import ixnozo.org.evaluationsystem.app.widget.SetOnViewPagerChangedListener;

public class ClassStudentListActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    /**
     * Frame animation taken from mIvLoading in initLoadingView and handed to LoadingViewUtils by
     * showProgressBar and hideProgressBar.
     */
    private AnimationDrawable mIvLoadingDrawable;
    private List<String> mTitles = new ArrayList<>();
    /**
     * Class read from the "class_info" extra; it stays null when the intent carries no extras.
     */
    public ClassBean.ResponseBean.ClassMemberBean mClassMemberBean;
    private EvaluateDialog mEvaluateDialog;
    /**
     * The three fragments are created with the activity and kept in fields so the page listener
     * and the receiver can call loadData on them directly; their list order 0, 1, 2 matches the
     * tab positions.
     */
    private MultiChooseFragment mMultiChooseFragment = new MultiChooseFragment();
    private SingleChooseFragment mSingleChooseFragment = new SingleChooseFragment();
    private GroupChooseFragment mGroupChooseFragment = new GroupChooseFragment();

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * Set by the receiver after it reloads the visible tab; the page listener clears it after
     * reloading the first tab selected afterwards, so each broadcast causes at most one extra
     * reload.
     */
    private boolean isRefresh; // 用于记录fragment是否刷新了数据

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Extras must be read first, because initTitleView and initViewPager both use
        // mClassMemberBean.
        getBundleExtras();
        initLoadingView();
        initTitleView();
        initViewPager();
        initNfc();
        registerBroadcast();
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.class_student_list_activity;
    }

    @Override
    public void getBundleExtras() {
        if (getIntent().getExtras() != null) {
            mClassMemberBean = (ClassBean.ResponseBean.ClassMemberBean) getIntent().getExtras().getSerializable("class_info");
        }
    }

    @Override
    public void initLoadingView() {
        mIvLoading.setImageResource(R.drawable.anim_loading);
        mIvLoadingDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @Override
    public void initTitleView() {
        SetupTitleViewUtil.setupTitleView(mTitleView, this, mClassMemberBean.getClassName());
    }

    //初始化Viewpager
    private void initViewPager() {
        mTitles.add("多选");
        mTitles.add("单选");
        mTitles.add("小组");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mMultiChooseFragment);
        fragments.add(mSingleChooseFragment);
        fragments.add(mGroupChooseFragment);

        mMultiChooseFragment.setData(mClassMemberBean);
        mSingleChooseFragment.setData(mClassMemberBean);
        mGroupChooseFragment.setData(mClassMemberBean);

        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown, so
        // leaving a tab does not destroy it or its data.
        mViewPager.setOffscreenPageLimit(2);
        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager creates one tab per adapter page, so tabs 0 to 2 exist only because
        // exactly three fragments and three titles were added above.
        mTabLayout.getTabAt(0).setCustomView(getTabView(0));
        mTabLayout.getTabAt(1).setCustomView(getTabView(1));
        mTabLayout.getTabAt(2).setCustomView(getTabView(2));

        // Opens on the middle tab, index 1, rather than the first.
        mViewPager.setCurrentItem(1);
        mTabLayout.getTabAt(1).select();

        mViewPager.addOnPageChangeListener(new SetOnViewPagerChangedListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: a broadcast arrives while tab 1 is shown, so tab 1 reloads and
                // isRefresh becomes true; swiping to tab 2 then reloads the group fragment and
                // clears the flag, and a later return to tab 0 loads nothing extra.
                if (isRefresh) {
                    if (position == 0) {
                        mMultiChooseFragment.loadData();
                    } else if (position == 1) {
                        mSingleChooseFragment.loadData();
                    } else {
                        mGroupChooseFragment.loadData();
                    }
                    isRefresh = false;
                }
            }
        });
    }


    /**
     * Title comes from mTitles at the same index, and the icon is chosen by position; any position
     * other than 0 or 1 gets the group icon.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        tv.setText(mTitles.get(position));
        ImageView img = (ImageView) view.findViewById(R.id.tab_imgae);

        if (position == 0) {
            img.setImageResource(R.drawable.multi_icon);
        } else if (position == 1) {
            img.setImageResource(R.drawable.single_icon);
        } else {
            img.setImageResource(R.drawable.group_icon);
        }
        return view;
    }

    private void initNfc() {
        // 初始化nfc
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The intent targets this activity class with SINGLE_TOP, so when foreground dispatch
        // fires it, Android delivers the tag to the running instance through onNewIntent instead
        // of starting a new one.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // A device without NFC gets a null adapter and skips every NFC step; a device with NFC
        // turned off gets only a reminder toast.
        if (mNfcAdapter != null && !mNfcAdapter.isEnabled()) {
            ToastUtils.ShortToast("请在系统设置中先启用NFC功能");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Foreground dispatch without filters sends ACTION_TAG_DISCOVERED; an NDEF card carries its messages either way.
        if (intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
            // Only the first record of the first message is read, and its bytes become a String in
            // the platform default charset.
            NdefMessage[] messages = NfcUtil.getNdefMessages(intent, this);
            byte[] payload = messages[0].getRecords()[0].getPayload();
            String payloadText = new String(payload);
            Log.d("tag", "body: " + payloadText);

            String name = "";
            String code = "";
            Student.ResponseBean.StudentMemberBean studentMemberBean = new Student.ResponseBean.StudentMemberBean();
            // Split on '+', escaped because split takes a regex. Example: "A+B+x+y+z+7" gives name
            // "A", code "B" and id "7"; a single field leaves name and code empty, and five or
            // fewer fields leave the id empty.
            String[] fields = payloadText.split("\\+");
            if (fields.length > 1) {
                name = fields[0];
                code = fields[1];
            }

            studentMemberBean.setStudentId(fields.length > 5 ? fields[5] : "");
            studentMemberBean.setStudentName(name);
            studentMemberBean.setStudentCode(code);

            // Vibrate for 500 milliseconds
            VibratorUtil.Vibrate(this, 500);

            // A dialog left open from an earlier tap is dismissed first, so each tap replaces it
            // with one for the new student.
            if (mEvaluateDialog != null && mEvaluateDialog.isShowing()) {
                mEvaluateDialog.dismiss();
            }
            mEvaluateDialog = new EvaluateDialog(this, R.style.generalDialogStyle, 3, studentMemberBean, true);
            DialogUtils.setDialogParam(this, mEvaluateDialog, 0.95, 0.9, Gravity.CENTER);

        } else {
            ToastUtils.ShortToast("未检测到nfc标准格式的卡");
        }
    }

    @Override
    public void showProgressBar() {
        LoadingViewUtils.showLoadingView(mRlLoading, mTvLoading, mIvLoadingDrawable, "正在加载...");
    }

    @Override
    public void hideProgressBar() {
        LoadingViewUtils.hideLoadingView(mRlLoading, mIvLoadingDrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch may only be enabled while the activity is in the foreground, so it
        // is tied to onResume and disabled again in onPause; null filters ask for every discovered
        // tag.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // CreateGroupActivity sends this action after a group is saved.
        intentFilter.addAction("action.receiver.class.member.updated");
        registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefresh = true; // 记录已经刷新了数据
            // Only the visible tab reloads here; the others wait for the page listener to see
            // isRefresh.
            if (mViewPager.getCurrentItem() == 0) {
                mMultiChooseFragment.loadData();
            } else if (mViewPager.getCurrentItem() == 1) {
                mSingleChooseFragment.loadData();
            } else {
                mGroupChooseFragment.loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registerBroadcast; the open dialog is also dismissed with
        // the activity.
        unregisterReceiver(mReceiver);
        if (mEvaluateDialog != null && mEvaluateDialog.isShowing()) {
            mEvaluateDialog.dismiss();
        }
        ActivityCollector.getInstance().removeGroup(this);
    }
}
