/*
 * Tests for the data report overview's figures and tab switching, and for its main tab's table and
 * trend chart, using ReportTest helpers. Each test seeds ratings for two teachers, opens the
 * report as the first and reads headline numbers, table rows and chart lines by colour. Tab checks
 * require exactly one underline and exactly one visible fragment per tab. An offline case checks
 * that the overview shows the network toast and stays at zero.
 */
package ixnozo.org.evaluationsystem.app.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import java.time.LocalDate;
import java.time.DayOfWeek;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportClassroomFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportMainFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportStudentFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportTargetFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;
import ixnozo.org.evaluationsystem.app.widget.MyLineChart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My data overview (G1) and its main tab (G2). */
public class MyDataReportTest extends ReportTest {

    @Test
    public void overviewShowsMyFiguresAndSwitchesItsFourTabs() {
        // This teacher makes 2 ratings and teacher "2" makes 3, so this teacher's rating count is
        // 2 and ranks 2.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1011", 901, 1, now);
        for (String student : new String[]{"1001", "1002", "1003"}) {
            server.addRating("2", student, 201, 2, now);
        }
        MyDataReportActivity report = openReport("zhang");

        assertEquals("2", text(report, R.id.tv_ratingTimes));
        assertEquals("2", text(report, R.id.tv_rank));
        // The first tap is on the tab already shown.
        int[] tabs = {R.id.fl_main, R.id.fl_student, R.id.fl_class, R.id.fl_target, R.id.fl_main};
        int[] lines = {R.id.line_main, R.id.line_student, R.id.line_class, R.id.line_target, R.id.line_main};
        Class<?>[] pages = {DataReportMainFragment.class, DataReportStudentFragment.class,
                DataReportClassroomFragment.class, DataReportTargetFragment.class, DataReportMainFragment.class};
        // Tabs 0 and 4 share line_main, so comparing line ids makes exactly one underline expected
        // to be visible each time.
        for (int i = 0; i < tabs.length; i++) {
            click(report, tabs[i]);
            settle();
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(lines[i] == lines[j], report.findViewById(lines[j]).getVisibility() == View.VISIBLE);
            }
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : report.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.add(f);
                }
            }
            // Exactly one fragment may be visible, so switching tabs must hide the previous page.
            assertEquals(1, shown.size());
            assertEquals(pages[i], shown.get(0).getClass());
        }
        // Back on the main tab, its items are listed once.
        assertEquals(4, rows(fragment(report, DataReportMainFragment.class).getView()).size());
    }

    @Test
    public void mainTabListsMyScoreItemsAndChartsTheChosenPeriod() {
        // Expected rows: 2 ratings, 2 students, plus 3 and minus 2 (item 103); plus ranks 2
        // because the other teacher's rating of 4 is higher than 3.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1002", 103, 2, now);
        server.addRating("2", "1001", 201, 4, now);
        MyDataReportActivity report = openReport("zhang");
        View main = fragment(report, DataReportMainFragment.class).getView();
        waitUntil(() -> ((MyLineChart) row(table(main), 3).findViewById(R.id.chart)).getData() != null);

        assertEquals("数据项|数值|教师排名", header(main));
        assertEquals(Arrays.asList("评价次数|2|1", "评价学生|2|1", "加分|3|2", "减分|2|1"), rows(main));
        MyLineChart chart = (MyLineChart) row(table(main), 3).findViewById(R.id.chart);
        // Today's point: the teachers' average over my classes, my score, my ratings.
        assertEquals(2f, last(line(chart, R.color.text_blue3)), 0f);
        assertEquals(1f, last(line(chart, R.color.text_yellow)), 0f);
        assertEquals(2f, last(line(chart, R.color.text_red2)), 0f);
        // The default period's chart has 5 x labels.
        assertEquals(5, chart.getXAxis().getLabelCount());

        // The filter sits in table row 2 while its chart is in row 3; choice 2 is the week.
        choose(row(table(main), 2).findViewById(R.id.tv_chartFilter), 2);
        // The week's points come with the week's 7 x labels.
        waitUntil(() -> ((MyLineChart) row(table(main), 3).findViewById(R.id.chart)).getXAxis().getLabelCount() == 7);
        MyLineChart week = (MyLineChart) row(table(main), 3).findViewById(R.id.chart);
        assertEquals("本周", text(row(table(main), 2), R.id.tv_chartFilter));
        // The week's first x label is this week's Monday, formatted MM-dd.
        assertEquals(LocalDate.now().with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("MM-dd")), firstLabel(week));
        assertEquals(1f, last(line(week, R.color.text_yellow)), 0f);
        // Changing the chart period leaves the item table at its 4 rows.
        assertEquals(4, rows(main).size());
    }

    @Test
    public void withoutNetworkTheOverviewSaysSoAndStaysEmpty() {
        server.addRating("1", "1001", 101, 3, now);
        MainActivity main = login();
        // The network is removed after login but before the report opens, so only the report's own
        // requests run offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.rl_dataReport);
        MyDataReportActivity report = next(main, MyDataReportActivity.class);
        settle();

        assertEquals("当前网络不可用,请检查网络设置", lastToast());
        // With no data loaded the rating count stays at "0".
        assertEquals("0", text(report, R.id.tv_ratingTimes));
        assertEquals(0, rows(fragment(report, DataReportMainFragment.class).getView()).size());
    }
}
