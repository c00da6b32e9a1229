/*
 * Exercises widgets by building them in a bare Activity and driving them through their public
 * methods: PublicTimerSelectorView, a popup with year, month and day wheels;
 * BottomButtonOperateDialog; and ClassListFragment placed into Main's menu frame. drag feeds a
 * synthetic touch sequence that moves a WheelView by whole rows, and shown reads the selected
 * row's text, so the saved callback value can be compared with what the wheels display. While the
 * popup is open the host window is dimmed to alpha 0.6, and each way of closing it must restore 1.
 */
package ixnozo.org.evaluationsystem.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.record.ClassListFragment;
import ixnozo.org.evaluationsystem.app.widget.BottomButtonOperateDialog;
import ixnozo.org.evaluationsystem.app.widget.PublicTimerSelectorView;
import ixnozo.org.evaluationsystem.app.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: first-commit components that no screen calls yet, driven through their public calls. */
public class UncalledComponentsTest extends AppTest {

    /** Drags a wheel by the given number of rows (positive: towards the later items). */
    private static void drag(WheelView wheel, int rows) {
        // Uses the first child's height as the row height, so every row is taken to be the same
        // height.
        int row = wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // The gesture starts at the wheel's vertical centre, at a fixed x of 10.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= rows; i++) {
            // Each move goes up by one more row height; with rows 2 and a 40 px row, the moves
            // land at y - 40 and y - 80, which pushes the wheel towards later items.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y - i * row, 0));
        }
        // The release comes one tick after the last move and at the same point, so the wheel
        // settles on the row it was dragged to.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + rows + 1, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    private static String shown(WheelView wheel) {
        // The selected view of the wheel is its TextView row, and this returns that row's text.
        return ((TextView) wheel.getSelectedView()).getText().toString();
    }

    @Test
    public void timerSelectorSavesTheChosenDateAndCancelCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicTimerSelectorView picker = new PublicTimerSelectorView(host, false);
        List<String> saved = new ArrayList<>();
        picker.setTimeCallBack((key, value) -> saved.add(key + "=" + value));
        picker.showPopupWindow(host.getWindow().getDecorView());
        // The looper is idled before the popup is checked, so the show has taken effect.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isShowing());
        // While the popup is open the host window is dimmed to alpha 0.6.
        assertEquals(0.6f, host.getWindow().getAttributes().alpha, 0.001f);

        View content = picker.getContentView();
        WheelView year = content.findViewById(R.id.wheel_year);
        WheelView month = content.findViewById(R.id.wheel_month);
        WheelView day = content.findViewById(R.id.wheel_day);
        // The year wheel holds 5 rows and the day wheel holds 31.
        assertEquals(5, year.getChildCount());
        assertEquals(31, day.getChildCount());
        int dayBefore = day.getSelectedItemPosition();
        drag(year, 2);
        drag(day, 1);
        // The day wheel wraps: if the selection was at position 30, one row further gives (30 + 1)
        // % 31 = 0.
        assertEquals((dayBefore + 1) % 31, day.getSelectedItemPosition());

        content.findViewById(R.id.tv_save).performClick();
        assertEquals(1, saved.size());
        // A single callback is made, with key "time" and a value built from the three wheels'
        // selected texts and the date characters between them.
        assertEquals("time=" + shown(year) + "年" + shown(month) + "月" + shown(day) + "日", saved.get(0));
        assertFalse(picker.isShowing());
        // Saving closes the popup and restores full window brightness.
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001f);

        picker.showPopupWindow(host.getWindow().getDecorView());
        // Cancel closes the popup without calling the callback, so the list still holds one entry.
        content.findViewById(R.id.tv_cancel).performClick();
        assertFalse(picker.isShowing());
        assertEquals(1, saved.size());
    }

    /** Back (as a touch outside) closes the timer selector without its buttons: the screen is undimmed. */
    @Test
    public void timerSelectorClosedByBackUndimsTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicTimerSelectorView picker = new PublicTimerSelectorView(host, false);
        picker.showPopupWindow(host.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        // The Back key is sent as a down and up pair to the popup's root view rather than to the
        // host activity.
        View popup = picker.getContentView().getRootView();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void bottomButtonDialogHandsItsButtonsToTheListenerAndStaysOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BottomButtonOperateDialog dialog = new BottomButtonOperateDialog(host, R.style.generalDialogStyle);
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_text);
        // The message line stays hidden until text is set on it.
        assertEquals(View.GONE, text.getVisibility());
        // Without a listener the buttons do nothing.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(dialog.isShowing());

        List<String> clicks = new ArrayList<>();
        dialog.setOnDialogListener(new BottomButtonOperateDialog.OnDialogClickListener() {
            @Override
            public void leftBtn() {
                clicks.add("left");
            }

            @Override
            public void rightBtn() {
                clicks.add("right");
            }
        });
        // Setting the text also makes the message line visible, as the next check shows.
        dialog.setTvText("确定删除该小组吗？");
        dialog.setBtnLeftText("取消");
        dialog.setBtnRightText("删除");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("确定删除该小组吗？", text.getText().toString());
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.btn_right)).getText().toString());

        // Clicks are recorded in order, right then left, and the dialog stays open after both, so
        // closing it is left to the listener.
        dialog.findViewById(R.id.btn_right).performClick();
        dialog.findViewById(R.id.btn_left).performClick();
        assertEquals("[right, left]", clicks.toString());
        assertTrue(dialog.isShowing());
    }

    /**
     * A depth-first search of the view tree that returns the first SlidingMenu found, or null if
     * none is found.
     */
    private static SlidingMenu findMenu(View view) {
        if (view instanceof SlidingMenu) {
            return (SlidingMenu) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SlidingMenu found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void classListSendsTheChosenClassToMain() {
        MainActivity main = login();
        click(main, R.id.btn_evaluate_record);
        settle();
        // Hosted where a side menu would hold it.
        ClassListFragment classes = new ClassListFragment();
        // commitNow runs the replace at once, so the fragment's list exists before getMyClass
        // fills it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, classes).commitNow();
        classes.getMyClass();
        // Three rows are expected: the first entry followed by the two classes.
        waitUntil(() -> classes.getListAdapter().getCount() == 3);
        ListView list = classes.getListView();
        // Passing null as convertView builds a new row view on each call, so the rows' text can be
        // read without a layout pass.
        assertEquals("全部", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_class)).getText().toString());
        assertEquals("三年级1班", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_class)).getText().toString());
        assertEquals("三年级2班", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_class)).getText().toString());

        SlidingMenu menu = findMenu(main.getWindow().getDecorView());
        menu.showMenu();
        settle();
        assertTrue(menu.isMenuShowing());
        // Clicking the row at position 2 (id 2) sends the class-updated broadcast carrying that
        // class's id, 302.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the one taken, since others may have been sent before it.
        Intent chosen = sent.get(sent.size() - 1);
        assertEquals("action.receiver.class.updated", chosen.getAction());
        assertEquals(302, chosen.getIntExtra("class_id", 0));
        settle();
        // MainActivity's receiver closes the menu.
        assertFalse(menu.isMenuShowing());
    }
}
