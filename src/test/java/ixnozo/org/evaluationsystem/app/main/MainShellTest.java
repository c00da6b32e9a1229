/*
 * Drives the main screen after login: it switches through the five bottom tabs and checks which
 * page is visible and how the title bar and search boxes change, exercises the two-press Back exit
 * and its two-second window, and follows a search down to a student detail screen. That detail
 * screen's close button must finish both drilled-down screens while Main stays open. assertShown
 * compares the fragment manager's contents with the PAGES list, so each tab step checks exactly
 * one visible page.
 */
package ixnozo.org.evaluationsystem.app.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.AfterClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.StudentDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.home.HomePageFragment;
import ixnozo.org.evaluationsystem.app.ui.module.home.SearchActivity;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.InClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.personal.MineFragment;
import ixnozo.org.evaluationsystem.app.ui.module.record.EvaluateRecordFragment;
import ixnozo.org.evaluationsystem.app.ui.view.TitleView;
import ixnozo.org.evaluationsystem.app.utils.ActivityCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs A5 (leave with double Back), A6 (close a drilled-down stack) and the five tabs of Main. */
public class MainShellTest extends AppTest {

    /**
     * Only fragments of these five classes are counted by assertShown, so any other fragment the
     * manager holds does not affect the result.
     */
    private static final Class<?>[] PAGES = {HomePageFragment.class, AfterClassFragment.class,
            InClassFragment.class, EvaluateRecordFragment.class, MineFragment.class};

    /** Asserts that only the page of the given class is shown in the tab container. */
    private static void assertShown(MainActivity main, Class<?> page) {
        // Every visible tab page must be the expected class, and there must be exactly one, so
        // both a wrong page and two pages shown at once fail.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Class<?> c : PAGES) {
                // A page counts only if it is attached and not hidden; tab pages hidden by a
                // fragment transaction stay in getFragments() and are skipped here.
                if (c.isInstance(f) && f.isAdded() && !f.isHidden()) {
                    shown++;
                    assertEquals(page, f.getClass());
                }
            }
        }
        assertEquals(1, shown);
    }

    /**
     * Reads the title bar's text as currently displayed on Main.
     */
    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_titleText)).getText().toString();
    }

    @Test
    public void theTabsSwitchTheirPagesAndTheTitle() {
        MainActivity main = login();
        // Kept for later, because the Me tab hides this whole title view and Home must bring it
        // back.
        View titleView = main.findViewById(R.id.title_view);
        assertShown(main, HomePageFragment.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());

        // Each tab click is followed by settle() before the checks, and the selected state moves
        // from Home's button to the clicked one.
        click(main, R.id.btn_after_class);
        settle();
        assertShown(main, AfterClassFragment.class);
        assertEquals("我的班级", title(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_search).getVisibility());
        assertTrue(main.findViewById(R.id.btn_after_class).isSelected());
        assertFalse(main.findViewById(R.id.btn_home).isSelected());

        click(main, R.id.btn_in_class);
        settle();
        assertShown(main, InClassFragment.class);
        assertEquals("课堂评价", title(main));

        click(main, R.id.btn_evaluate_record);
        settle();
        assertShown(main, EvaluateRecordFragment.class);
        assertEquals("评价记录", title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottomSearch).getVisibility());

        click(main, R.id.btn_me);
        settle();
        assertShown(main, MineFragment.class);
        // On the Me tab the whole title view is gone, not only its text.
        assertEquals(View.GONE, titleView.getVisibility());

        click(main, R.id.btn_home);
        settle();
        assertShown(main, HomePageFragment.class);
        assertEquals(View.VISIBLE, titleView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());
        // Home shows the top search again and hides the bottom search that the Records tab turned
        // on.
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottomSearch).getVisibility());
        // Returning to Home also puts mIndex back to 0.
        assertEquals(0, main.mIndex);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = login();
        // One ACTION_DOWN event is reused for all three presses, and only onKeyDown is called,
        // with no key-up.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A first press only warns with a toast and leaves the activity running.
        assertEquals("再按一次将退出应用!", lastToast());
        assertFalse(main.isFinishing());
        // A second press after more than 2 s only warns again.
        Thread.sleep(2100);
        // After the 2100 ms wait, this press falls outside the window and counts as a new first
        // press, so it only warns.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // This press comes straight after the previous one, inside two seconds, so Main finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCloseButtonOfADrilledDownScreenReturnsToMain() {
        // The group is a process-wide singleton; Main must be its first entry, as in the app.
        ActivityCollector.getInstance().activityGroup.clear();
        MainActivity main = login();
        ((TitleView) main.findViewById(R.id.title_view)).mEtSearch.performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("李明");
        // Fires the keyboard's search action on the box, as pressing search on the soft keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_search);
        // Results arrive asynchronously, so the test waits for at least one row before touching
        // the list.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates view holders only after measure and layout; without these steps
        // findViewHolderForAdapterPosition(0) would return null. The 480 by 800 size is enough to
        // lay out the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StudentDetailActivity detail = next(search, StudentDetailActivity.class);

        // Closing from the detail screen finishes it and the search screen beneath it, but not
        // Main, which is the group's first entry.
        click(detail, R.id.rl_close);
        assertTrue(detail.isFinishing());
        assertTrue(search.isFinishing());
        assertFalse(main.isFinishing());
    }
}
