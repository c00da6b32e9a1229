package ixnozo.org.evaluationsystem.app.inclass;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.InClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the In-class tab of a logged-in main screen. */
public class InClassScreen {
    final MainActivity main;
    final InClassFragment host;

    /** Opens the In-class tab and waits for its first list. */
    public InClassScreen(MainActivity main) {
        this.main = main;
        AppTest.click(main, R.id.btn_in_class);
        AppTest.settle();
        host = find(main.getSupportFragmentManager().getFragments(), InClassFragment.class);
        // Forget what the main screen started so far (the storage permission request).
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        assertNotNull(host);
    }

    /** The phone has NFC (as a fresh app process starts, ConstantUtils.isNfcEnable true). */
    public static void phoneWithNfc() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ConstantUtils.isNfcEnable = true;
    }

    public static <T> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    public <T extends Fragment> T child(Class<T> type) {
        return find(host.getChildFragmentManager().getFragments(), type);
    }

    TabLayout tabs() {
        return (TabLayout) host.getView().findViewById(R.id.tabLayoutInClass);
    }

    String tabTitle(int i) {
        return ((TextView) tabs().getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    /** The badge text, or null when the badge is hidden. */
    public String badge(int i) {
        TextView badge = (TextView) tabs().getTabAt(i).getCustomView().findViewById(R.id.tab_subtitle);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    public static RecyclerView list(Fragment page, int id) {
        return (RecyclerView) page.getView().findViewById(id);
    }

    /** Row i of the list, laid out on demand. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    public static String rowText(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_indicator)).getText().toString();
    }

    /** Whether row i is drawn as the picked indicator (its dot shows). */
    public static boolean picked(RecyclerView list, int i) {
        return row(list, i).findViewById(R.id.tv_dot).getVisibility() == View.VISIBLE;
    }

    public static void tap(RecyclerView list, int i) {
        row(list, i).performClick();
        AppTest.settle();
    }

    /** A student's card read by the phone, as foreground dispatch hands it to the main screen. */
    public void card(String payload) {
        read(payload);
        AppTest.settle();
    }

    /** The card is read; its reply is left on the way. */
    public void read(String payload) {
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(StandardCharsets.US_ASCII),
                new byte[0], payload.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(new NdefRecord[]{record})});
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
    }

    /** Picks entry left of the open filter popup, then entry right (its unit). */
    public static void chooseInPopup(int left, int right) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no filter popup", popup);
        ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv_popupFilterLeft);
        lv.performItemClick(null, left, left);
        ListView rv = (ListView) popup.getContentView().findViewById(R.id.lv_popupFilterRight);
        rv.performItemClick(null, right, right);
        AppTest.settle();
    }
}
