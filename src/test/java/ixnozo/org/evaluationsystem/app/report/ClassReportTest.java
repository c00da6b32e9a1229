/*
 * Tests for the class ranking tab of the data report and one class's report, built on ReportTest
 * helpers. seed() stores five ratings; each test opens the report and reads tables as
 * "cell|cell|cell" rows. After each filter choice, waitUntil holds on the expected first row
 * before the next assertions. The class report is reached by clicking a class name and checked
 * through its ViewPager pages: trend chart, rated and unrated students. Further tests cover failed
 * ranking requests, rotation, and report activities started without their class or student.
 */
package ixnozo.org.evaluationsystem.app.report;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.FragmentAdapter;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportClassroomFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportMainFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.classroom.ClassroomDataReportActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.classroom.ClassroomRatingProgressFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.student.StudentDataReportActivity;
import ixnozo.org.evaluationsystem.app.widget.MyLineChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Class ranking tab (G4) and one class's report (G5). */
public class ClassReportTest extends ReportTest {

    /**
     * Waiting for at least one row keeps callers from asserting on a table still loading.
     */
    static View classTab(MyDataReportActivity report) {
        click(report, R.id.fl_class);
        settle();
        View tab = fragment(report, DataReportClassroomFragment.class).getView();
        waitUntil(() -> rows(tab).size() > 0);
        return tab;
    }

    /** zhang's classes: 301 rated 3 + 2 by him in 语文 today; 302 rated 4 in 德育 today, 1 earlier; li adds 4 in 301. */
    void seed() {
        // Class totals below come from these scores: 3 + 2 + 4 = 9 for the class of 1001 to 1003,
        // and 4 + 1 = 5 for the class of 1011 and 1012.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1002", 101, 2, now);
        server.addRating("1", "1011", 901, 4, now);
        server.addRating("1", "1012", 911, 1, earlierThisTermNotThisWeek());
        server.addRating("2", "1003", 201, 4, now);
    }

    @Test
    public void classRankingFiltersBySubjectAndTimeAndOpensAClass() {
        seed();
        MyDataReportActivity report = openReport("zhang");
        View tab = classTab(report);

        assertEquals("班级|我的评价总分|年级排名", header(tab));
        assertEquals(Arrays.asList("三年级1班|9|1", "三年级2班|5|2"), rows(tab));
        // This toast shows the ranking list has no further page after these rows.
        assertEquals("已经全部加载完成", lastToast());

        choose(tab.findViewById(R.id.tv_subject), 2);
        waitUntil(() -> rows(tab).get(0).equals("三年级2班|5|1"));
        assertEquals("德育", text(tab, R.id.tv_subject));
        // Under subject choice 2 only the item-901 and item-911 ratings count, 4 + 1 = 5; the
        // other class scores 0 and drops to rank 2.
        assertEquals(Arrays.asList("三年级2班|5|1", "三年级1班|0|2"), rows(tab));
        choose(tab.findViewById(R.id.tv_time), 2);
        // The week filter drops the rating made earlier this term, so 5 - 1 = 4.
        waitUntil(() -> rows(tab).get(0).equals("三年级2班|4|1"));
        assertEquals("本周", text(tab, R.id.tv_time));
        choose(tab.findViewById(R.id.tv_subject), 0);
        // With subject choice 0 the header's score column is no longer tied to the logged-in
        // teacher's own ratings.
        assertEquals("班级|总分|年级排名", header(tab));
        waitUntil(() -> rows(tab).get(0).equals("三年级1班|9|1"));
        assertEquals(Arrays.asList("三年级1班|9|1", "三年级2班|4|2"), rows(tab));

        nameCell(tab, 0).performClick();
        ClassroomDataReportActivity detail = next(report, ClassroomDataReportActivity.class);
        // The detail page starts with 0 people, so waiting for another value waits for its data.
        waitUntil(() -> !text(detail, R.id.tv_totalPeople).equals("0"));
        assertEquals("1", text(detail, R.id.tv_ranking));
        // 5 students in total, 2 rated, total 3 + 2 = 5 from this teacher's two ratings.
        assertEquals("5|2|5", text(detail, R.id.tv_totalPeople) + "|" + text(detail, R.id.tv_numberOfPeople)
                + "|" + text(detail, R.id.tv_totalScore));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        FragmentAdapter pages = (FragmentAdapter) pager.getAdapter();
        assertEquals("班级评分趋势|已评|未评", pages.getPageTitle(0) + "|" + pages.getPageTitle(1) + "|" + pages.getPageTitle(2));

        View trend = pages.getItem(0).getView();
        waitUntil(() -> ((MyLineChart) row(table(trend), 1).findViewById(R.id.chart)).getData() != null);
        MyLineChart chart = (MyLineChart) row(table(trend), 1).findViewById(R.id.chart);
        // The blue line's last point is the class total of 9 and the red line's is this teacher's
        // 5.
        assertEquals(9f, last(line(chart, R.color.text_blue3)), 0f);
        assertEquals(5f, last(line(chart, R.color.text_red2)), 0f);

        View rated = pages.getItem(1).getView();
        View unrated = pages.getItem(2).getView();
        waitUntil(() -> rows(rated).size() > 0 && rows(unrated).size() > 0);
        assertEquals("学生姓名|我的评价总分|班级排名", header(rated));
        assertEquals(Arrays.asList("李明|3|1", "王芳|2|2"), rows(rated));
        // Unrated students all score 0, so they share rank 1.
        assertEquals(Arrays.asList("张伟|0|1", "刘洋|0|1", "陈静|0|1"), rows(unrated));
    }

