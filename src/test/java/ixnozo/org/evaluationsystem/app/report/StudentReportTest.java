/*
 * Drives the data report's student ranking tab and one student's report through the ReportTest
 * helpers, reading each table as strings of visible cells joined by "|". Half of the tests seed
 * ratings with server.addRating before logging in. They then change the time, class and subject
 * popups with choose and wait for the rows that the choice should give, since the rows arrive only
 * after the tap. Other tests page with pull, switch the network off to check that a failed
 * load-more is asked for again, and check that the report beans serialize.
 */
package ixnozo.org.evaluationsystem.app.report;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.DataReportAdapter;
import ixnozo.org.evaluationsystem.app.bean.ErrorResponse;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportFilterBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportListBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportMyStudentBean;
import ixnozo.org.evaluationsystem.app.bean.report.DataReportRatingInfoBean;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportStudentFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.student.StudentDataReportActivity;
import ixnozo.org.evaluationsystem.app.ui.module.report.student.StudentEvaluationRecordFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.student.StudentScoreReportFragment;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Student ranking tab (G3) and one student's report (G6). */
public class StudentReportTest extends ReportTest {

    /**
     * Returns the tab's root view only once its table holds a nested row, because the rows come
     * from a load that the tab tap starts and callers read rows straight away.
     */
    static View studentTab(MyDataReportActivity report) {
        click(report, R.id.fl_student);
        settle();
        View tab = fragment(report, DataReportStudentFragment.class).getView();
        waitUntil(() -> rows(tab).size() > 0);
        return tab;
    }

    @Test
    public void studentRankingFiltersByClassAndSubjectAndOpensAStudent() {
        // Student 1011 is rated 2 and 1, which sums to 3 in the all-subject total; after the
        // subject filter only the 2 is left. The URL checked below ties 1011 to the tapped 杨帆 row.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1011", 101, 2, now);
        server.addRating("1", "1011", 901, 1, now);
        server.addRating("1", "1012", 911, 1, now);
        server.addRating("2", "1002", 201, 4, now);
        MyDataReportActivity report = openReport("zhang");
        View tab = studentTab(report);

        assertEquals("本学期", text(tab, R.id.tv_time));
        assertEquals("全部", text(tab, R.id.tv_subject));
        assertEquals("全部", text(tab, R.id.tv_class));
        List<String> all = rows(tab);
        assertEquals(9, all.size());
        // Nine rows from four rated students means unrated students are listed too. Tied scores
        // share a rank and the next rank skips: 李明 and 杨帆 both have 3 and rank 2, so 赵磊 with 1
        // ranks 4, not 3.
        assertEquals(Arrays.asList("王芳|三年级1班|4|1", "李明|三年级1班|3|2", "杨帆|三年级2班|3|2", "赵磊|三年级2班|1|4"),
                all.subList(0, 4));

        // Waiting for the four rows of 三年级2班 before picking the subject makes the subject filter
        // apply on top of the class filter instead of racing it.
        choose(tab.findViewById(R.id.rl_classLayout), 2);
        waitUntil(() -> rows(tab).size() == 4);
        choose(tab.findViewById(R.id.rl_subjectLayout), 1);
        // The wait is on the first row's text because the row count stays at four; the three
        // students at 0 then all share rank 2.
        waitUntil(() -> rows(tab).get(0).equals("杨帆|三年级2班|2|1"));
        assertEquals("三年级2班", text(tab, R.id.tv_class));
        assertEquals("语文", text(tab, R.id.tv_subject));
        assertEquals("学生姓名|所在班级|我的评价总分|排名", header(tab));
        assertEquals(Arrays.asList("杨帆|三年级2班|2|1", "赵磊|三年级2班|0|2", "黄丽|三年级2班|0|2", "周杰|三年级2班|0|2"), rows(tab));

        nameCell(tab, 0).performClick();
        StudentDataReportActivity student = next(report, StudentDataReportActivity.class);
        settle();
        WebView web = (WebView) fragment(student, StudentScoreReportFragment.class).getView().findViewById(R.id.webView);
        // The score page is a web page whose URL carries the tapped row's student id and the
        // logged-in teacher's token.
        assertEquals(server.baseUrl() + "h5/api/getStudentScore?student_id=1011&pingjiatoken=" + server.tokenOf("zhang"),
                shadowOf(web).getLastLoadedUrl());
        ViewPager pager = (ViewPager) student.findViewById(R.id.viewPager);
        assertEquals("得分情况", pager.getAdapter().getPageTitle(0));
        assertEquals("评价记录", pager.getAdapter().getPageTitle(1));
        RecyclerView records = (RecyclerView) fragment(student, StudentEvaluationRecordFragment.class).getView()
                .findViewById(R.id.rv_list);
        waitUntil(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("遵守课堂纪律 +1", text(row(records, 0), R.id.tv_indicator) + " " + text(row(records, 0), R.id.tv_score));
        assertEquals("积极举手发言 +2", text(row(records, 1), R.id.tv_indicator) + " " + text(row(records, 1), R.id.tv_score));
    }

    @Test
    public void timeFilterCountsThisWeekOnlyAndSubjectSwitchesTheScoreHeader() {
        // One rating this week and one earlier this term: the term view ranks 王芳 first with 4,
        // while the week view leaves her at 0 and puts 李明 first.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1002", 101, 4, earlierThisTermNotThisWeek());
        View tab = studentTab(openReport("zhang"));
        assertEquals("王芳|三年级1班|4|1", rows(tab).get(0));

        choose(tab.findViewById(R.id.rl_timeLayout), 2);
        // The wait is on the first name because the time filter changes scores and order, not the
        // number of rows.
        waitUntil(() -> rows(tab).get(0).startsWith("李明"));
        assertEquals("本周", text(tab, R.id.tv_time));
        assertEquals(Arrays.asList("李明|三年级1班|3|1", "王芳|三年级1班|0|2"), rows(tab).subList(0, 2));

        choose(tab.findViewById(R.id.rl_subjectLayout), 0);
        // The header follows the subject choice at once, with no wait: item 0 titles the score
        // column 总分 and item 2 titles it 我的评价总分.
        assertEquals("学生姓名|所在班级|总分|排名", header(tab));
        choose(tab.findViewById(R.id.rl_subjectLayout), 2);
        assertEquals("学生姓名|所在班级|我的评价总分|排名", header(tab));
        // A choice while the one before still loads: the rows of the last choice, once.
        ShadowLooper.idleMainLooper();
        choose(tab.findViewById(R.id.rl_classLayout), 1);
        waitUntil(() -> rows(tab).size() == 5);
        // Sleeping past the 1 s debounce lets any late reply of the earlier choice land, so five
        // rows afterwards means the list was not filled twice.
        pause(1500);
        assertEquals(5, rows(tab).size());
        // The only rating this week falls under subject item 1, so under item 2 李明 has 0 and ranks
        // 1.
        assertEquals("李明|三年级1班|0|1", rows(tab).get(0));
    }

    /** The four-column table given a three-column report draws its rows with three columns. */
    @Test
    public void aThreeColumnReportInPlaceOfAFourColumnOneShowsThreeColumns() {
        // Replaces the adapter's data with a header bean and one row. The empty fourth header
        // title leaves the fourth column hidden, and cells joins only visible cells, so the header
        // and the row both come out with three parts.
        View tab = studentTab(openReport("zhang"));
        DataReportListBean row = new DataReportListBean();
        row.setData1("三年级1班");
        row.setData2("5");
        row.setData3("1");
        ((DataReportAdapter) table(tab).getAdapter()).setData(new ArrayList<>(Arrays.asList(
                new DataReportFilterBean("班级", "总分", "排名", ""), new ArrayList<>(Arrays.asList(row)))));
        assertEquals("班级|总分|排名", header(tab));
        assertEquals(Arrays.asList("三年级1班|5|1"), rows(tab));
    }

    /** Loaded reports, reply and error parts included, serialize, as an Intent or Bundle needs. */
    @Test
    public void loadedReportsSerialize() throws Exception {
        // writeObject walks every reachable field and throws NotSerializableException at any class
        // that is not Serializable. Setting the nested response and error beans brings their
        // classes into that walk, so the test passes only if nothing throws.
        DataReportMyStudentBean students = new DataReportMyStudentBean();
        students.setResponse(new DataReportMyStudentBean.ResponseBean());
        DataReportRatingInfoBean ratings = new DataReportRatingInfoBean();
        ratings.setResponse(new DataReportRatingInfoBean.ResponseBean());
        ratings.setErrorResponse(new ErrorResponse());
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new Object[]{students, ratings});
    }

