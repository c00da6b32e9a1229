/*
 * Tests the Records tab through RecordScreen: each test seeds ratings on the server with a student
 * id, a third id, a score and a time, logs in, and compares the rows shown as a name followed by a
 * signed score. The tests cover paging with pull-up, the time and subject bars, the side menu's
 * filters and chips, the bottom search, and the record dialog's change and withdraw actions. All
 * times are taken relative to NOW at noon, so "today" filters behave the same whatever the time of
 * day.
 */
package ixnozo.org.evaluationsystem.app.record;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.record.SearchRecordActivity;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Records tab's jobs, one test each, from the tab as the teacher uses it. */
public class RecordJobTest extends AppTest {

    /** Noon today: minutes before it are still today, whenever the test runs. */
    static final LocalDateTime NOW = LocalDate.now().atTime(12, 0);
    /**
     * Forty days before NOW; ratings at this time drop out once the time bar is set to today.
     */
    static final LocalDateTime LONG_AGO = NOW.minusDays(40);

    /** E1: pages of ratings, then the time and subject bars narrow the list. */
    @Test
    public void browsesPagesAndNarrowsByTimeAndSubject() {
        // Seven plus three recent ratings and two old ones make 12 rows, ten of which fit on the
        // first page.
        for (int i = 0; i < 7; i++) {
            server.addRating("1", "1001", 101, 1, NOW.minusMinutes(i));
        }
        for (int i = 0; i < 3; i++) {
            server.addRating("1", "1002", 901, 2, NOW.minusMinutes(10 + i));
        }
        server.addRating("1", "1003", 102, 3, LONG_AGO);
        server.addRating("1", "1004", 102, 4, LONG_AGO.minusDays(1));
        RecordScreen screen = new RecordScreen(login());
        assertEquals(10, screen.rows().size());

        RecordScreen.pullUp(screen.view(R.id.smartRefreshLayout), screen.list());
        List<String> all = screen.rows();
        assertEquals(12, all.size());
        // The twelfth row is the oldest rating, seeded with score 4, so rows run newest first.
        assertEquals("刘洋 +4", all.get(11));

        // Time option 1 keeps the ten ratings from today.
        screen.bar(R.id.rl_timeLayout, 1);
        assertEquals("今天", screen.text(R.id.tv_time));
        assertEquals(10, screen.rows().size());
        // Subject option 2 leaves only the three ratings seeded with 901, each scored 2.
        screen.bar(R.id.rl_subjectLayout, 2);
        assertEquals("德育", screen.text(R.id.tv_subject));
        assertEquals(Collections.nCopies(3, "王芳 +2"), screen.rows());

        // Time option 3 with the subject still set leaves nothing, and the no-data image is shown.
        screen.bar(R.id.rl_timeLayout, 3);
        assertEquals(View.VISIBLE, screen.view(R.id.iv_no_data).getVisibility());
        assertEquals(0, screen.rows().size());
    }

    /** E2: the side menu's class, time and subject narrow the list; a chip or reset widens it. */
    @Test
    public void sideMenuFiltersByClassTimeAndSubject() {
        server.addRating("1", "1001", 101, 1, NOW);
        server.addRating("1", "1011", 101, 2, NOW.minusMinutes(1));
        server.addRating("1", "1011", 901, 3, NOW.minusMinutes(2));
        server.addRating("1", "1012", 102, 4, LONG_AGO);
        MainActivity main = login();
        RecordScreen screen = new RecordScreen(main);
        assertEquals(4, screen.rows().size());

        click(main, R.id.iv_rightImage);
        settle();
        // Class position 2, today and subject position 1 together leave only student 1011's rating
        // seeded with 101.
        screen.menuPick(R.id.recycler_view, 2);
        screen.menuPick(R.id.recycler_view_time, 1);
        screen.menuPick(R.id.recycler_view_subject, 1);
        screen.menuButton(R.id.btn_ok);

        assertEquals("三年级2班", screen.chip(R.id.tv_filter_className));
        assertEquals("今天", screen.chip(R.id.iv_filter_time));
        assertEquals("语文", screen.chip(R.id.iv_filter_subject));
        assertEquals(Collections.singletonList("杨帆 +2"), screen.rows());

        // Removing the class chip keeps today and the subject filter, so the 101 ratings of 1001
        // and 1011 return.
        screen.view(R.id.tv_filter_className).performClick();
        settle();
        assertNull(screen.chip(R.id.tv_filter_className));
        assertEquals(Arrays.asList("李明 +1", "杨帆 +2"), screen.rows());

        click(main, R.id.iv_rightImage);
        settle();
        // Reset followed by OK clears every chip and brings back all four ratings, including the
        // old one.
        screen.menuButton(R.id.btn_reset);
        screen.menuButton(R.id.btn_ok);
        assertNull(screen.chip(R.id.iv_filter_time));
        assertNull(screen.chip(R.id.iv_filter_subject));
        assertEquals(4, screen.rows().size());
    }