    @Test
    public void classTrendFollowsTheChosenPeriod() {
        seed();
        MyDataReportActivity report = openReport("zhang");
        View tab = classTab(report);
        nameCell(tab, 1).performClick();
        ClassroomDataReportActivity detail = next(report, ClassroomDataReportActivity.class);
        View trend = ((FragmentAdapter) ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView();
        waitUntil(() -> ((MyLineChart) row(table(trend), 1).findViewById(R.id.chart)).getData() != null);
        assertEquals("三年级2班", text(detail.findViewById(R.id.title_view), R.id.tv_titleText));

        choose(row(table(trend), 0).findViewById(R.id.tv_chartFilter), 1);
        // Choice 1 is the month view, whose chart is drawn with 7 x labels.
        waitUntil(() -> ((MyLineChart) row(table(trend), 1).findViewById(R.id.chart)).getXAxis().getLabelCount() == 7);
        MyLineChart chart = (MyLineChart) row(table(trend), 1).findViewById(R.id.chart);
        assertEquals("本月", text(row(table(trend), 0), R.id.tv_chartFilter));
        assertEquals(LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MM-dd")), firstLabel(chart));
        // For this class the month's red line ends at 4.
        assertEquals(4f, last(line(chart, R.color.text_red2)), 0f);
    }

    @Test
    public void reportPagesWithoutTheirClassOrStudentClose() {
        // Each report activity, given an empty Intent, finishes during setup.
        assertTrue(Robolectric.buildActivity(ClassroomDataReportActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(StudentDataReportActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** A failed ranking request ends only itself: the next choice loads, in the class and the student tab. */
    @Test
    public void rankingsLoadAgainAfterAFailedRequest() {
        seed();
        MyDataReportActivity report = openReport("zhang");
        View tab = classTab(report);
        failThenChoose(tab.findViewById(R.id.tv_subject));
        // Subject choice 1 counts only the item-101 ratings, 3 + 2 = 5 for the first class and 0
        // for the second.
        waitUntil(() -> rows(tab).equals(Arrays.asList("三年级1班|5|1", "三年级2班|0|2")));

        View students = StudentReportTest.studentTab(report);
        failThenChoose(students.findViewById(R.id.rl_classLayout));
        // The student tab loads again after its failed request, listing 5 students.
        waitUntil(() -> rows(students).size() == 5);
    }

    /** Choice 2 of the filter at {@code anchor} while the server cannot be reached, then choice 1 with it. */
    private void failThenChoose(View anchor) {
        reachable(false);
        choose(anchor, 2);
        settle();
        // The pause gives the unreachable request time to fail before the server comes back, so
        // the next choice is not mixed with it.
        pause(1500);
        reachable(true);
        choose(anchor, 1);
    }

    /** After a rotation the overview and a class's report show their data again. */
    @Test
    public void reportsLoadAgainAfterRotation() {
        seed();
        MainActivity main = login();
        click(main, R.id.rl_dataReport);
        // The report is reached through a rotated activity, so the assertions below check state
        // after a configuration change.
        MyDataReportActivity report = rotated(main, MyDataReportActivity.class);
        waitUntil(() -> rows(fragment(report, DataReportMainFragment.class).getView()).size() == 4);
        // Only one DataReportMainFragment may exist after rotation; a duplicate would show the
        // main tab twice.
        assertEquals(1, report.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DataReportMainFragment).count());

        nameCell(classTab(report), 0).performClick();
        ClassroomDataReportActivity detail = rotated(report, ClassroomDataReportActivity.class);
        View rated = fragment(detail, ClassroomRatingProgressFragment.class).getView();
        waitUntil(() -> rows(rated).size() > 0);
        // The rated list in the rotated class report matches the one loaded before rotation.
        assertEquals(Arrays.asList("李明|3|1", "王芳|2|2"), rows(rated));
    }
}
