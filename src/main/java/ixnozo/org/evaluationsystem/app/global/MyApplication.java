/*
 * Sets app-wide defaults when the class loads: every SmartRefreshLayout gets a classic header on a
 * transparent and black color scheme, and a classic footer. On creation the application stores
 * itself as a static singleton and installs LeakCanary, except in LeakCanary's own analysis
 * process, where the watcher stays null.
 */
package ixnozo.org.evaluationsystem.app.global;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class MyApplication extends MultiDexApplication {
    public static MyApplication sInstance;
    private RefWatcher mRefWatcher;

    static {
        // Runs in the static initializer, which executes when the class loads and so before
        // onCreate or any layout inflation, so each refresh layout built later picks up these
        // creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Primary color is transparent and accent is black, so the header sits on the
                // underlying background with black text and arrow.
                layout.setPrimaryColorsId(android.R.color.transparent, android.R.color.black);
                //设置 Header 为 传统风格
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the LeakCanary check so getInstance works in every process, including
        // the analyzer one; before onCreate runs it returns null.
        sInstance = this;

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // getRefWatcher reads this field, so in the analyzer process, where the early return skips
        // this line, it returns null.
        mRefWatcher = LeakCanary.install(this);

    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static RefWatcher getRefWatcher() {
        return getInstance().mRefWatcher;
    }


}