    /** E3: the bottom search box opens the search, and a name finds that student's records. */
    @Test
    public void searchFindsAStudentsRecords() {
        server.addRating("1", "1001", 101, 1, NOW);
        server.addRating("1", "1002", 101, 2, NOW.minusMinutes(1));
        server.addRating("1", "1001", 901, 3, NOW.minusMinutes(2));
        MainActivity main = login();
        new RecordScreen(main);
        click(main, R.id.et_bottomSearch);
        SearchRecordActivity search = next(main, SearchRecordActivity.class);

        // Both of 1001's ratings are found, whichever third id they were seeded with.
        searchFor(search, "李明");
        assertEquals(Arrays.asList("李明 +1", "李明 +3"), RecordScreen.rows(search.findViewById(R.id.rv_list)));

        searchFor(search, "孙悦");
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(0, RecordScreen.rows(search.findViewById(R.id.rv_list)).size());
    }

    /** E4 / H2: the record dialog changes the stored score, and withdraws a rating. */
    @Test
    public void recordDialogModifiesAndWithdraws() {
        // addRating returns the stored rating, whose id is used later to check which one was
        // withdrawn.
        Data.Rating good = server.addRating("1", "1001", 101, 2, NOW);
        Data.Rating bad = server.addRating("1", "1002", 103, 1, NOW.minusMinutes(1));
        RecordScreen screen = new RecordScreen(login());
        // The rating seeded with 103 and score 1 is shown as -1.
        assertEquals(Arrays.asList("李明 +2", "王芳 -1"), screen.rows());

        Dialog dialog = RecordScreen.openRow(screen.list(), 0);
        assertEquals("+2", RecordScreen.text(dialog, R.id.et_number));
        // Three presses of increase take the shown score from +2 to +4.
        for (int i = 0; i < 3; i++) {
            RecordScreen.click(dialog, R.id.btn_increase);
        }
        assertEquals("+4", RecordScreen.text(dialog, R.id.et_number));
        RecordScreen.click(dialog, R.id.btn_change);
        assertEquals("更改成功", lastToast());
        assertFalse(dialog.isShowing());
        // The server's stored score changes to 4, and the list shows the new value.
        assertEquals(4, server.ratings().get(0).score);
        assertEquals(Arrays.asList("李明 +4", "王芳 -1"), screen.rows());

        dialog = RecordScreen.openRow(screen.list(), 1);
        // Withdrawing removes only the second rating; the first is left with the same id.
        RecordScreen.click(dialog, R.id.btn_delete);
        assertEquals("撤回成功", lastToast());
        assertEquals(1, server.ratings().size());
        assertEquals(good.id, server.ratings().get(0).id);
        assertTrue(server.ratings().stream().noneMatch(r -> r.id.equals(bad.id)));
        assertEquals(Collections.singletonList("李明 +4"), screen.rows());
    }

    /**
     * Types the text, fires the keyboard's search action, then calls settle() so the results are
     * in place before the checks.
     */
    static void searchFor(SearchRecordActivity search, String text) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }
}
