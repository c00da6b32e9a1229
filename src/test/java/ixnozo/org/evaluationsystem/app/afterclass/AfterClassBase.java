package ixnozo.org.evaluationsystem.app.afterclass;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.AfterClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ClassStudentListActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the after-class tests: the tab, the class screen, list cells and the evaluation dialog. */
abstract class AfterClassBase extends AppTest {

    /**
     * The phone has NFC (off until a test turns it on), as a fresh start of the app sees it; the app may
     * store files (no prompt at the version check).
     */
    @Before
    public void phone() {
        ConstantUtils.isNfcEnable = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the after-class tab and waits for the classes. */
    static RecyclerView afterClassList(MainActivity main) {
        click(main, R.id.btn_after_class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment(main, AfterClassFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Opens the class at {@code position} of the after-class tab. */
    static ClassStudentListActivity openClass(MainActivity main, int position) {
        RecyclerView list = afterClassList(main);
        cell(list, position).performClick();
        return next(main, ClassStudentListActivity.class);
    }

    /** The laid-out view of a list cell. */
    static View cell(RecyclerView list, int position) {
        // Item changes of fixed-size lists are applied on the next animation frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return row(list, position);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Runs the delayed student loads (400 ms) and waits for the list to fill. */
    static RecyclerView students(Fragment fragment, int id) {
        later();
        RecyclerView list = fragment.getView().findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** Runs what is posted for the next 500 ms (delayed loads and auto refreshes wait 400 ms). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The evaluation dialog now shown, once its indicators are loaded. */
    static Dialog evaluateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView indicators = dialog.findViewById(R.id.recyclerView);
        assertNotNull("not the evaluation dialog", indicators);
        later();
        waitUntil(() -> indicators.getAdapter().getItemCount() > 0);
        return dialog;
    }

    /** Taps the {@code flowers}-th flower of indicator row {@code row}. */
    static void score(Dialog dialog, int row, int flowers) {
        GridView grid = cell(dialog.findViewById(R.id.recyclerView), row).findViewById(R.id.gv_score);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 200);
        grid.getChildAt(flowers - 1).findViewById(R.id.iv_scoreIcon).performClick();
    }

    /** Submits the dialog and waits for its message (every way out of a submit shows one). */
    static void submit(Dialog dialog) {
        int shown = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.tv_ok).performClick();
        awaitToast(shown);
    }

    /** Waits for a toast after the {@code shown} ones so far. */
    static void awaitToast(int shown) {
        later();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
    }

    /** The group preview, once its members have come. */
    static Dialog preview() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reclcyer_target) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The unit filter popup, once the server's list is in. */
    static PopupWindow popup() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickTitleRight(Activity activity) {
        activity.findViewById(R.id.iv_rightImage).performClick();
    }

    /** The intent the platform sends for a card under foreground dispatch without filters. */
    static Intent card(String text) {
        NdefRecord record = NdefRecord.createMime("text/plain", text.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{new NdefMessage(new NdefRecord[]{record})});
        return intent;
    }

    /** Hands an intent to a running activity, as the platform does for its foreground dispatch. */
    static void deliver(Activity activity, Intent intent) {
        ReflectionHelpers.callInstanceMethod(activity, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
    }

    /** Creates a group of teacher zhang directly on the server. */
    void seedGroup(int classId, String name, String... studentIds) throws Exception {
        StringBuilder form = new StringBuilder("class_id=" + classId + "&group_name=" + URLEncoder.encode(name, "UTF-8"));
        for (String id : studentIds) {
            form.append("&").append(URLEncoder.encode("student_ids[]", "UTF-8")).append("=").append(id);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/?method=group.changeGroup&pingjiatoken="
                + server.tokenOf("zhang")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
