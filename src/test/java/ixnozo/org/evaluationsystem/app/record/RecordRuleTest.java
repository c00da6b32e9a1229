/*
 * Robolectric tests that drive the Records tab through RecordScreen and compare its rows, shown as
 * "name score" strings, with the ratings the test `server` holds. Each test seeds ratings with
 * times taken from RecordJobTest.NOW, logs in and opens the tab. It then acts on the list, its
 * dialogs, the side menu, the top bars or the search screen. The assertions expect rows newest
 * first, so a rating at NOW is row 0 and one at NOW minus a minute is row 1. Network and
 * reachability are switched per test to check that refused or unsent requests leave the screen as
 * it was.
 */
package ixnozo.org.evaluationsystem.app.record;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.inclass.InClassScreen;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.SubjectInClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.record.SearchRecordActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static ixnozo.org.evaluationsystem.app.record.RecordJobTest.NOW;
import static ixnozo.org.evaluationsystem.app.record.RecordJobTest.searchFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and branches the Records jobs rest on. */
public class RecordRuleTest extends AppTest {

    /** The stepper never crosses zero and stops at 4 either way; a minus score stays minus. */
    @Test
    public void stepperKeepsItsSignAndBounds() {
        // Both ratings are stored with 1, yet the assertions treat the row for item 103 as a minus
        // score: its dialog shows -1 and it is saved as -4.
        server.addRating("1", "1001", 101, 1, NOW);
        server.addRating("1", "1002", 103, 1, NOW.minusMinutes(1));
        RecordScreen screen = new RecordScreen(login());

        Dialog plus = RecordScreen.openRow(screen.list(), 0);
        // Decreasing +1 would cross zero, so the value holds at +1.
        RecordScreen.click(plus, R.id.btn_decrease);
        assertEquals("+1", RecordScreen.text(plus, R.id.et_number));
        // Five increases from +1 would reach +6; the bound holds the value at +4.
        for (int i = 0; i < 5; i++) {
            RecordScreen.click(plus, R.id.btn_increase);
        }
        assertEquals("+4", RecordScreen.text(plus, R.id.et_number));
        // Closing without btn_change saves nothing, which is why the first stored score is still 1
        // at the end.
        RecordScreen.click(plus, R.id.iv_close);

        Dialog minus = RecordScreen.openRow(screen.list(), 1);
        // On a minus score, increasing moves toward zero, and at -1 it holds rather than crossing
        // to 0.
        RecordScreen.click(minus, R.id.btn_increase);
        assertEquals("-1", RecordScreen.text(minus, R.id.et_number));
        for (int i = 0; i < 5; i++) {
            RecordScreen.click(minus, R.id.btn_decrease);
        }
        assertEquals("-4", RecordScreen.text(minus, R.id.et_number));
        RecordScreen.click(minus, R.id.btn_change);
        // Ratings are read in seeding order: index 0 is the closed plus dialog's rating, still 1,
        // and index 1 is the changed one, now -4.
        assertEquals(Arrays.asList(1, -4), Arrays.asList(server.ratings().get(0).score, server.ratings().get(1).score));
        assertEquals(Arrays.asList("李明 +1", "王芳 -4"), screen.rows());
    }

    /** A change the week's points cannot pay for shows the refusal and keeps the score. */
    @Test
    public void refusedChangeKeepsTheScore() {
        // 24 ratings of 4 give 96 points, and the 3 and 1 below bring the week to 100, so raising
        // the newest score from 1 to 2 needs one point more.
        for (int i = 0; i < 24; i++) {
            server.addRating("1", "1003", 101, 4, NOW.minusMinutes(10));
        }
        server.addRating("1", "1002", 101, 3, NOW.minusMinutes(5));
        server.addRating("1", "1001", 101, 1, NOW);
        RecordScreen screen = new RecordScreen(login());

        // Row 0 is the rating at NOW, the score-1 one, which is also the last seeded, index 25.
        Dialog dialog = RecordScreen.openRow(screen.list(), 0);
        RecordScreen.click(dialog, R.id.btn_increase);
        RecordScreen.click(dialog, R.id.btn_change);
        assertEquals("本周剩余可评价点数不足", lastToast());
        // After the refusal the dialog is still open, so the user can lower the value and try
        // again.
        assertTrue(dialog.isShowing());
        assertEquals(1, server.ratings().get(25).score);
    }

