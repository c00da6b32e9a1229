/*
 * Checks the edge rules behind the In-class jobs: teachers without a weekly limit, what drops a
 * picked indicator (a unit, subject or mode switch, even when the reload fails), phones without
 * NFC, a cached unit the server no longer has, a spent allowance, the reload broadcast, and
 * replies that arrive after the main screen is destroyed. Each test seeds state on the stub
 * server, in the cache or in system properties, then drives InClassScreen and reads the toast, the
 * stored ratings or the badge.
 */
package ixnozo.org.evaluationsystem.app.inclass;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

import androidx.test.platform.app.InstrumentationRegistry;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.MoralInClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.ScanActivity;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.SubjectInClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;

import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.list;
import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.picked;
import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.rowText;
import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the In-class jobs rest on. */
public class InClassRuleTest extends AppTest {

    /**
     * Every test starts on a phone with NFC; phoneWithoutNfcScansAtOnce overrides this for itself.
     */
    @Before
    public void phoneWithNfc() {
        InClassScreen.phoneWithNfc();
    }

    /** li rates subject only, with no weekly limit: one tab, the badge stays hidden after a point. */
    @Test
    public void unlimitedSubjectTeacherHasOneTabAndNoBadge() {
        InClassScreen screen = new InClassScreen(login("li", "123456"));
        assertEquals(1, screen.tabs().getTabCount());
        assertEquals("学科", screen.tabTitle(0));
        // A null badge means the badge view is hidden, which is how an unlimited teacher is shown.
        assertNull(screen.badge(0));
        RecyclerView rows = list(screen.child(SubjectInClassFragment.class), R.id.recycler_view);
        assertEquals("主动提问", rowText(rows, 1));

        tap(rows, 1);
        screen.card("吴敏+20220101+a+b+c+1021");
        assertEquals(202, server.ratings().get(0).cid);
        // The badge is still hidden after a point is stored.
        assertNull(screen.badge(0));
    }

    /** A new unit drops the picked indicator and its highlight, even when the reload fails. */
    @Test
    public void switchingUnitDropsThePick() {
        InClassScreen screen = new InClassScreen(login());
        SubjectInClassFragment subject = screen.child(SubjectInClassFragment.class);
        RecyclerView rows = list(subject, R.id.recycler_view);
        tap(rows, 1);
        // The dot on row 1 shows that it is picked.
        assertTrue(picked(rows, 1));

        subject.getView().findViewById(R.id.rl_indicatorLayout).performClick();
        settle();
        // Set only after the popup has opened, so the filter lists are already loaded and only the
        // indicator reload after the choice goes to this host and fails.
        System.setProperty("api.host", "http://127.0.0.1:9/");
        InClassScreen.chooseInPopup(0, 1);

        // The highlight is cleared even though no new list arrived.
        assertFalse(picked(rows, 1));
        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("请选择评价指标", lastToast());
    }

    /** Switching mode there and back drops the picked indicator. */
    @Test
    public void switchingModeDropsThePick() {
        MainActivity main = login();
        InClassScreen screen = new InClassScreen(main);
        RecyclerView rows = list(screen.child(SubjectInClassFragment.class), R.id.recycler_view);
        tap(rows, 0);
        // Two clicks switch to scan mode and back to NFC.
        click(main, R.id.iv_rightImage);
        click(main, R.id.iv_rightImage);
        settle();

        assertFalse(picked(rows, 0));
        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("请选择评价指标", lastToast());
        assertEquals(0, server.ratings().size());
    }

    /** A phone without NFC has no mode button, and a picked indicator opens the scanner at once. */
    @Test
    public void phoneWithoutNfcScansAtOnce() {
        // Overrides the @Before setting for this test only.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        MainActivity main = login();
        InClassScreen screen = new InClassScreen(main);
        // Without NFC there is nothing to switch to, so the mode button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.iv_rightImage).getVisibility());
        // Row 2 (cid 103) opens the scanner straight away.
        tap(list(screen.child(SubjectInClassFragment.class), R.id.recycler_view), 2);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(103, scan.getIntExtra("indicator_id", -1));
    }

    /** A remembered unit that the server no longer has is dropped for the default one. */
    @Test
    public void deletedUnitFallsBackToDefault() {
        // Puts into the cache, under the key the subject tab reads, a unit id that the server's
        // seed does not contain.
        ACache.get(RuntimeEnvironment.getApplication()).put("1-in_class_key", "99");
        InClassScreen screen = new InClassScreen(login());
        SubjectInClassFragment subject = screen.child(SubjectInClassFragment.class);
        assertEquals("第一单元 观察", ((TextView) subject.getView().findViewById(R.id.tv_indicator)).getText().toString());
        // The default unit and its three indicators are shown instead.
        assertEquals(3, list(subject, R.id.recycler_view).getAdapter().getItemCount());
    }

