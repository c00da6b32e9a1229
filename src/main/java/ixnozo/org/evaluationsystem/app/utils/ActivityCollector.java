/*
 * Process-wide registry of activities, held in a lazily created singleton with two independent
 * collections. One is an insertion-ordered map keyed by class, which removeAllActivity finishes in
 * order; the other is a plain list whose members finishGroup finishes. Entries are added and
 * removed only by explicit calls, so an activity stays referenced until its owner removes it.
 * setCurrentActivity keeps one further reference.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * activity的集合
 */

public class ActivityCollector {

    @SuppressLint("StaticFieldLeak")
    private static ActivityCollector activityCollector;
    /**
     * Keyed by class, so adding a second activity of the same class replaces the first;
     * LinkedHashMap keeps insertion order for iteration.
     */
    public HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    public ArrayList<Activity> activityGroup = new ArrayList<>();
    private Activity currentActivity;

    /**
     * 单实例,双重校验
     */
    private ActivityCollector() {
    }

    /**
     * 可以管理多个class
     *
     * @return 单实例
     */
    public static ActivityCollector getInstance() {
        // Checked once without the lock so later calls skip locking, and again inside it so two
        // threads racing on first use still create one instance.
        if (activityCollector == null) {
            synchronized (ActivityCollector.class) {
                if (activityCollector == null) {
                    activityCollector = new ActivityCollector();
                }
            }
        }
        return activityCollector;
    }

    /**
     * 添加到activity集合中
     *
     * @param activity
     */
    public void addToGroup(Activity activity) {
        activityGroup.add(activity);
    }

    /**
     * 从activity集合中移除
     *
     * @param activity
     */
    public void removeGroup(Activity activity) {
        // remove drops only the first occurrence, so an activity added twice stays in the list
        // once.
        if (activityGroup.contains(activity)) {
            activityGroup.remove(activity);
        }
    }

    /**
     * 结束集合
     */
    public void finishGroup() {
        // Runs from the last index down to 1, so the entry at index 0 is neither finished nor
        // removed; with three entries, indices 2 and 1 go. Removing from the end keeps the lower
        // indices valid.
        for (int i = activityGroup.size() - 1; i > 0; --i) {
            Activity activity = activityGroup.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            activityGroup.remove(i);
        }
    }

    /**
     * 获取当前activity
     *
     * @return
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * @param currentActivity
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 将Activity以键值对的形式存到集合中
     * 添加时,将当前class的字节码作为键
     *
     * @param activity
     */
    public void addActivity(Activity activity, Class<?> activityClass) {
        activities.put(activityClass, activity);
    }

    /**
     * 判断Activity是否还存在
     *
     * @param activityClass
     * @return true 存在
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public <T extends Activity> boolean isExist(Class<T> activityClass) {
        // isDestroyed needs API 17, which the annotation declares; a stored but finishing or
        // destroyed activity counts as absent here, unlike in isActivityExists.
        Activity activity = getActivity(activityClass);
        //判断激活或Activity是否销毁了
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 获取保存的activity
     *
     * @param activityClass
     * @param <T>
     * @return
     */
    public <T extends Activity> T getActivity(Class<T> activityClass) {
        return (T) activities.get(activityClass);
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Removes by the activity's runtime class, and only when this activity is stored as some
        // value.
        if (activities.containsValue(activity)) {
            activities.remove(activity.getClass());
        }
    }

    /**
     * 当前对应的activity是否存在
     *
     * @param activityClass
     * @param <T>
     * @return
     */
    public <T extends Activity> boolean isActivityExists(Class<T> activityClass) {
        return getActivity(activityClass) != null;
    }

    /**
     * 关闭所有activity
     */
    public void removeAllActivity() {
        // Finishes every stored activity not already finishing, in insertion order, then empties
        // the map; the group list is left unchanged.
        if (activities != null && activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> entry : activities.entrySet()) {
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                }
            }
        }
        activities.clear();
    }
}
