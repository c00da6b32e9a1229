package ixnozo.org.evaluationsystem.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.home.HomePageFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Home tab tests. */
public abstract class HomeTest extends AppTest {

    /**
     * Like waitUntil, but the main looper's clock moves on too, so delayed refreshes (autoRefresh
     * waits 400 ms) posted when a reply arrives do run.
     */
    static void until(Callable<Boolean> condition) {
        waitUntil(condition, 100);
    }

    static HomePageFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return (HomePageFragment) f;
            }
        }
        throw new AssertionError("no home page");
    }

    /** The text of view {@code id} in every row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps item {@code pos} of a list in a popup or a menu. */
    static void pick(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    static void pick(PopupWindow popup, int listId, int pos) {
        pick((ListView) popup.getContentView().findViewById(listId), pos);
    }

    /** A finger drag on a refresh layout: down to refresh (dy > 0), up to load more (dy < 0). */
    static void pull(SmartRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 1000;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** In the evaluation dialog, waits for its indicators, gives one {@code flowers} and submits. */
    static void rate(Dialog dialog, String indicator, int flowers) {
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        until(() -> items.getAdapter().getItemCount() > 0);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            View row = row(items, i);
            if (text(row, R.id.tv_itemName).equals(indicator)) {
                GridView scores = (GridView) row.findViewById(R.id.gv_score);
                scores.getAdapter().getView(flowers - 1, null, scores).findViewById(R.id.iv_scoreIcon).performClick();
                dialog.findViewById(R.id.tv_ok).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no indicator " + indicator);
    }

    /**
     * A day this term and this month but not this week. Terms start on Feb 15 and Aug 15, so the
     * half of the month holding today lies in one term; it has a day outside the week (maybe later).
     */
    static LocalDateTime thisTermNotThisWeek() {
        LocalDate today = LocalDate.now();
        LocalDate day = today.getDayOfMonth() < 15 ? today.withDayOfMonth(1) : today.withDayOfMonth(15);
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        while (!day.isBefore(monday) && day.isBefore(monday.plusWeeks(1))) {
            day = day.plusDays(1);
        }
        return day.atTime(9, 0);
    }

    /** The page of the home pager that shows a period ("本学期", "本月", "本周"). */
    static View page(View home, String period) {
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.vp_home);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tv_time_type).equals(period)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + period);
    }

    static String counts(View home, String period) {
        View page = page(home, period);
        return text(page, R.id.tv_evaluate_num) + "/" + text(page, R.id.tv_unevaluate_num);
    }

    /** Index of the highlighted dot. */
    static int dot(View home) {
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_dots);
        int black = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.mipmap.point_black) {
                black = i;
            }
        }
        return black;
    }

    static List<String> records(RecyclerView records) {
        List<String> names = column(records, R.id.tv_indicator);
        List<String> scores = column(records, R.id.tv_score);
        return IntStream.range(0, names.size()).mapToObj(i -> names.get(i) + " " + scores.get(i))
                .collect(Collectors.toList());
    }

    static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String title(Activity activity) {
        return ((TitleView) activity.findViewById(R.id.title_view)).getTitleText().getText().toString();
    }
}
