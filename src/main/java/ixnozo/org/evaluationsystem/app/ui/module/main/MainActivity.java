/*
 * Hosts the five-tab main screen and routes scan, NFC and broadcast events to the right fragment
 * or dialog. initViews builds the tab fragments, title bar, loading view, NFC adapter and a
 * sliding class menu, then starts a version check and registers a broadcast receiver. onTabClicked
 * swaps fragments by hiding the current one and showing, or first adding, the selected one. It
 * records the active tab in mIndex, which the title-bar buttons, onNewIntent and handleNfcIntent
 * read to pick their action. NFC tags arrive through foreground dispatch, enabled in onResume and
 * disabled in onPause, while scanned codes return through onActivityResult; both end in the
 * in-class fragment or an EvaluateDialog.
 */
package ixnozo.org.evaluationsystem.app.ui.module.main;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.base.BaseActivity;
import ixnozo.org.evaluationsystem.app.bean.RecordFilterBean;
import ixnozo.org.evaluationsystem.app.bean.Student;
import ixnozo.org.evaluationsystem.app.bean.Version;
import ixnozo.org.evaluationsystem.app.network.ApiBase;
import ixnozo.org.evaluationsystem.app.network.RxSubscriber;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.AfterClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.home.HomePageFragment;
import ixnozo.org.evaluationsystem.app.ui.module.home.SearchActivity;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.InClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.ScanActivity;
import ixnozo.org.evaluationsystem.app.ui.module.personal.MineFragment;
import ixnozo.org.evaluationsystem.app.ui.module.record.ClassListNewFragment;
import ixnozo.org.evaluationsystem.app.ui.module.record.EvaluateRecordFragment;
import ixnozo.org.evaluationsystem.app.ui.module.record.SearchRecordActivity;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.DialogUtils;
import ixnozo.org.evaluationsystem.app.utils.DownLoadManager;
import ixnozo.org.evaluationsystem.app.utils.LoadingViewUtils;
import ixnozo.org.evaluationsystem.app.utils.NfcUtil;
import ixnozo.org.evaluationsystem.app.utils.SlidingMenuUtil;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;
import ixnozo.org.evaluationsystem.app.utils.VibratorUtil;
import ixnozo.org.evaluationsystem.app.utils.permission.PermissionListener;
import ixnozo.org.evaluationsystem.app.utils.permission.PermissionsUtil;
import ixnozo.org.evaluationsystem.app.widget.EvaluateDialog;

