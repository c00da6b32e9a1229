package ixnozo.org.evaluationsystem.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;

/**
 * Base of every screen: sets the layout, binds the views, then hands over to initViews.
 * The other hooks are empty; each subclass calls the ones it needs, in its own order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True once onDestroy has run; late callbacks check it and drop their result.
     */
    protected boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound before initViews, which reads the bound views. Views stay bound after onDestroy,
        // as late callbacks may still touch them.
        ButterKnife.bind(this);
        ActivityCollector.getInstance().addActivity(this, getClass());
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityCollector.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        ActivityCollector.getInstance().removeActivity(this);
        if (ActivityCollector.getInstance().getCurrentActivity() == this) {
            ActivityCollector.getInstance().setCurrentActivity(null);
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void getBundleExtras() {
    }

    public void initTitleView() {
    }

    public void initRecyclerView() {
    }

    public void initRefreshLayout() {
    }

    public void initLoadingView() {
    }

    public void loadData() {
    }

    /**
     * Receives the result of a request.
     */
    public void finishTask(Object obj) {
    }

    public void registerBroadcast() {
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    /**
     * @return true when there is no network; the user is told so.
     */
    public boolean ifNetworkWrong(Context context) {
        if (!DeviceUtils.isNetWorkConnected(context)) {
            ToastUtils.ShortToast("当前网络不可用,请检查网络设置");
            return true;
        }
        return false;
    }
}
