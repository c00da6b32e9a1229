/*
 * Exercises each job of the Home tab end to end under Robolectric, against the stub server that
 * HomeTest supplies. Each test seeds ratings with server.addRating, logs in, and drives the
 * screens by clicks, pulls, popups and dialogs. Because loads are asynchronous, it waits with
 * until before asserting on the rows and labels shown. A seeded rating takes a teacher id, a
 * student id, an indicator cid, a score and a time, as the later reads of student_id, cid and
 * score show. Every expected count or list below is derived from these seeds, and server.ratings()
 * shows what the app itself sent back.
 */
package ixnozo.org.evaluationsystem.app.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Arrays;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.bean.EvaluateFilterBean;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.StudentDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.EvaluateDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.EvaluateStudentActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.IndicatorClassActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.IndicatorClassDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.MyEvaluateRankActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.SearchActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.StudentEvaluateDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the Home tab, from the screen the teacher uses. */
public class HomeJobsTest extends HomeTest {
    /**
     * One instant for the whole test: JUnit 4 builds a fresh instance per test method, so every
     * rating a test adds with "now" shares this moment and lies inside the current week, month and
     * term at once.
     */
    private final LocalDateTime now = LocalDateTime.now();

    @Test
    public void dashboardShowsRanksAndPeriodCountsAndReloads() {
        // Three ratings from teacher "2" put 李老师 on top with 3, and the single rating from teacher
        // "3" leaves 王老师 third with 1.
        for (int i = 0; i < 3; i++) {
            server.addRating("2", "1021", 211, 1, now);
        }
        server.addRating("3", "1011", 901, 1, now);
        // Zhang's ratings fall this week, earlier this term and a year back; only the first two
        // count, so the term shows 2 evaluated and 9 − 2 = 7 not, while the week sees only student
        // 1001 and shows 1/8.
        server.addRating("1", "1001", 101, 2, now);
        server.addRating("1", "1002", 101, 1, thisTermNotThisWeek());
        server.addRating("1", "1003", 101, 1, now.minusYears(1));

        MainActivity main = login();
        View home = home(main).getView();
        // until polls, so the assertions after it run only once the dashboard's data has arrived
        // and the scroll container is shown.
        until(() -> home.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_ranking).getVisibility());
        assertEquals(Arrays.asList("李老师 3", "张老师 2", "王老师 1"), Arrays.asList(
                text(home, R.id.tv_name1) + " " + text(home, R.id.tv_score1),
                text(home, R.id.tv_name2) + " " + text(home, R.id.tv_score2),
                text(home, R.id.tv_name3) + " " + text(home, R.id.tv_score3)));
        View mine = home.findViewById(R.id.rl_my_ranking);
        // Zhang is second on the podium; his tally of 2 rises to 3 and then to 4 as ratings are
        // added below, which in the end lifts him above 李老师's 3.
        assertEquals("2", text(mine, R.id.tv_ranking));
        assertEquals("2", text(mine, R.id.tv_evaluate_num));
        // zhang teaches 9 students
        assertEquals("2/7", counts(home, "本学期"));
        assertEquals("2/7", counts(home, "本月"));
        assertEquals("1/8", counts(home, "本周"));
        // The pager opens on the term page with dot 0, and item 3 is the week page with the third
        // dot.
        assertEquals(0, dot(home));
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3, false);
        assertEquals(2, dot(home));

        // A week rating for 1003, who had only a year-old one, turns the week counts from 1/8 to
        // 2/7; only the broadcast is sent before waiting, so the wait shows that its receiver
        // refetches the dashboard.
        server.addRating("1", "1003", 101, 1, now);
        main.sendBroadcast(new Intent("action.receiver.homepage.updated"));
        until(() -> counts(home, "本周").equals("2/7"));
        assertEquals("3", text(mine, R.id.tv_evaluate_num));

        // Student 1011 joins the week's evaluated set (3 of 9, leaving 6), and this time the
        // reload comes from a downward pull of 600 on the refresh layout.
        server.addRating("1", "1011", 101, 1, now);
        pull((SmartRefreshLayout) home.findViewById(R.id.srl_home), 600);
        until(() -> counts(home, "本周").equals("3/6"));
        assertEquals("1", text(mine, R.id.tv_ranking));
    }

    @Test
    public void periodStudentListsFollowTimeAndSortAndOpenAStudent() {
        // Points and rating counts differ here: 李明 has 3 + 1 = 4 points from two ratings, 杨帆 has 2
        // and 王芳 has 1, and the default order sorts ascending by points.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1001", 102, 1, thisTermNotThisWeek());
        server.addRating("1", "1011", 101, 2, now);
        server.addRating("1", "1002", 101, 1, thisTermNotThisWeek());
        MainActivity main = login();
        View home = home(main).getView();
        until(() -> home.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE);
        // The evaluated half of the term page opens the evaluated-students list with 本学期 already
        // chosen as its period.
        page(home, "本学期").findViewById(R.id.ll_evaluate).performClick();
        EvaluateStudentActivity students = next(main, EvaluateStudentActivity.class);
        RecyclerView list = list(students, R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("本学期", text(students.getWindow().getDecorView(), R.id.tv_time_type));
        assertEquals(Arrays.asList("王芳", "杨帆", "李明"), column(list, R.id.tv_student_name));
        assertEquals(Arrays.asList("1", "2", "4"), column(list, R.id.tv_score));

        // the sort side menu: descending points
        SlidingMenu side = (SlidingMenu) ((ViewGroup) students.findViewById(android.R.id.content)).getChildAt(0);
        // The right button opens the sliding side menu; its second entry sorts by points
        // descending, and the menu closes after the pick.
        click(students, R.id.ll_rightLayout);
        assertTrue(side.isMenuShowing());
        ListFragment menu = (ListFragment) students.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        pick(menu.getListView(), 1);
        until(() -> column(list, R.id.tv_student_name).equals(Arrays.asList("李明", "杨帆", "王芳")));
        assertFalse(side.isMenuShowing());

        // the time popup: this week
        click(students, R.id.rl_time_type);
        // The third entry of the time popup selects 本周: 王芳's only rating lies earlier this term,
        // so she drops out, 李明 keeps only his +3, and the descending sort picked before still
        // applies.
        pick(popup(), R.id.lv_popupFilter, 2);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("本周", text(students.getWindow().getDecorView(), R.id.tv_time_type));
        assertEquals(Arrays.asList("李明", "杨帆"), column(list, R.id.tv_student_name));
        assertEquals(Arrays.asList("3", "2"), column(list, R.id.tv_score));

        // A detail opened from a week list carries the week with it, so it lists only 李明's +3, not
        // his earlier cid 102 rating.
        row(list, 0).performClick();
        StudentEvaluateDetailActivity detail = next(students, StudentEvaluateDetailActivity.class);
        RecyclerView records = list(detail, R.id.recyclerView);
        until(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("李明", ((TitleView) detail.findViewById(R.id.title_view)).getTitleText().getText().toString());
        assertEquals(Arrays.asList("积极举手发言 +3"), records(records));
    }

    @Test
    public void evaluationDetailFiltersByTermAndSubjectAndDrillsDown() {
        // Class counts are numbers of ratings, not points: class 1 holds 李明's two cid 101 ratings,
        // his cid 111 one and 王芳's, 4 in all, though their scores add to 5. The six-month-old
        // rating is the one 上学期 shows below, and the cid 901 one is counted only under 德育.
        server.addRating("1", "1001", 101, 2, now);
        server.addRating("1", "1001", 101, 1, now);
        server.addRating("1", "1002", 101, 1, now);
        server.addRating("1", "1001", 111, 1, now);
        server.addRating("1", "1011", 101, 1, now);
        server.addRating("1", "1002", 901, 1, now);
        server.addRating("1", "1003", 102, 1, now.minusMonths(6));
        MainActivity main = login();
        // Tapping zhang's own ranking row opens the detail at class level, filtered to this term
        // and 语文.
        home(main).getView().findViewById(R.id.rl_my_ranking).performClick();
        EvaluateDetailActivity classes = next(main, EvaluateDetailActivity.class);
        RecyclerView list = list(classes, R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("本学期 语文", text(classes.getWindow().getDecorView(), R.id.tv_indicator));
        assertEquals(Arrays.asList("三年级1班", "三年级2班"), column(list, R.id.tv_content));
        assertEquals(Arrays.asList("4", "1"), column(list, R.id.tv_evaluate_num));

        // class, then unit, then indicator, then the class's students for it
        row(list, 0).performClick();
        // Each drill level is another EvaluateDetailActivity started from the one before it, and
        // it takes the clicked class name as its title.
        EvaluateDetailActivity units = next(classes, EvaluateDetailActivity.class);
        RecyclerView unitList = list(units, R.id.recycler_view);
        until(() -> unitList.getAdapter().getItemCount() == 2);
        assertEquals("三年级1班", ((TitleView) units.findViewById(R.id.title_view)).getTitleText().getText().toString());
        assertEquals(Arrays.asList("第一单元 观察", "第二单元 表达"), column(unitList, R.id.tv_content));
        // Unit 1 holds the three cid 101 ratings of class 1 and unit 2 the one cid 111 rating.
        assertEquals(Arrays.asList("3", "1"), column(unitList, R.id.tv_evaluate_num));
        row(unitList, 0).performClick();
        EvaluateDetailActivity indicators = next(units, EvaluateDetailActivity.class);
        RecyclerView indicatorList = list(indicators, R.id.recycler_view);
        until(() -> indicatorList.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("积极举手发言", "认真观察记录", "上课讲话"), column(indicatorList, R.id.tv_indicator_detail));
        // Indicators without ratings are still listed, with a count of 0.
        assertEquals(Arrays.asList("3", "0", "0"), column(indicatorList, R.id.tv_evaluate_num));
        row(indicatorList, 0).performClick();
        IndicatorClassActivity students = next(indicators, IndicatorClassActivity.class);
        RecyclerView grid = list(students, R.id.recyclerView);
        // The last level shows the class's students with their summed points for the indicator: 李明
        // 2 + 1 = +3点, 王芳 +1点.
        until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("李明", "王芳"), column(grid, R.id.tv_multiChooseName));
        assertEquals(Arrays.asList("+3点", "+1点"), column(grid, R.id.tv_multiChoosePoint));

        // the filter: last term, then this term's moral
        click(classes, R.id.rl_indicatorLayout);
        until(() -> popup() != null && popup().isShowing());
        PopupWindow filter = popup();
        ListView terms = (ListView) filter.getContentView().findViewById(R.id.lv_popupFilterLeft);
        assertEquals("上学期", ((EvaluateFilterBean.ResponseBean.TermInfoBean) terms.getItemAtPosition(1)).getSemester_name());
        // The left list sets the term and the right list the subject; 上学期 leaves only the
        // six-month-old rating of 1003 in class 1.
        pick(filter, R.id.lv_popupFilterLeft, 1);
        pick(filter, R.id.lv_popupFilterRight, 0);
        until(() -> text(classes.getWindow().getDecorView(), R.id.tv_indicator).equals("上学期 语文"));
        assertEquals(Arrays.asList("1", "0"), column(list, R.id.tv_evaluate_num));
        click(classes, R.id.rl_indicatorLayout);
        // A second click shows a new PopupWindow instance, so the wait compares identity with the
        // first one before picking from it.
        until(() -> popup() != filter && popup().isShowing());
        pick(popup(), R.id.lv_popupFilterLeft, 0);
        pick(popup(), R.id.lv_popupFilterRight, 1);
        // Back in this term, 德育 counts only 王芳's cid 901 rating in class 1.
        until(() -> text(classes.getWindow().getDecorView(), R.id.tv_indicator).equals("本学期 德育"));
        assertEquals(Arrays.asList("1", "0"), column(list, R.id.tv_evaluate_num));
    }

    @Test
    public void mostUsedIndicatorsSortPageAndLeadToAStudentsEvaluations() {
        // Four cid 101 ratings and one cid 111 rating leave ten indicators at 0, and in ascending
        // order those fill the whole first page.
        server.addRating("1", "1001", 101, 2, now);
        server.addRating("1", "1001", 101, 1, now);
        server.addRating("1", "1002", 101, 1, now);
        server.addRating("1", "1011", 101, 1, now);
        server.addRating("1", "1001", 111, 1, now);
        MainActivity main = login();
        home(main).getView().findViewById(R.id.rl_evaluate_indicator).performClick();
        MyEvaluateRankActivity rank = next(main, MyEvaluateRankActivity.class);
        RecyclerView list = list(rank, R.id.rv);
        // 12 indicators (语文 and 德育), least used first, 10 a page
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("0", column(list, R.id.tv_evaluate_num).get(0));
        row(list, 9);
        // A negative pull drags upward and asks for page two, which holds the last two indicators,
        // 表达清楚完整 with 1 and 积极举手发言 with 4; the toast then reports that nothing more remains.
        pull((SmartRefreshLayout) rank.findViewById(R.id.store_house_ptr_frame), -600);
        until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("已经全部加载完成", lastToast());
        assertEquals(Arrays.asList("表达清楚完整", "积极举手发言"), column(list, R.id.tv_indicator_detail).subList(10, 12));
        assertEquals(Arrays.asList("1", "4"), column(list, R.id.tv_evaluate_num).subList(10, 12));

        // The right button flips the order to most used first, and the list restarts at ten rows;
        // tv_num shows each row's place, 1 and 2.
        click(rank, R.id.ll_rightLayout);
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("积极举手发言", "表达清楚完整"), column(list, R.id.tv_indicator_detail).subList(0, 2));
        assertEquals(Arrays.asList("1", "2"), column(list, R.id.tv_num).subList(0, 2));

        // The indicator detail has the indicator and its total of 4 as a header, then splits that
        // total by class: 3 in class 1 (1001 twice and 1002) and 1 in class 2 (1011).
        row(list, 0).performClick();
        IndicatorClassDetailActivity detail = next(rank, IndicatorClassDetailActivity.class);
        RecyclerView classes = list(detail, R.id.rv_class);
        until(() -> classes.getAdapter().getItemCount() == 2);
        assertEquals("积极举手发言 4", text(row(list(detail, R.id.rv_indicator), 0), R.id.tv_indicator_detail)
                + " " + text(row(list(detail, R.id.rv_indicator), 0), R.id.tv_evaluate_num));
        assertEquals(Arrays.asList("三年级1班", "三年级2班"), column(classes, R.id.tv_class_name));
        assertEquals(Arrays.asList("3", "1"), column(classes, R.id.tv_score));

        row(classes, 0).performClick();
        IndicatorClassActivity students = next(detail, IndicatorClassActivity.class);
        RecyclerView grid = list(students, R.id.recyclerView);
        until(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("李明", "王芳"), column(grid, R.id.tv_multiChooseName));

        // 李明's records under this indicator are his two cid 101 ratings, +1 and +2; his cid 111
        // rating is not listed.
        row(grid, 0).performClick();
        StudentEvaluateDetailActivity records = next(students, StudentEvaluateDetailActivity.class);
        RecyclerView recordList = list(records, R.id.recyclerView);
        until(() -> recordList.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("积极举手发言 +1", "积极举手发言 +2"), records(recordList));
    }

    @Test
    public void aStudentsEvaluationsCanBeRescoredAndWithdrawn() {
        server.addRating("1", "1001", 902, 1, now);
        // The first rating is kept so that its id can be checked as gone after the withdrawal,
        // when list positions no longer identify it.
        Data.Rating late = server.ratings().get(0);
        server.addRating("1", "1001", 101, 2, now);
        Intent intent = new Intent().putExtra("student_name", "李明").putExtra("student_id", "1001")
                .putExtra("is_student", true).putExtra("date_type", -1);
        login();
        // Opens the record screen directly with the extras it reads, skipping the lists that
        // normally lead there.
        StudentEvaluateDetailActivity detail = open(StudentEvaluateDetailActivity.class, intent);
        RecyclerView list = list(detail, R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("积极举手发言 +2", "迟到 -1"), records(list));

        // Tapping a record opens the rescore dialog. One increase steps +2 to +3, and the change
        // updates rating index 1 on the server, the cid 101 one added second, then closes the
        // dialog.
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_increase).performClick();
        assertEquals("+3", ((EditText) dialog.findViewById(R.id.et_number)).getText().toString());
        dialog.findViewById(R.id.btn_change).performClick();
        until(() -> records(list).get(0).equals("积极举手发言 +3"));
        assertTrue(ShadowToast.showedToast("更改成功"));
        assertFalse(dialog.isShowing());
        assertEquals(3, server.ratings().get(1).score);

        // a negative score cannot be stepped up past -1; then it is withdrawn
        row(list, 1).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_increase).performClick();
        assertEquals("-1", ((EditText) second.findViewById(R.id.et_number)).getText().toString());
        // Delete withdraws the rating on the server and removes its row, leaving only the rescored
        // +3.
        second.findViewById(R.id.btn_delete).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(ShadowToast.showedToast("撤回成功"));
        assertTrue(server.ratings().stream().noneMatch(r -> r.id.equals(late.id)));
        assertEquals(Arrays.asList("积极举手发言 +3"), records(list));
    }

    @Test
    public void searchFindsStudentsAndIndicatorsAndOpensThem() {
        MainActivity main = login();
        ((TitleView) main.findViewById(R.id.title_view)).mEtSearch.performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView list = list(search, R.id.rv_search);
        // The keyword matches five students; rows from a search hide the to-evaluate button.
        type(search, R.id.et_search, "202301");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("李明", "王芳", "张伟", "刘洋", "陈静"), column(list, R.id.tv_student_name));
        assertEquals("三年级1班", column(list, R.id.tv_class_name).get(4));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_to_evaluate).getVisibility());

        // a student opens the web page, which can evaluate him
        row(list, 0).performClick();
        StudentDetailActivity student = next(search, StudentDetailActivity.class);
        // The web page's URL is built on the stub server's base URL and carries the student id and
        // zhang's token as query parameters.
        assertEquals(server.baseUrl() + "h5/api/getStudentScore?student_id=1001&pingjiatoken=" + server.tokenOf("zhang"),
                shadowOf((WebView) student.findViewById(R.id.webview)).getLastLoadedUrl());
        // The right button opens the rating dialog over the web page; choosing 积极举手发言 with 2
        // reaches the server as student 1001, cid 101, score 2.
        click(student, R.id.ll_rightLayout);
        rate(ShadowDialog.getLatestDialog(), "积极举手发言", 2);
        waitUntil(() -> server.ratings().size() == 1);
        Data.Rating made = server.ratings().get(0);
        assertEquals("1001 101 2", made.student_id + " " + made.cid + " " + made.score);

        // An indicator word lists indicators instead of students.
        type(search, R.id.et_search, "阅读");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("朗读流利", "阅读走神"), column(list, R.id.tv_indicator_name));
        type(search, R.id.et_search, "积极");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 积极 matches one indicator, and its count of 1 is the rating made just above; its detail
        // splits that 1 as 1 in class 1 and 0 in class 2.
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", text(row(list, 0), R.id.tv_evaluate_num));
        row(list, 0).performClick();
        IndicatorClassDetailActivity classes = next(search, IndicatorClassDetailActivity.class);
        RecyclerView classList = list(classes, R.id.rv_class);
        until(() -> classList.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("三年级1班", "三年级2班"), column(classList, R.id.tv_class_name));
        assertEquals(Arrays.asList("1", "0"), column(classList, R.id.tv_score));
    }
}
