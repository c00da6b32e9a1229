/*
 * Pins down the branches and edge cases that the Home tab's main paths rely on, using the same
 * stub server and helpers as the job tests. Some tests walk from the home screen, while others
 * open an inner activity directly with the Intent extras it reads, so each branch can be reached
 * with little seeding. After each action they wait with until, then check rows, labels, toasts,
 * dialogs and server.ratings() together. This covers both sides of every rule: the list or page
 * the user sees, and the rating stored or refused on the server.
 */
package ixnozo.org.evaluationsystem.app.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;
import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.adapter.SearchAdapter;
import ixnozo.org.evaluationsystem.app.bean.SearchBean;
import ixnozo.org.evaluationsystem.app.ui.module.home.EvaluateDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.EvaluateStudentActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.IndicatorClassActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.MyEvaluateRankActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.SearchActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.StudentEvaluateDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules and branches the Home tab's jobs rest on. */
public class HomeRulesTest extends HomeTest {
    /**
     * JUnit 4 creates a new instance for each test, so this instant is fixed per test and every
     * rating made with it counts as this week.
     */
    private final LocalDateTime now = LocalDateTime.now();

    @Test
    public void thePagerLoopsAndEachPageOpensItsOwnPeriod() {
        server.addRating("1", "1001", 101, 1, now);
        // One rating this week and one earlier this term: the term page's not-evaluated count is 9
        // − 2 = 7, and the week page lists only 李明.
        server.addRating("1", "1002", 101, 1, thisTermNotThisWeek());
        MainActivity main = login();
        View home = home(main).getView();
        until(() -> home.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);

        // past the week page comes the term again
        pager.setCurrentItem(4, false);
        assertEquals(0, dot(home));
        // The not-evaluated half opens the same list activity, titled 未评价学生, holding the seven
        // students who are left.
        page(home, "本学期").findViewById(R.id.ll_unevaluate).performClick();
        EvaluateStudentActivity term = next(main, EvaluateStudentActivity.class);
        RecyclerView termList = list(term, R.id.recycler_view);
        until(() -> termList.getAdapter().getItemCount() == 7);
        assertEquals("本学期", text(term.getWindow().getDecorView(), R.id.tv_time_type));
        assertEquals("未评价学生", title(term));

        // before the term page comes the week
        pager.setCurrentItem(0, false);
        // Item 0 repeats the week page with dot 2, so the pager wraps in both directions.
        assertEquals(2, dot(home));
        page(home, "本周").findViewById(R.id.ll_evaluate).performClick();
        EvaluateStudentActivity week = next(main, EvaluateStudentActivity.class);
        RecyclerView weekList = list(week, R.id.recycler_view);
        until(() -> weekList.getAdapter().getItemCount() == 1);
        assertEquals("本周", text(week.getWindow().getDecorView(), R.id.tv_time_type));
        assertEquals(Arrays.asList("李明"), column(weekList, R.id.tv_student_name));
    }

