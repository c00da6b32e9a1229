/*
 * Drives the In-class tab as a teacher would and checks each job through three outputs: the last
 * toast, the ratings the stub server stored, and the weekly-points badge on each tab. Every test
 * logs in, wraps the main screen in an InClassScreen, picks an indicator by tapping a row, then
 * hands in a student by a fake NFC card intent or a generated QR camera frame. The server starts
 * from its seed for each test, so the counts and badge numbers below follow from it; useMoralUnits
 * changes that seed before login.
 */
package ixnozo.org.evaluationsystem.app.inclass;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.MoralInClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.ScanActivity;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.SubjectInClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import stubserver.Data;

import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.list;
import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.rowText;
import static ixnozo.org.evaluationsystem.app.inclass.InClassScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The In-class tab's jobs, one test each, from the tab as the teacher uses it. */
public class InClassJobTest extends AppTest {

    /**
     * Runs before every test so each one starts with the NFC feature on and the static
     * ConstantUtils flag set, whatever an earlier test in the same process left behind.
     */
    @Before
    public void phoneWithNfc() {
        InClassScreen.phoneWithNfc();
    }

    /** D1: zhang may rate both kinds, and each tab shows the points left this week. */
    @Test
    public void tabsShowWhatTheTeacherMayRateWithPointsLeft() {
        InClassScreen screen = new InClassScreen(login());
        assertEquals(2, screen.tabs().getTabCount());
        assertEquals("学科", screen.tabTitle(0));
        assertEquals("德育", screen.tabTitle(1));
        // With no ratings stored yet, the badges show the full weekly allowance of each kind.
        assertEquals("本周剩余可评价100点", screen.badge(0));
        assertEquals("本周剩余可评价50点", screen.badge(1));
    }

