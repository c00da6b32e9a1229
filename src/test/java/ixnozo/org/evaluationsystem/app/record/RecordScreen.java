/*
 * Test driver for the Records tab of a logged-in MainActivity and for lists shown elsewhere, such
 * as the search screen. The constructor opens the tab and finds its EvaluateRecordFragment.
 * Instance methods then read views from that fragment or from the side-menu ClassListNewFragment,
 * found again on each call. Static helpers take a RecyclerView or Dialog directly so tests can
 * reuse them on any screen. Most actions call AppTest.settle() before returning so assertions see
 * the state after the tap; menuPick does not, and callers follow it with menuChosen or menuButton.
 */
package ixnozo.org.evaluationsystem.app.record;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.inclass.InClassScreen;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.record.ClassListNewFragment;
import ixnozo.org.evaluationsystem.app.ui.module.record.EvaluateRecordFragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the Records tab of a logged-in main screen. */
class RecordScreen {
    final MainActivity main;
    final EvaluateRecordFragment page;

    /** Opens the Records tab and waits for its first page. */
    RecordScreen(MainActivity main) {
        this.main = main;
        AppTest.click(main, R.id.btn_evaluate_record);
        AppTest.settle();
        // assertNotNull fails the test at once if clicking the tab attached no
        // EvaluateRecordFragment.
        page = InClassScreen.find(main.getSupportFragmentManager().getFragments(), EvaluateRecordFragment.class);
        assertNotNull(page);
    }

    View view(int id) {
        return page.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The chip's text, or null when it is hidden. */
    String chip(int id) {
        // Callers get null rather than stale text when the chip is hidden, so a dropped filter can
        // be asserted directly.
        return view(id).getVisibility() == View.VISIBLE ? text(id) : null;
    }

    RecyclerView list() {
        return (RecyclerView) view(R.id.recycle_view);
    }

    /** "student score" of every row shown; empty when the list is hidden. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // A hidden list counts as empty even if its adapter still holds items, which is how the
        // tests see an emptied list.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // Counting by the adapter's items rather than the laid-out children covers every item the
        // adapter holds; each row is read through InClassScreen.row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = InClassScreen.row(list, i);
            // Name and score are joined by one space; a row with score +1 gives "<name> +1".
            rows.add(((TextView) row.findViewById(R.id.tv_studentName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_score)).getText());
        }
        return rows;
    }

    List<String> rows() {
        return rows(list());
    }

    /** Opens a top filter bar (rl_timeLayout / rl_subjectLayout) and picks entry i. */
    void bar(int id, int i) {
        view(id).performClick();
        // The bar's click opens a popup, and the shadow application's latest popup is taken to be
        // that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.lv_popupFilter);
        // Position and id are both i; no view is passed.
        items.performItemClick(null, i, i);
        AppTest.settle();
    }

    /** Pulls the list's bottom up, as a finger does to load more. */
    static void pullUp(View refresh, RecyclerView list) {
        // Scrolling to the last item first puts the list at its bottom, so the upward drag asks
        // for more instead of scrolling.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // All four events share down time t; the finger goes down at y 400 and is dragged up 300
        // pixels over 150 ms at the centre of the refresh view.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 100, 0));
        AppTest.settle();
    }

    ClassListNewFragment menu() {
        return InClassScreen.find(main.getSupportFragmentManager().getFragments(), ClassListNewFragment.class);
    }

    /** Taps entry i of a side-menu list (recycler_view, recycler_view_time, recycler_view_subject). */
    void menuPick(int listId, int i) {
        // No settle here; a pick is seen after menuChosen reads it or menuButton confirms it.
        InClassScreen.row((RecyclerView) menu().getView().findViewById(listId), i).performClick();
    }

    /** For each entry of a side-menu list, whether it is drawn as chosen. */
    List<Boolean> menuChosen(int listId) {
        RecyclerView list = (RecyclerView) menu().getView().findViewById(listId);
        List<Boolean> chosen = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = InClassScreen.row(list, i).findViewById(R.id.rv_item);
            // An entry counts as chosen only when its background was created from
            // bg_filter_select.
            chosen.add(shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.bg_filter_select);
        }
        return chosen;
    }

    void menuButton(int id) {
        // Used with btn_ok to apply the menu's choices and btn_reset to clear them.
        menu().getView().findViewById(id).performClick();
        AppTest.settle();
    }

    /** Opens the record dialog of row i. */
    static Dialog openRow(RecyclerView list, int i) {
        InClassScreen.row(list, i).performClick();
        AppTest.settle();
        // The latest dialog is taken to be the one the row's click opened; assertNotNull fails
        // when no dialog appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTest.settle();
    }
}