    @Test
    public void aNotEvaluatedStudentIsEvaluatedFromTheListAfterAScoreIsChosen() {
        // Nothing is seeded, so all 9 students start as not evaluated.
        MainActivity main = login();
        View home = home(main).getView();
        until(() -> home.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE);
        page(home, "本学期").findViewById(R.id.ll_unevaluate).performClick();
        EvaluateStudentActivity students = next(main, EvaluateStudentActivity.class);
        RecyclerView list = list(students, R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 9);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_to_evaluate).getVisibility());
        // Row 1 is 王芳, student 1002, as the stored rating below shows; the dialog's item list is
        // waited for before it is used.
        row(list, 1).findViewById(R.id.tv_to_evaluate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        until(() -> items.getAdapter().getItemCount() > 0);

        // Confirming before any score is chosen only shows a toast and sends nothing.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("请先选择评价绩点后提交", lastToast());
        assertTrue(server.ratings().isEmpty());

        // Once she is rated, 王芳 leaves this list, 8 remain, and the home page's term count turns
        // to 1/8 without any manual refresh.
        rate(dialog, "认真观察记录", 2);
        waitUntil(() -> server.ratings().size() == 1);
        assertEquals("1002 102 2", server.ratings().get(0).student_id + " " + server.ratings().get(0).cid
                + " " + server.ratings().get(0).score);
        until(() -> list.getAdapter().getItemCount() == 8);
        assertTrue(!column(list, R.id.tv_student_name).contains("王芳"));
        until(() -> counts(home, "本学期").equals("1/8"));
    }

    @Test
    public void aMoralClassRowLeadsStraightToIndicators() {
        // One cid 902 rating for 王芳 gives the indicator 迟到 a count of 1 at the indicator level
        // below.
        server.addRating("1", "1002", 902, 1, now);
        MainActivity main = login();
        home(main).getView().findViewById(R.id.rl_my_ranking).performClick();
        EvaluateDetailActivity classes = next(main, EvaluateDetailActivity.class);
        RecyclerView list = list(classes, R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 2);
        click(classes, R.id.rl_indicatorLayout);
        until(() -> popup() != null && popup().isShowing());
        // Only the right list is picked, so the term stays 本学期 and the subject becomes 德育.
        pick(popup(), R.id.lv_popupFilterRight, 1);
        until(() -> text(classes.getWindow().getDecorView(), R.id.tv_indicator).equals("本学期 德育"));

        // Under 德育 a class row opens its indicators directly, with no unit level between: 5
        // indicators, with 迟到 first, and the filter label carries over.
        row(list, 0).performClick();
        EvaluateDetailActivity indicators = next(classes, EvaluateDetailActivity.class);
        RecyclerView indicatorList = list(indicators, R.id.recycler_view);
        until(() -> indicatorList.getAdapter().getItemCount() == 5);
        assertEquals("迟到", column(indicatorList, R.id.tv_indicator_detail).get(0));
        assertEquals(Arrays.asList("1", "0"), column(indicatorList, R.id.tv_evaluate_num).subList(0, 2));
        assertEquals("本学期 德育", text(indicators.getWindow().getDecorView(), R.id.tv_indicator));
    }

    @Test
    public void aDrillDownKeepsItsTermToTheStudentsRecords() {
        // Student 1003 has one cid 102 rating six months back (score 1) and one now (score 2), so
        // the score shown tells which term applied.
        server.addRating("1", "1003", 102, 1, now.minusMonths(6));
        server.addRating("1", "1003", 102, 2, now);
        login();
        // as the indicator level of the previous term opens it
        IndicatorClassActivity students = open(IndicatorClassActivity.class, new Intent().putExtra("title_name", "三年级1班")
                .putExtra("cid", "102").putExtra("class_id", "301").putExtra("date_type", -2));
        // With date_type -2 only the older +1 counts, and the record screen opened from it lists
        // just that +1 under 张伟's name, so the term passes through the click.
        RecyclerView grid = list(students, R.id.recyclerView);
        until(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("+1点", text(row(grid, 0), R.id.tv_multiChoosePoint));
        row(grid, 0).performClick();
        StudentEvaluateDetailActivity records = next(students, StudentEvaluateDetailActivity.class);
        RecyclerView list = list(records, R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("认真观察记录 +1"), records(list));
        assertEquals("张伟", title(records));
    }

    @Test
    public void recordsComeTenAPageAndAWithdrawalRefreshesTheScreenBehind() {
        // Twelve 1-point ratings for 李明 under cid 101: the grid shows +12点, and the record list
        // needs two pages of 10 and 2.
        for (int i = 0; i < 12; i++) {
            server.addRating("1", "1001", 101, 1, now);
        }
        login();
        IndicatorClassActivity students = open(IndicatorClassActivity.class, new Intent().putExtra("title_name", "三年级1班")
                .putExtra("cid", "101").putExtra("class_id", "301"));
        RecyclerView grid = list(students, R.id.recyclerView);
        until(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("+12点", text(row(grid, 0), R.id.tv_multiChoosePoint));
        row(grid, 0).performClick();
        StudentEvaluateDetailActivity records = next(students, StudentEvaluateDetailActivity.class);
        RecyclerView list = list(records, R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        // An upward pull loads the last two records, and the toast says everything is loaded.
        pull((SmartRefreshLayout) records.findViewById(R.id.smartRefreshLayout), -600);
        until(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("已经全部加载完成", lastToast());

        // A withdrawal reloads from page one, so the list shows 10 of the 11 records left rather
        // than 11.
        row(list, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // the list starts again at its first page
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(11, server.ratings().size());
        // The grid is checked after a pause and resume, as when the user returns to it, and it
        // then shows 12 − 1 = +11点.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(students);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(students);
        until(() -> text(row(grid, 0), R.id.tv_multiChoosePoint).equals("+11点"));
    }

    @Test
    public void aRescoreUpdatesTheEvaluatedListBehind() {
        // 李明 has 1 point and 王芳 has 2, so in ascending order 李明 is row 0.
        server.addRating("1", "1001", 101, 1, now);
        server.addRating("1", "1002", 101, 2, now);
        login();
        EvaluateStudentActivity students = open(EvaluateStudentActivity.class, new Intent().putExtra("time_type", -1)
                .putExtra("time_title", "本学期").putExtra("is_evaluate", true));
        RecyclerView list = list(students, R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        StudentEvaluateDetailActivity records = next(students, StudentEvaluateDetailActivity.class);
        RecyclerView recordList = list(records, R.id.recyclerView);
        until(() -> recordList.getAdapter().getItemCount() == 1);
        row(recordList, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two increases take 1 to 3; after the change, the list behind reorders to 王芳 2, 李明 3
        // without being reopened.
        dialog.findViewById(R.id.btn_increase).performClick();
        dialog.findViewById(R.id.btn_increase).performClick();
        dialog.findViewById(R.id.btn_change).performClick();
        until(() -> records(recordList).equals(Arrays.asList("积极举手发言 +3")));
        until(() -> column(list, R.id.tv_student_name).equals(Arrays.asList("王芳", "李明")));
        assertEquals(Arrays.asList("2", "3"), column(list, R.id.tv_score));
    }

    @Test
    public void aRescoreOverTheWeeksBudgetIsRefusedAndKept() {
        server.addRating("1", "1002", 101, 1, now);
        // Zhang's 33 ratings of 3 plus 王芳's 1 already make 33 × 3 + 1 = 100 points this week, and
        // raising hers by one more is refused.
        for (int i = 0; i < 33; i++) {
            server.addRating("1", "1001", 101, 3, now);
        }
        login();
        StudentEvaluateDetailActivity records = open(StudentEvaluateDetailActivity.class, new Intent()
                .putExtra("student_name", "王芳").putExtra("student_id", "1002").putExtra("is_student", true));
        RecyclerView list = list(records, R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_increase).performClick();
        // The refusal arrives as a toast; the dialog stays open, the stored score stays 1 and the
        // row still reads +1.
        dialog.findViewById(R.id.btn_change).performClick();
        waitUntil(() -> "本周剩余可评价点数不足".equals(lastToast()));
        assertTrue(dialog.isShowing());
        assertEquals(1, server.ratings().get(0).score);
        assertEquals(Arrays.asList("积极举手发言 +1"), records(list));
    }

    /** A search list bound before any search has set a keyword shows its names plainly. */
    @Test
    public void searchRowsBoundBeforeAKeywordShowTheirNames() {
        MainActivity main = login();
        ((TitleView) main.findViewById(R.id.title_view)).mEtSearch.performClick();
        RecyclerView list = list(next(main, SearchActivity.class), R.id.rv_search);
        // A student bean with only its name set goes into a fresh SearchAdapter with no
        // indicators, bound before any keyword has been entered.
        SearchBean.ResponseBean.StudentInfoBean student = new SearchBean.ResponseBean.StudentInfoBean();
        student.setStudent_name("李明");
        list.setAdapter(new SearchAdapter(list, Arrays.asList(student), new ArrayList<>(), 0));
        assertEquals("李明", text(row(list, 0), R.id.tv_student_name));
    }

    @Test
    public void anEmptySearchListsEverythingAndAMissShowsNoData() {
        MainActivity main = login();
        ((TitleView) main.findViewById(R.id.title_view)).mEtSearch.performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView list = list(search, R.id.rv_search);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        // Searching while the box is still empty returns every student and indicator, 9 + 12 = 21
        // rows.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 9 students, then 12 indicators, each group under its heading
        until(() -> list.getAdapter().getItemCount() == 21);
        // Only the first row of each group shows its heading: row 0 for the students and row 9 for
        // the first indicator.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_student).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_student).getVisibility());
        assertEquals(View.VISIBLE, row(list, 9).findViewById(R.id.tv_indicator).getVisibility());
        assertEquals(View.GONE, row(list, 10).findViewById(R.id.tv_indicator).getVisibility());

        // A keyword with no match hides both the list and the loading view and shows the no-data
        // image.
        box.setText("没有这个");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rl_loading).getVisibility());
    }

    /** A school of two teachers fills two places of the podium; the third stays blank. */
    @Test
    public void aRankingOfTwoFillsTwoPlaces() throws Exception {
        // The regex matches teacher wang's entry with its leading comma, and replacing it with
        // nothing leaves a school of two teachers.
        reseed(",\\s*\\{\"id\": \"3\", \"login\": \"wang\"[^}]*}", "");
        server.addRating("2", "1021", 211, 1, now);
        View home = home(login()).getView();
        until(() -> home.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE);
        // The blank third place reads as a lone space: an empty name, the separator and an empty
        // score.
        assertEquals(Arrays.asList("李老师 1", "张老师 0", " "), Arrays.asList(
                text(home, R.id.tv_name1) + " " + text(home, R.id.tv_score1),
                text(home, R.id.tv_name2) + " " + text(home, R.id.tv_score2),
                text(home, R.id.tv_name3) + " " + text(home, R.id.tv_score3)));
    }

    /** A load more without network gives its page back: the next one brings the rows it missed. */
    @Test
    public void aLoadMoreWithoutNetworkLosesNoPage() {
        MainActivity main = login();
        home(main).getView().findViewById(R.id.rl_evaluate_indicator).performClick();
        MyEvaluateRankActivity rank = next(main, MyEvaluateRankActivity.class);
        RecyclerView list = list(rank, R.id.rv);
        until(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        // With the network off, the upward pull only shows the offline toast; once it is back, one
        // pull brings rows 11 and 12, so the failed attempt did not use up page two.
        network(rank, false);
        pull((SmartRefreshLayout) rank.findViewById(R.id.store_house_ptr_frame), -600);
        assertEquals("当前网络不可用,请检查网络设置", lastToast());
        network(rank, true);
        pull((SmartRefreshLayout) rank.findViewById(R.id.store_house_ptr_frame), -600);
        until(() -> list.getAdapter().getItemCount() == 12);
    }
}
