package ixnozo.org.evaluationsystem.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import ixnozo.org.evaluationsystem.app.utils.DeviceUtils;
import ixnozo.org.evaluationsystem.app.utils.ToastUtils;

/**
 * Base of every page. onCreateView inflates the layout, binds the views and calls initViews.
 * loadData runs once, the first time the page has its view and is visible: shown by a ViewPager
 * (setUserVisibleHint), by show() after hide() (onHiddenChanged), or added visible.
 * The other hooks are empty; subclasses call them themselves.
 */
public abstract class BaseLazyFragment extends Fragment {

    private Unbinder mUnbinder;
    /**
     * The view exists and the host activity is created.
     */
    private boolean isPrepared;
    /**
     * loadData already ran for the current view.
     */
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After onViewCreated, so getView() is set for the Kotlin pages.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads again.
        isPrepared = false;
        isLoaded = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Declared @NonNull (the support Fragment says @Nullable) so the Kotlin pages can use
     * {@code view} directly, as they do. It is still null before onCreateView and after
     * onDestroyView.
     */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            loadData();
        }
    }

    public abstract int getLayoutResId();

    public abstract void initViews(View view);

    public void loadData() {
    }

    protected void initRecyclerView() {
    }

    protected void initRefreshLayout() {
    }

    protected void initLoadingView() {
    }

    /**
     * Receives the result of a request.
     */
    protected void finishTask(Object obj) {
    }

    public void registerBroadcast() {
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