    /** An in-class point reaches an open records list; it can be withdrawn, not changed, and the badge follows. */
    @Test
    public void inClassRecordCanOnlyBeWithdrawn() {
        InClassScreen.phoneWithNfc();
        MainActivity main = login();
        RecordScreen screen = new RecordScreen(main);
        // The list is empty before the in-class point exists, so the single row later can only
        // come from that point.
        assertEquals(0, screen.rows().size());
        InClassScreen inClass = new InClassScreen(main);
        InClassScreen.tap(InClassScreen.list(inClass.child(SubjectInClassFragment.class), R.id.recycler_view), 0);
        // Feeding this card to the in-class screen records one point for student 1001, and the
        // badge drops from 100 to 99.
        inClass.card("李明+20230101+a+b+c+1001");
        assertEquals("本周剩余可评价99点", inClass.badge(0));
        // A fresh RecordScreen clicks the tab again so the list reloads and picks up the new
        // record.
        screen = new RecordScreen(main);
        assertEquals(Collections.singletonList("李明 +1"), screen.rows());

        Dialog dialog = RecordScreen.openRow(screen.list(), 0);
        // For an in-class record the dialog hides both the number stepper and the change button,
        // leaving only withdrawal.
        assertEquals(View.GONE, dialog.findViewById(R.id.number_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_change).getVisibility());
        RecordScreen.click(dialog, R.id.btn_delete);
        assertEquals(0, server.ratings().size());
        assertEquals(0, screen.rows().size());
        // Withdrawing gives the point back, so the in-class badge returns from 99 to 100.
        assertEquals("本周剩余可评价100点", inClass.badge(0));
    }