    /** With no points left, both tabs show the server's refusal and store nothing. */
    @Test
    public void noPointsLeftShowsTheRefusal() {
        // addRating's fourth argument is the points used: 25 x 4 = 100 uses up the subject
        // allowance, and below 25 x 2 = 50 uses up the moral one.
        for (int i = 0; i < 25; i++) {
            server.addRating("1", "1002", 101, 4, LocalDateTime.now());
        }
        for (int i = 0; i < 25; i++) {
            server.addRating("1", "1002", 901, 2, LocalDateTime.now());
        }
        InClassScreen screen = new InClassScreen(login());
        assertEquals("本周剩余可评价0点", screen.badge(0));
        assertEquals("本周剩余可评价0点", screen.badge(1));

        tap(list(screen.child(SubjectInClassFragment.class), R.id.recycler_view), 0);
        screen.card("李明+20230101+a+b+c+1001");
        // The server refuses the point and the app shows its message as the toast.
        assertEquals("本周剩余可评价点数不足", lastToast());

        screen.tabs().getTabAt(1).select();
        settle();
        tap(list(screen.child(MoralInClassFragment.class), R.id.recyclerView), 0);
        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("本周剩余可评价点数不足", lastToast());
        // Only the 50 seeded ratings exist, so neither refused point was stored.
        assertEquals(50, server.ratings().size());
        assertEquals("本周剩余可评价0点", screen.badge(0));
    }

    /** The in_class.updated broadcast reloads the tab its pingjia_type names. */
    @Test
    public void updateBroadcastReloadsTheNamedTab() {
        MainActivity main = login();
        InClassScreen screen = new InClassScreen(main);
        // The moral tab is selected first, so the reload cannot come from the tab being shown.
        screen.tabs().getTabAt(1).select();
        settle();
        server.addRating("1", "1001", 101, 3, LocalDateTime.now());
        server.addRating("1", "1001", 911, 2, LocalDateTime.now());

        // Type 2 reloads only the moral badge (50 - 2 = 48). The subject badge stays at 100
        // although 3 subject points were added.
        main.sendBroadcast(new Intent("action.receiver.in_class.updated").putExtra("pingjia_type", 2));
        settle();
        assertEquals("本周剩余可评价100点", screen.badge(0));
        assertEquals("本周剩余可评价48点", screen.badge(1));

        main.sendBroadcast(new Intent("action.receiver.in_class.updated").putExtra("pingjia_type", 1));
        settle();
        // Type 1 then reloads the subject badge: 100 - 3 = 97.
        assertEquals("本周剩余可评价97点", screen.badge(0));
    }

    /** Without units (level 3) a subject picked in the filter drops the picked indicator too. */
    @Test
    public void pickingASubjectDropsThePick() throws Exception {
        // Swaps the subject level in the server seed from 5 to 3 before login, so the filter
        // offers subjects instead of units.
        reseed("\"1\": 5", "\"1\": 3");
        InClassScreen screen = new InClassScreen(login());
        SubjectInClassFragment subject = screen.child(SubjectInClassFragment.class);
        tap(list(subject, R.id.recycler_view), 0);
        subject.getView().findViewById(R.id.rl_indicatorLayout).performClick();
        settle();
        // Without units, the right list of the popup holds the subjects.
        ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popupFilterRight);
        // No item view is passed; only the position is used.
        subjects.performItemClick(null, 0, 0);
        settle();

        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("请选择评价指标", lastToast());
        assertEquals(0, server.ratings().size());
    }

    /** A point's reply that comes after the main screen has gone is dropped, on either tab. */
    @Test
    public void aReplyAfterLeavingIsDropped() {
        // The server keeps its ratings across both rounds, so li's round ends with 1 stored and
        // wang's with 2.
        for (String teacher : new String[]{"li", "wang"}) {
            MainActivity main = login(teacher, "123456");
            InClassScreen screen = new InClassScreen(main);
            Fragment page = teacher.equals("li") ? screen.child(SubjectInClassFragment.class) : screen.child(MoralInClassFragment.class);
            tap(list(page, teacher.equals("li") ? R.id.recycler_view : R.id.recyclerView), teacher.equals("li") ? 1 : 2);
            // read, not card, so the reply is still pending when the activity is destroyed.
            screen.read("吴敏+20220101+a+b+c+1021");
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
            // The rating still reaches the server; the test checks only that its late reply does
            // no harm on the screen.
            waitUntil(() -> server.ratings().size() == (teacher.equals("li") ? 1 : 2));
            settle();
            // String.valueOf turns a missing toast into "null", so the check also passes when no
            // toast appeared.
            assertFalse(String.valueOf(lastToast()).contains("Exception"));
        }
    }
}