    @Test
    public void studentRankingPagesTenAtATimeAndRefreshStartsAgain() {
        // Nothing is seeded here; the li account's ranking has ten rows on the first page and one
        // on the second.
        MyDataReportActivity report = openReport("li");
        View tab = studentTab(report);
        assertEquals(10, rows(tab).size());
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout);

        table(tab).scrollBy(0, 100000);
        pull(refresh, -300);
        waitUntil(() -> rows(tab).size() == 11);
        assertEquals("已经全部加载完成", lastToast());

        // A downward pull reloads from the first page, which drops the table back to ten rows. The
        // settle and the second check catch a late load-more that would add rows again.
        pull(refresh, 300);
        waitUntil(() -> rows(tab).size() == 10);
        settle();
        assertEquals(10, rows(tab).size());
    }

    /** An offline load-more gives its page back, in the ranking and in a student's records; a refusal keeps them. */
    @Test
    public void offlineLoadMoreIsAskedAgainAndARefusalKeepsTheRecords() {
        // Eleven ratings for one student make ten records on the first page and one on the next.
        for (int i = 0; i < 11; i++) {
            server.addRating("2", "1001", 201, 1, now);
        }
        MyDataReportActivity report = openReport("li");
        View tab = studentTab(report);
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout);
        // Ending at eleven rows, not ten, shows that the page whose load failed offline was asked
        // for again once the network was back, not skipped.
        loadMoreOfflineThenOnline(report, table(tab), refresh);
        waitUntil(() -> rows(tab).size() == 11);

        nameCell(tab, 0).performClick();
        StudentDataReportActivity student = next(report, StudentDataReportActivity.class);
        View page = fragment(student, StudentEvaluationRecordFragment.class).getView();
        RecyclerView records = (RecyclerView) page.findViewById(R.id.rv_list);
        SmartRefreshLayout more = (SmartRefreshLayout) page.findViewById(R.id.srl_list);
        waitUntil(() -> records.getAdapter().getItemCount() == 10);
        loadMoreOfflineThenOnline(student, records, more);
        waitUntil(() -> records.getAdapter().getItemCount() == 11);

        // With the token set to expired the refresh is refused. ShadowToast.reset makes lastToast
        // null unless this pull shows a toast, and the records stay at eleven instead of being
        // cleared.
        ConstantUtils.token = "expired";
        ShadowToast.reset();
        records.scrollBy(0, -100000);
        pull(more, 300);
        settle();
        assertNull(lastToast());
        assertEquals(11, records.getAdapter().getItemCount());
    }
}