    /** The search screen keeps the side menu's filter; its chip drops it, and its dialog withdraws. */
    @Test
    public void searchKeepsSideFilterAndWithdraws() {
        server.addRating("1", "1001", 101, 1, NOW);
        server.addRating("1", "1011", 101, 2, NOW.minusMinutes(1));
        server.addRating("1", "1012", 101, 3, NOW.minusMinutes(2));
        MainActivity main = login();
        RecordScreen screen = new RecordScreen(main);
        click(main, R.id.iv_rightImage);
        settle();
        // Entry 2 of the side menu's class list keeps the ratings for 1011 and 1012 and drops
        // 1001's, as the search result below shows.
        screen.menuPick(R.id.recycler_view, 2);
        screen.menuButton(R.id.btn_ok);
        click(main, R.id.et_bottomSearch);
        SearchRecordActivity search = next(main, SearchRecordActivity.class);
        RecyclerView list = search.findViewById(R.id.rv_list);

        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_filterClassName).getVisibility());
        // An empty query still lists rows, narrowed only by the filter carried over from the side
        // menu.
        searchFor(search, "");
        assertEquals(Arrays.asList("杨帆 +2", "赵磊 +3"), RecordScreen.rows(list));

        // Row 1 is the rating for 1012, score +3, seeded two minutes before NOW.
        Dialog dialog = RecordScreen.openRow(list, 1);
        RecordScreen.click(dialog, R.id.btn_delete);
        assertEquals("撤回成功", lastToast());
        assertEquals(Collections.singletonList("杨帆 +2"), RecordScreen.rows(list));
        // The withdrawal also reaches the main Records list, which now shows only the +2 row.
        assertEquals(Collections.singletonList("杨帆 +2"), screen.rows());

        // Clicking the filter chip drops the side filter and hides the chip; the next search then
        // includes 1001's rating again, giving 3 - 1 withdrawn = 2 rows.
        search.findViewById(R.id.tv_filterClassName).performClick();
        searchFor(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.tv_filterClassName).getVisibility());
        assertEquals(Arrays.asList("李明 +1", "杨帆 +2"), RecordScreen.rows(list));
    }

    /** After the side menu chose only a class, the top time and subject bars still narrow the list. */
    @Test
    public void topBarsStillNarrowAfterSideFilter() {
        server.addRating("1", "1011", 101, 1, NOW);
        server.addRating("1", "1012", 901, 2, NOW.minusMinutes(1));
        server.addRating("1", "1013", 101, 3, NOW.minusDays(40));
        server.addRating("1", "1001", 101, 4, NOW);
        MainActivity main = login();
        RecordScreen screen = new RecordScreen(main);
        click(main, R.id.iv_rightImage);
        settle();
        screen.menuPick(R.id.recycler_view, 2);
        screen.menuButton(R.id.btn_ok);
        // With only a class chosen, 1001's rating is gone while the other three stay, including
        // the one 40 days old.
        assertEquals(Arrays.asList("杨帆 +1", "赵磊 +2", "黄丽 +3"), screen.rows());

        // Time entry 1 drops the rating 40 days back, leaving 2 rows.
        screen.bar(R.id.rl_timeLayout, 1);
        assertEquals(Arrays.asList("杨帆 +1", "赵磊 +2"), screen.rows());
        // Subject entry 1 then drops the item-901 row, leaving the single item-101 rating.
        screen.bar(R.id.rl_subjectLayout, 1);
        assertEquals(Collections.singletonList("杨帆 +1"), screen.rows());
    }

    /** A new login's side menu starts with only its first time entry chosen. */
    @Test
    public void sideMenuStartsFreshAfterNextLogin() {
        MainActivity first = login();
        RecordScreen screen = new RecordScreen(first);
        click(first, R.id.iv_rightImage);
        settle();
        screen.menuPick(R.id.recycler_view_time, 1);
        // Picking entry 1 unmarks entry 0, so the time list holds a single choice.
        assertEquals(Arrays.asList(false, true, false, false, false), screen.menuChosen(R.id.recycler_view_time));
        screen.menuButton(R.id.btn_ok);

        MainActivity second = login();
        RecordScreen again = new RecordScreen(second);
        click(second, R.id.iv_rightImage);
        settle();
        // The second login's menu shows entry 0 chosen again, not the entry 1 kept by the first
        // login.
        assertEquals(Arrays.asList(true, false, false, false, false), again.menuChosen(R.id.recycler_view_time));
    }

    /** A search refused by the server (an expired login) leaves the screen as it was. */
    @Test
    public void refusedSearchLeavesTheList() {
        server.addRating("1", "1001", 101, 1, NOW);
        MainActivity main = login();
        new RecordScreen(main);
        click(main, R.id.et_bottomSearch);
        SearchRecordActivity search = next(main, SearchRecordActivity.class);
        searchFor(search, "李明");
        RecyclerView list = search.findViewById(R.id.rv_list);
        assertEquals(1, RecordScreen.rows(list).size());

        // With this token the server refuses the next search.
        ConstantUtils.token = "expired";
        // Toasts are cleared first, so the null below shows that the refused search raised no
        // toast at all.
        ShadowToast.reset();
        searchFor(search, "王");
        assertNull(lastToast());
        // The one row from the earlier search stays in place rather than being cleared.
        assertEquals(1, RecordScreen.rows(list).size());
    }

    /** A load-more not sent (offline) or failed gives its page back: the next one brings those rows. */
    @Test
    public void loadMoreNotSentOrFailedIsAskedAgain() {
        // 21 ratings, one minute apart, give pages of 10, 10 and 1.
        for (int i = 0; i < 21; i++) {
            server.addRating("1", "1001", 101, 1, NOW.minusMinutes(i));
        }
        MainActivity main = login();
        RecordScreen screen = new RecordScreen(main);
        View refresh = screen.view(R.id.smartRefreshLayout);
        assertEquals(10, screen.rows().size());
        // Offline, the pull is never sent; the next pull still asks for page 2, giving 10 + 10 =
        // 20.
        network(main, false);
        RecordScreen.pullUp(refresh, screen.list());
        network(main, true);
        RecordScreen.pullUp(refresh, screen.list());
        assertEquals(20, screen.rows().size());
        // Here the request is sent but fails; the next pull asks for page 3 again and adds the
        // last row, 20 + 1 = 21.
        reachable(false);
        RecordScreen.pullUp(refresh, screen.list());
        reachable(true);
        RecordScreen.pullUp(refresh, screen.list());
        assertEquals(21, screen.rows().size());

        click(main, R.id.et_bottomSearch);
        SearchRecordActivity search = next(main, SearchRecordActivity.class);
        searchFor(search, "");
        RecyclerView list = search.findViewById(R.id.rv_list);
        assertEquals(10, RecordScreen.rows(list).size());
        // The search screen's list follows the same rule: an unsent load-more is asked for again,
        // giving 20.
        network(search, false);
        RecordScreen.pullUp(search.findViewById(R.id.srl_list), list);
        network(search, true);
        RecordScreen.pullUp(search.findViewById(R.id.srl_list), list);
        assertEquals(20, RecordScreen.rows(list).size());
    }

    /** Offline from the start the side menu has no classes, and its reset still works. */
    @Test
    public void resetBeforeTheClassesLoad() {
        // The first login runs online; the network is cut before a new MainActivity is built, so
        // its side menu opens with no classes loaded.
        login();
        network(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordScreen screen = new RecordScreen(main);
        click(main, R.id.iv_rightImage);
        settle();
        screen.menuPick(R.id.recycler_view_time, 1);
        // Reset returns the time list to its first entry even though the class list never loaded.
        screen.menuButton(R.id.btn_reset);
        assertEquals(Arrays.asList(true, false, false, false, false), screen.menuChosen(R.id.recycler_view_time));
    }
}