    /** D2: pick an indicator, then each student's card gives that student one point. */
    @Test
    public void cardGivesStudentOnePointOfPickedIndicator() {
        InClassScreen screen = new InClassScreen(login());
        RecyclerView rows = list(screen.child(SubjectInClassFragment.class), R.id.recycler_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("认真观察记录", rowText(rows, 1));

        // No indicator is picked yet, so the card is refused with a toast and nothing reaches the
        // server. The last '+'-separated field of the payload is what the server records as
        // student_id.
        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("请选择评价指标", lastToast());
        assertEquals(0, server.ratings().size());

        // Row 1 is the indicator the server stores as cid 102.
        tap(rows, 1);
        screen.card("李明+20230101+a+b+c+1001");
        assertEquals("评价成功", lastToast());
        screen.card("王芳+20230102+a+b+c+1002");

        List<Data.Rating> ratings = server.ratings();
        assertEquals(2, ratings.size());
        // Ratings come back in the order the cards were read.
        assertEquals(Arrays.asList("1001", "1002"), Arrays.asList(ratings.get(0).student_id, ratings.get(1).student_id));
        for (Data.Rating r : ratings) {
            assertEquals(102, r.cid);
            assertEquals(1, r.score);
            // Card ratings carry one point each and classroom_pattern 1.
            assertEquals(1, r.classroom_pattern);
        }
        // Two points spent: 100 - 2 = 98.
        assertEquals("本周剩余可评价98点", screen.badge(0));
    }

    /** D2 by QR: in scan mode a picked indicator opens the scanner, whose code gives the point. */
    @Test
    public void scanGivesStudentOnePointAndBadgeFollows() throws Exception {
        MainActivity main = login();
        InClassScreen screen = new InClassScreen(main);
        // One tap on the title button switches the tab into scan mode.
        click(main, R.id.iv_rightImage);
        RecyclerView rows = list(screen.child(SubjectInClassFragment.class), R.id.recycler_view);
        // In scan mode, tapping row 0 (cid 101) starts the scanner.
        tap(rows, 0);

        // Granted before the scanner starts, so it can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = next(main, ScanActivity.class);
        // The frame must match the camera's preview size, so the test reads the scanner's private
        // camera field to get that size.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("QR1003", size.width, size.height));
        // The scanner finishes only after it has decoded the code.
        waitUntil(() -> scan.isFinishing());
        settle();

        assertEquals("评价成功", lastToast());
        List<Data.Rating> ratings = server.ratings();
        assertEquals(1, ratings.size());
        assertEquals("1003", ratings.get(0).student_id);
        assertEquals(101, ratings.get(0).cid);
        // One point spent from 100 leaves 99.
        assertEquals("本周剩余可评价99点", screen.badge(0));
    }

    /** D3: another grade/subject and unit reloads the indicators, and the choice outlives the screen. */
    @Test
    public void unitFilterReloadsIndicatorsAndIsRemembered() {
        InClassScreen screen = new InClassScreen(login());
        SubjectInClassFragment subject = screen.child(SubjectInClassFragment.class);
        TextView unit = (TextView) subject.getView().findViewById(R.id.tv_indicator);
        assertEquals("第一单元 观察", unit.getText().toString());

        // Opens the filter popup; settle lets its lists load before a choice is made.
        subject.getView().findViewById(R.id.rl_indicatorLayout).performClick();
        settle();
        // Second entry on the left, then the first unit on the right.
        InClassScreen.chooseInPopup(1, 0);

        RecyclerView rows = list(subject, R.id.recycler_view);
        assertEquals("第一单元 阅读", unit.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("朗读流利", rowText(rows, 0));
        // The chosen unit's id is stored in the cache, where a later screen finds it.
        assertEquals("13", ACache.get(subject.getContext()).getAsString(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY));

        // A fresh login builds a new screen. It shows the reading unit and that unit's second row,
        // so the cached choice was read back.
        InClassScreen again = new InClassScreen(login());
        SubjectInClassFragment later = again.child(SubjectInClassFragment.class);
        assertEquals("第一单元 阅读", ((TextView) later.getView().findViewById(R.id.tv_indicator)).getText().toString());
        assertEquals("阅读走神", rowText(list(later, R.id.recycler_view), 1));
    }

    /** D4: wang rates moral only: one tab, its indicators, and a card gives the point. */
    @Test
    public void moralCardGivesStudentOnePoint() {
        // wang may only give moral ratings, so only the moral tab appears, with a weekly allowance
        // of 30.
        InClassScreen screen = new InClassScreen(login("wang", "123456"));
        assertEquals(1, screen.tabs().getTabCount());
        assertEquals("德育", screen.tabTitle(0));
        assertEquals("本周剩余可评价30点", screen.badge(0));
        // The moral list uses a different view id (recyclerView) from the subject list
        // (recycler_view).
        RecyclerView rows = list(screen.child(MoralInClassFragment.class), R.id.recyclerView);
        assertEquals(5, rows.getAdapter().getItemCount());

        screen.card("杨帆+20230201+a+b+c+1011");
        assertEquals("请选择评价指标", lastToast());
        tap(rows, 2);
        screen.card("杨帆+20230201+a+b+c+1011");

        assertEquals("评价成功", lastToast());
        List<Data.Rating> ratings = server.ratings();
        assertEquals(1, ratings.size());
        assertEquals(911, ratings.get(0).cid);
        // Moral ratings are stored with type 2.
        assertEquals(2, ratings.get(0).type);
        // 30 - 1 = 29.
        assertEquals("本周剩余可评价29点", screen.badge(0));
    }

    /** D4 filter: with moral units in use, the filter row (raw-id binding) picks another unit. */
    @Test
    public void moralFilterPicksAnotherUnit() throws Exception {
        // Must run before login, because the tab loads its indicators when it first opens.
        useMoralUnits();
        InClassScreen screen = new InClassScreen(login("wang", "123456"));
        MoralInClassFragment moral = screen.child(MoralInClassFragment.class);
        RecyclerView rows = list(moral, R.id.recyclerView);
        // The default unit has two indicators; the filter row is only shown once units are in use.
        assertEquals(2, rows.getAdapter().getItemCount());
        View filter = moral.getView().findViewById(R.id.rl_moralIndicatorLayout);
        assertEquals(View.VISIBLE, filter.getVisibility());

        filter.performClick();
        settle();
        // First group on the left, second unit on the right.
        InClassScreen.chooseInPopup(0, 1);

        assertEquals("文明礼仪", ((TextView) moral.getView().findViewById(R.id.tv_moralIndicator)).getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("说脏话", rowText(rows, 2));
        // The moral unit choice is cached under its own key.
        assertEquals("92", ACache.get(moral.getContext()).getAsString(ConstantUtils.MORAL_UNIT_CACHE_KEY));
    }

    /** D5: the title button flips NFC and scan mode; only scan mode opens the scanner. */
    @Test
    public void titleButtonSwitchesNfcAndScanMode() {
        MainActivity main = login();
        InClassScreen screen = new InClassScreen(main);
        RecyclerView rows = list(screen.child(SubjectInClassFragment.class), R.id.recycler_view);
        // In NFC mode a tapped row only marks the pick; no activity starts.
        tap(rows, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.iv_rightImage);
        // In scan mode the button shows the icon for switching back to NFC.
        assertEquals(R.mipmap.nfcbutton, iconOf(main.findViewById(R.id.iv_rightImage)));
        tap(rows, 1);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner gets the picked row's indicator id (row 1 is 102), an in-class flag and
        // rating kind 1 for subject.
        assertEquals(102, scan.getIntExtra("indicator_id", -1));
        assertEquals(true, scan.getBooleanExtra("in_class", false));
        assertEquals(1, scan.getIntExtra("pingjia_type", 0));

        click(main, R.id.iv_rightImage);
        // Back in NFC mode the button shows the code icon again.
        assertEquals(R.mipmap.codebutton, iconOf(main.findViewById(R.id.iv_rightImage)));
        tap(rows, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        screen.card("张伟+20230103+a+b+c+1003");
        // The first stored rating comes from the card and uses row 2's id.
        assertEquals(103, server.ratings().get(0).cid);
    }

    /**
     * Returns the resource id the view's background drawable was created from, so the icon can be
     * compared with a mipmap id.
     */
    static int iconOf(View image) {
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    /** A camera frame (NV21) that shows the QR code of text. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn at the full frame size, so each matrix cell maps to one pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // An NV21 frame is a width*height luma plane followed by a half-size chroma plane. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 leaves the chroma neutral, so only the luma plane carries the image.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luma 0 and light ones 255, which fills only the first
                // width*height bytes.
                frame[y * width + x] = m.get(x, y) ? (byte) 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Restarts the server with moral indicators in units (level 5) instead of one flat list. */
    void useMoralUnits() throws Exception {
        reseed("\"2\": 2", "\"2\": 5");
    }
}