public class MainActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.btn_after_class)
    Button mBtnAfterClass;
    @BindView(R.id.btn_in_class)
    Button mBtnInClass;
    @BindView(R.id.btn_evaluate_record)
    Button mBtnEvaluateRecord;
    @BindView(R.id.btn_me)
    Button mBtnMe;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @BindView(R.id.btn_home)
    Button mBtnHome;

    /**
     * Indexed by tab position 0 to 4 (home, after class, in class, evaluate record, me), in the
     * same order as mTabs, so one index selects both a fragment and its button.
     */
    private Fragment[] fragments;
    private Button[] mTabs;
    /**
     * Active tab, set by onTabClicked before the fragment swap and read by the click handlers and
     * NFC routing; 2 is the in-class tab and 3 the evaluate-record tab.
     */
    public int mIndex = 0;
    /**
     * Tab shown before the current click; onTabClicked compares it with mIndex to skip the
     * fragment transaction when the same tab is tapped again.
     */
    private int mCurrentTabIndex = 0;

    private SlidingMenu menu;
    /**
     * Hosted in the sliding menu rather than in fragments, and created by initSlidingMenu, so
     * anything that uses it must run after that call.
     */
    private ClassListNewFragment mClassFragment;
    private EvaluateRecordFragment mEvaluateRecordFragment;
    private InClassFragment mInClassFragment;

    private AnimationDrawable mIvLoadingDrawable;
    private NfcAdapter mNfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * True means the in-class tab is in NFC mode; the right button flips it, and it is forced to
     * false when the device has no NFC adapter.
     */
    private boolean isNfc = true;
    private String description = "";
    /**
     * Makes the class list load only on the first menu open from the record tab; later opens reuse
     * the loaded data.
     */
    private boolean isFirstLoad = true;
    /**
     * Handles the three actions added in registerBroadcast: a class change or a filter change
     * closes the menu and passes the new value on, and any other received action finishes the
     * activity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.receiver.class.updated")) {
                //切换课程
                if (menu.isMenuShowing()) {
                    menu.showContent();
                }
                if (intent.getExtras() != null) {
                    // Bundle.getInt yields 0 when class_id is missing from the extras.
                    int classId = intent.getExtras().getInt("class_id");
                    mEvaluateRecordFragment.changeClass(classId);
                }
            } else if (intent.getAction().equals("action.receiver.record.filter.updated")) {
                if (menu.isMenuShowing()) {
                    menu.showContent();
                }
                if (intent.getExtras() != null) {
                    RecordFilterBean recordFilterBean = (RecordFilterBean) intent.getExtras().getSerializable("record_filter");
                    // The same filter object goes to the record list and the menu's class list, so
                    // both show the same selection.
                    mEvaluateRecordFragment.changeClass(recordFilterBean);
                    mClassFragment.changeFilter(recordFilterBean);
                }
            } else {
                finish();
            }
        }
    };
    /**
     * Time of the last back press in milliseconds; 0 means none is pending, so the first press
     * always shows the exit hint.
     */
    private Long mLastEventTime = 0L;

    /**
     * Not calling super skips saving fragment and view state, so after recreation only the
     * fragments built fresh by initFragment exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: initFragment creates mInClassFragment, which initNfc may call, and
        // initSlidingMenu creates mClassFragment, which getBundleExtras uses.
        initFragment();

        initTitleView();
        initLoadingView();
        initNfc();
        initSlidingMenu();

        // Starts an asynchronous request; the rest of setup does not wait for it.
        getVersion();

        getBundleExtras();
        registerBroadcast();
        //将当前Activity放入到正在显示的Activity组里
        ActivityCollector.getInstance().addToGroup(this);
    }

    @Override
    public void getBundleExtras() {
        // The evaluation type is read from preferences, defaulting to 0, into a shared static that
        // other code reads.
        ConstantUtils.evaluateType = SpUtil.getInt("evaluation_type", 0);
        if (mEvaluateRecordFragment != null) {
            // Subjects come from the launching intent's "subjects" extra when it has any extras,
            // otherwise from the saved "subject_key" list; both list fragments get the same list.
            if (getIntent().getExtras() != null) {
                List list = (List) getIntent().getExtras().getSerializable("subjects");
                mClassFragment.initSubjectData(list);
                mEvaluateRecordFragment.initSubjectData(list);
            } else {
                mClassFragment.initSubjectData(SpUtil.getList("subject_key"));
                mEvaluateRecordFragment.initSubjectData(SpUtil.getList("subject_key"));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initLoadingView() {
        //定义加载框的样式
        mIvLoading.setImageResource(R.drawable.anim_loading);
        // The cast works only while anim_loading is an animation-list drawable; the drawable is
        // kept so LoadingViewUtils can start and stop it.
        mIvLoadingDrawable = (AnimationDrawable) mIvLoading.getDrawable();
    }

    @Override
    public void initTitleView() {
        setHomeTitle();
        // TYPE_NULL keeps the keyboard from opening, so the field acts as a button that launches
        // SearchActivity.
        mTitleView.mEtSearch.setInputType(InputType.TYPE_NULL);
        mTitleView.mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
        mTitleView.getEditBottomSearch().setInputType(InputType.TYPE_NULL);
        mTitleView.getEditBottomSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchRecordActivity.class);
                // Passes the menu's current filter so the record search starts within the same
                // class scope.
                intent.putExtra("record_filter", mClassFragment.getRecordFilterBean());
                startActivity(intent);
            }
        });
        mTitleView.setRightImageOnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button's meaning depends on the tab. On home and after class it starts
                // a scan with request code 0, handled in onActivityResult. On in-class it switches
                // between NFC and code mode, on the record tab it toggles the class menu, and on
                // tab 4 it does nothing.
                if (mIndex == 0 || mIndex == 1) {
                    Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                    intent.putExtra("in_class", false);
                    startActivityForResult(intent, 0);
                } else if (mIndex == 2) {
                    if (ConstantUtils.isNfcEnable) {
                        // Example: with isNfc true, a click sets it to false, shows nfcbutton and
                        // puts the fragment in code mode; the icon shows the mode the next click
                        // will switch to.
                        isNfc = !isNfc;
                        if (isNfc) {
                            mTitleView.setRightBtnImage(R.mipmap.codebutton);
                        } else {
                            mTitleView.setRightBtnImage(R.mipmap.nfcbutton);
                        }
                        mInClassFragment.changeMode(isNfc);
                    } else {
                        // Without NFC support, every click keeps the fragment in code mode.
                        mInClassFragment.changeMode(false);
                    }
                } else if (mIndex == 3) {
                    //切换课程
                    if (isFirstLoad) {
                        mClassFragment.queryMyClassData();
                        isFirstLoad = false;
                    }
                    menu.toggle();
                }
            }
        });
        mTitleView.setRightImage2OnClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second right image only reports NFC availability as a toast and changes no
                // state.
                if (ConstantUtils.isNfcEnable) {
                    if (mNfcAdapter.isEnabled()) {
                        ToastUtils.ShortToast("NFC扫卡功能已开启，您可以在当前界面扫卡评价");
                    } else {
                        ToastUtils.ShortToast("请在系统设置中先启用NFC功能");
                    }
                } else {
                    ToastUtils.ShortToast("该手机不支持NFC功能");
                }
            }
        });
    }

    /**
     * Restores the home layout: the search bar plus the scan and NFC icons.
     */
    private void setHomeTitle() {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.showSearchLayout();
        mTitleView.setRightImages(R.mipmap.scan, R.mipmap.nfc, 15, 15);
    }

    private void initFragment() {
        HomePageFragment homePageFragment = new HomePageFragment();
        AfterClassFragment afterClassFragment = new AfterClassFragment();
        mInClassFragment = new InClassFragment();
        mEvaluateRecordFragment = new EvaluateRecordFragment();
        MineFragment mineFragment = new MineFragment();

        fragments = new Fragment[]{homePageFragment, afterClassFragment, mInClassFragment, mEvaluateRecordFragment, mineFragment};
        // Only the home fragment is added now; the others are added the first time their tab is
        // shown in onTabClicked.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, homePageFragment).commit();

        mTabs = new Button[]{mBtnHome, mBtnAfterClass, mBtnInClass, mBtnEvaluateRecord, mBtnMe};
        // Both indices are 0 at this point, so this just marks the home button as selected.
        mTabs[mCurrentTabIndex].setSelected(false);
        mTabs[mIndex].setSelected(true);
        mCurrentTabIndex = mIndex;
    }

    /**
     * 五个任务栏按钮点击事件
     */
    public void onTabClicked(View v) {
        // Default title, kept by the home case, which does not set its own.
        String title = getString(R.string.my_class);
        switch (v.getId()) {
            case R.id.btn_home:
                // Only the in-class tab keeps the screen on; every other tab clears the flag.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mTitleView.mEtSearch.setHint(R.string.find_student);
                mIndex = 0;
                // setTitle resets the bar first, then setHomeTitle shows the search layout and
                // icons again.
                setTitle();
                setHomeTitle();
                menu.setSlidingEnabled(false);
                break;
            case R.id.btn_after_class:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mIndex = 1;
                title = getString(R.string.my_class);
                setTitle();
                mTitleView.setRightBtnImage(R.mipmap.codeicon);
                menu.setSlidingEnabled(false);
                break;
            case R.id.btn_in_class:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mIndex = 2;
                title = getString(R.string.in_class2);
                setTitle();
                if (ConstantUtils.isNfcEnable) {
                    if (isNfc) {
                        mTitleView.setRightBtnImage(R.mipmap.codebutton);
                    } else {
                        mTitleView.setRightBtnImage(R.mipmap.nfcbutton);
                    }
                } else {
                    // Without NFC the in-class tab hides the mode button, since there is no mode
                    // to switch to.
                    mTitleView.getRightBtn().setVisibility(View.GONE);
                }
                mTitleView.getRightBtn2().setVisibility(View.GONE);
                menu.setSlidingEnabled(false);
                break;
            case R.id.btn_evaluate_record:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mIndex = 3;
                title = getString(R.string.evaluate_record);
                setTitle();
                mTitleView.setRightBtnImage(R.mipmap.filter);
                // The record tab is the only one where the sliding menu can be dragged open.
                menu.setSlidingEnabled(true);
                mTitleView.showBottomSearchLayout();
                mTitleView.getEditBottomSearch().setHint(getString(R.string.please_enter_the_student_name));
                break;
            case R.id.btn_me:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mIndex = 4;
                title = getString(R.string.me);
                // The me tab hides the whole title bar, so the title set below is not visible
                // there.
                mTitleView.setVisibility(View.GONE);
                menu.setSlidingEnabled(false);
                break;
        }
        mTitleView.setMiddleText(title);
        // Hiding and showing, rather than replacing, keeps each fragment's views alive; a fragment
        // is added only on its first visit.
        if (mCurrentTabIndex != mIndex) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[mCurrentTabIndex]);
            if (!fragments[mIndex].isAdded()) {
                trx.add(R.id.main_fragment_container, fragments[mIndex]);
            }
            trx.show(fragments[mIndex]).commit();
        }
        // Button selection is updated even on a repeat tap, and mCurrentTabIndex then matches the
        // shown fragment.
        mTabs[mCurrentTabIndex].setSelected(false);
        mTabs[mIndex].setSelected(true);
        mCurrentTabIndex = mIndex;
    }

    /**
     * Shared reset for tab changes: the bar is visible, both search layouts are hidden, the first
     * right button is shown and the second hidden; callers then set the icon.
     */
    private void setTitle() {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.hideSearchLayout();
        mTitleView.hideBottomSearchLayout();
        mTitleView.getRightBtn().setVisibility(View.VISIBLE);
        mTitleView.getRightBtn2().setVisibility(View.GONE);
    }

    private void initSlidingMenu() {
        menu = new SlidingMenu(this);
        mClassFragment = new ClassListNewFragment();
        // SlidingMenuUtil attaches the menu to this activity and hosts mClassFragment inside
        // R.id.menu_frame.
        SlidingMenuUtil.setSlidingMenu(menu, this, SlidingMenu.SLIDING_CONTENT,
                0.35f, R.layout.menu_frame, R.id.menu_frame, mClassFragment);
        // Dragging starts disabled; only the record tab turns it on.
        menu.setSlidingEnabled(false);
    }

    private void initNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The single-top PendingIntent makes tags from foreground dispatch arrive in onNewIntent
        // on this instance instead of starting a new one.
        pendingIntent = PendingIntent.getActivity(this,
                0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0);
        //判断设备是否支持NFC
        if (mNfcAdapter == null) {
            // With no adapter, NFC mode is turned off both locally and in the shared static, the
            // in-class fragment is put in code mode, and onResume and onPause skip dispatch.
            isNfc = false;
            ConstantUtils.isNfcEnable = false;
            mInClassFragment.changeMode(false);
            return;
        }
        // An adapter that exists but is switched off only gets a hint; foreground dispatch is
        // still enabled in onResume.
        if (!mNfcAdapter.isEnabled()) {
            ToastUtils.ShortToast("请在系统设置中先启用NFC功能");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //处理该intent
        if (mIndex == 0 || mIndex == 1) {
            handleNfcIntent(intent);
        } else if (mIndex == 2) {
            //处理该intent
            handleNfcIntent(intent);
        }
    }

    /**
     * Reads the first record of the first NDEF message as text fields joined by "+": field 0 is
     * the name, 1 the number and 5 the id. Example: six or more fields set all three and haveId
     * true; two to five fields set only the name and number; a single field leaves all three
     * empty. The in-class tab receives the student directly, while other tabs vibrate for 500 ms
     * and open an evaluation dialog. onNewIntent ignores the returned summary.
     */
    private String handleNfcIntent(Intent intent) {
        // Foreground dispatch without filters sends ACTION_TAG_DISCOVERED; an NDEF card carries its messages either way.
        if (intent.hasExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)) {
            NdefMessage[] messages = NfcUtil.getNdefMessages(intent, this);
            //识别的卡片
            String payload = new String(messages[0].getRecords()[0].getPayload());
            Student.ResponseBean.StudentMemberBean studentMemberBean = new Student.ResponseBean.StudentMemberBean();
            String studentName = "";
            String studentNum = "";
            String studentId = "";
            Log.d("tag", "body: " + payload);
            // split takes a regular expression, so the plus sign is escaped.
            String[] fields = payload.split("\\+");
            if (fields.length > 1) {
                studentName = fields[0];
                studentNum = fields[1];
            }
            if (fields.length > 5) {
                studentId = fields[5];
                studentMemberBean.setHaveId(true);
            } else {
                studentMemberBean.setHaveId(false);
            }
            studentMemberBean.setStudentId(studentId);
            studentMemberBean.setStudentName(studentName);
            studentMemberBean.setStudentCode(studentNum);
            if (mIndex == 2 && mInClassFragment != null) {
                //设置nfc相关的信息
                mInClassFragment.setStudentInfo(studentMemberBean);
            } else {
                VibratorUtil.Vibrate(this, 500);
                // Any open dialog is dismissed before the field is replaced, so only one dialog is
                // on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Type argument 3 is used for NFC students here and 4 for scanned codes in
                // onActivityResult.
                dialog = new EvaluateDialog(this, R.style.generalDialogStyle, 3, studentMemberBean, true);
                DialogUtils.setDialogParam(this, dialog, 0.95, 0.85, Gravity.CENTER);
            }
            return "num: " + studentNum + " id: " + studentId;
        } else {
            ToastUtils.ShortToast("未检测到nfc标准格式的卡");
            return "";
        }
    }

    private EvaluateDialog dialog;

    private void getVersion() {
        // Returns early when ifNetworkWrong reports a network problem, so no update check happens
        // then.
        if (ifNetworkWrong(this)) {
            return;
        }
        final String versionName = DeviceUtils.getVersionName(this);
        // The local version is stored in preferences and a static before the request, so both are
        // set even if the call fails.
        SpUtil.put("local_version", versionName);
        ConstantUtils.version = versionName;
        ApiBase.getService()
                .getVersion(versionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<Version>() {
                    @Override
                    public void handleResult(Version response) {
                        // observeOn delivers the result on the main thread, so checkUpdate can
                        // request permissions and show UI.
                        checkUpdate(response, versionName);
                    }
                });
    }

    private void checkUpdate(Version response, String localVersion) {
        // A null response body means no update info, and nothing happens.
        if (response.getResponse() != null) {
            final Version.ResponseBean responseBean = response.getResponse();
            description = responseBean.getDescription();
            final String versionNum = responseBean.getEdition();
            final String url = responseBean.getUrl();
            // Storage permission is requested before DownLoadManager compares versions; if it is
            // denied, only a toast is shown and no update check runs.
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // localVersion comes from the parameter, while description is read from the
                    // field when permission is granted.
                    DownLoadManager.ifUpdate(localVersion, versionNum, url, responseBean.getMustUpdate(), MainActivity.this, description);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    ToastUtils.ShortToast("请打开储存权限！");
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.receiver.class.updated");
        filter.addAction("action.receiver.self.close");
        filter.addAction("action.receiver.record.filter.updated");
        // Registered during initViews and unregistered in onDestroy, so the receiver lives as long
        // as the activity.
        registerReceiver(mReceiver, filter);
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
        // Null filters and tech lists send every discovered tag to this activity while it is in
        // the foreground.
        if (mNfcAdapter != null)
            mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast; the group cleared next is the one initViews added this
        // activity to.
        unregisterReceiver(mReceiver);
        //清空Activity组
        if (ActivityCollector.getInstance().activityGroup != null) {
            ActivityCollector.getInstance().activityGroup.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scan started from the title button; a cancelled scan without data
        // is ignored.
        if (requestCode == 0 && data != null && data.getExtras() != null) {
            // A missing scan_code becomes an empty string, not null.
            String scanCode = data.getExtras().getString("scan_code", "");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new EvaluateDialog(this, R.style.generalDialogStyle, 4, scanCode, true);
            DialogUtils.setDialogParam(this, dialog, 0.95, 0.85, Gravity.CENTER);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open menu; otherwise two presses within 2000 ms exit. Example: a
        // press at t=10000 shows the hint. A press at 11500 (1500 ms later) finishes, but a press
        // at 12500 (2500 ms later) shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menu.isMenuShowing()) {
                menu.showContent();
            } else if (System.currentTimeMillis() - mLastEventTime > 2000) {
                ToastUtils.ShortToast("再按一次将退出应用!");
                mLastEventTime = System.currentTimeMillis();
            } else {
                mLastEventTime = 0L;
                finish();
            }
            // Back is consumed in every branch, so the default finish never runs as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
