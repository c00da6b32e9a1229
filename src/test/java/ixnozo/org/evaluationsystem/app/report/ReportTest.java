package ixnozo.org.evaluationsystem.app.report;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportMainFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;
import ixnozo.org.evaluationsystem.app.widget.MyLineChart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the data report tests. */
public abstract class ReportTest extends AppTest {
    protected final LocalDateTime now = LocalDateTime.now();

    /** Logs in, taps Home's data report entry and waits for the overview's figures (its items reach the main tab). */
    static MyDataReportActivity openReport(String login) {
        MainActivity main = login(login, "123456");
        click(main, R.id.rl_dataReport);
        MyDataReportActivity report = next(main, MyDataReportActivity.class);
        settle();
        View items = fragment(report, DataReportMainFragment.class).getView();
        waitUntil(() -> rows(items).size() > 0);
        return report;
    }

    /** The activity that {@code from} started next, set up, then recreated as by a rotation. */
    static <T extends Activity> T rotated(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().recreate().get();
    }

    /** Lets {@code ms} pass in real time (the 1 s debounce runs on its own thread), then settles. */
    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible columns of a table row, joined by "|". */
    static String cells(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
            TextView cell = (TextView) row.findViewById(id);
            if (cell.getVisibility() == View.VISIBLE) {
                s.append(s.length() > 0 ? "|" : "").append(cell.getText());
            }
        }
        return s.toString();
    }

    /** A report table (header row 0, nested rows in row 1): the header. */
    static String header(View page) {
        return cells(row(table(page), 0));
    }

    /** A report table: the nested rows as shown. */
    static List<String> rows(View page) {
        RecyclerView inner = (RecyclerView) row(table(page), 1).findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < inner.getAdapter().getItemCount(); i++) {
            rows.add(cells(row(inner, i)));
        }
        return rows;
    }

    /** The name cell of nested row {@code pos}, the one a teacher taps. */
    static View nameCell(View page, int pos) {
        RecyclerView inner = (RecyclerView) row(table(page), 1).findViewById(R.id.recycler_view);
        return row(inner, pos).findViewById(R.id.text1);
    }

    static RecyclerView table(View page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /** Taps {@code anchor}, checks that it opened a filter popup, and picks item {@code pos}. */
    static void choose(View anchor, int pos) {
        PopupWindow before = popup();
        anchor.performClick();
        PopupWindow popup = popup();
        assertNotNull("no popup", popup);
        assertNotSame("no popup opened", before, popup);
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_popupFilter);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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

    /** Scrolls {@code list} to its end and pulls to load more without network, then again with it. */
    static void loadMoreOfflineThenOnline(Activity activity, RecyclerView list, SmartRefreshLayout layout) {
        list.scrollBy(0, 100000);
        network(activity, false);
        pull(layout, -300);
        network(activity, true);
        pull(layout, -300);
    }

    /** The line of a chart drawn in the given colour resource. */
    static ILineDataSet line(MyLineChart chart, int colorRes) {
        int color = chart.getResources().getColor(colorRes);
        for (ILineDataSet set : chart.getData().getDataSets()) {
            if (set.getColor() == color) {
                return set;
            }
        }
        throw new AssertionError("no line in colour " + colorRes);
    }

    static float last(ILineDataSet set) {
        Entry e = set.getEntryForIndex(set.getEntryCount() - 1);
        return e.getY();
    }

    /** The chart's first x label. */
    static String firstLabel(MyLineChart chart) {
        return chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis());
    }

    /**
     * A day this term and this month but not this week. Terms start on Feb 15 and Aug 15, so the
     * half of the month holding today lies in one term; it has a day outside the week (maybe later).
     */
    static LocalDateTime earlierThisTermNotThisWeek() {
        LocalDate today = LocalDate.now();
        LocalDate day = today.getDayOfMonth() < 15 ? today.withDayOfMonth(1) : today.withDayOfMonth(15);
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        while (!day.isBefore(monday) && day.isBefore(monday.plusWeeks(1))) {
            day = day.plusDays(1);
        }
        return day.atTime(9, 0);
    }
}
