/*
 * Tests the QR scanner and NFC cards. `frame` draws a QR code into an NV21 preview buffer and
 * `show` feeds it to the scanner's camera through Robolectric's `ShadowCamera`, so a real ZXing
 * decode runs on it. The tests check the code the scanner returns, the direct in-class rating, the
 * refusal when the camera is denied, and the toasts for students the teacher does not teach. They
 * also check each state of the NFC button in the title bar: no hardware, switched off and switched
 * on.
 */
package ixnozo.org.evaluationsystem.app.afterclass;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NfcAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.ScanActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scan and NFC cards: the scanner itself, unknown students and the NFC status button. */
public class ScanAndCardTest extends AfterClassBase {

    private static ScanActivity scan(Intent intent) {
        // Camera permission is granted before `setup()`, so the scanner opens its camera instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    /** A preview frame in NV21 showing {@code text} as a QR code, or an empty frame when null. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds one luma byte per pixel, then interleaved chroma at a quarter resolution:
        // width × height × 3 / 2 bytes in all, for example 460800 for a 640 × 480 preview.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // All luma bytes start at 255 (white). The chroma part from width × height to the end is
        // set to 128, which means no colour.
        Arrays.fill(nv21, (byte) 255);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        if (text != null) {
            // The code is 20 pixels smaller than the shorter side and is drawn 10 pixels in from
            // the top-left corner, leaving a white margin of at least 10 pixels.
            int side = Math.min(size.width, size.height) - 20;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Each dark module sets its luma byte to 0, at row y + 10 and column x +
                        // 10 of the frame.
                        nv21[(y + 10) * size.width + x + 10] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    private static void show(ScanActivity activity, String text) throws Exception {
        // The scanner's private `mCamera` field is read by reflection to reach the camera it
        // opened.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());
        // The preview must be running before a frame is delivered through the scanner's preview
        // callback.
        shadow.invokePreviewCallback(frame(camera, text));
    }

    @Test
    public void theScannerReturnsTheCodeOfAFrame() throws Exception {
        ScanActivity activity = scan(new Intent().putExtra("in_class", false));
        // A blank frame holds no code, so the scanner stays open.
        show(activity, null);
        assertFalse(activity.isFinishing());
        show(activity, "QR1003");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A readable frame ends the scanner with `RESULT_OK`, and the decoded text is returned
        // under "scan_code".
        assertEquals("QR1003", shadowOf(activity).getResultIntent().getStringExtra("scan_code"));
    }

    @Test
    public void anInClassScanRatesTheStudentOfTheCode() throws Exception {
        login();
        // In class, the scanner rates the student itself using the passed indicator. It finishes
        // on its own once the rating is stored.
        ScanActivity activity = scan(new Intent().putExtra("in_class", true).putExtra("indicator_id", 901).putExtra("pingjia_type", 2));
        show(activity, "QR1004");
        waitUntil(activity::isFinishing);
        assertEquals("评价成功", lastToast());
        assertEquals(1, server.ratings().size());
        assertEquals("1004 901 1 1", server.ratings().get(0).student_id + " " + server.ratings().get(0).cid + " "
                + server.ratings().get(0).score + " " + server.ratings().get(0).classroom_pattern);
    }

    @Test
    public void aRefusedCameraClosesTheScanner() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
        // No permission was granted here; a denied camera result makes the scanner show a toast
        // and finish.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许使用相机后再扫码", lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codesAndCardsOfUnknownStudentsAreRefused() {
        MainActivity main = login();
        clickTitleRight(main);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        int shown = ShadowToast.shownToastCount();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("scan_code", "QR9999"));
        // The lookup runs in the background, so the test waits for a toast beyond the count taken
        // before the scan.
        awaitToast(shown);
        assertEquals("未找到该学生", lastToast());

        // 吴敏 is in class 401, which zhang does not teach.
        int before = ShadowToast.shownToastCount();
        deliver(main, card("吴敏+20220101+a+b+c+1021"));
        awaitToast(before);
        assertEquals("未找到该学生", lastToast());
        // Neither the unknown scan code nor the other class's card leads to any stored rating.
        assertEquals(0, server.ratings().size());
    }

    @Test
    public void theNfcButtonTellsWhetherNfcIsOn() {
        MainActivity main = login();
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(main));
        main.findViewById(R.id.iv_rightImage2).performClick();
        // With NFC switched off, the button only tells the teacher to enable it.
        assertEquals("请在系统设置中先启用NFC功能", lastToast());
        nfc.setEnabled(true);
        main.findViewById(R.id.iv_rightImage2).performClick();
        assertEquals("NFC扫卡功能已开启，您可以在当前界面扫卡评价", lastToast());
        // Once enabled, the main screen is registered as the activity that receives card reads.
        assertEquals(main, nfc.getEnabledActivity());

        // A new main screen is built after the hardware is marked absent, so it starts without
        // NFC.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        try {
            MainActivity noNfc = login();
            noNfc.findViewById(R.id.iv_rightImage2).performClick();
            assertEquals("该手机不支持NFC功能", lastToast());
        } finally {
            // The static `isNfcEnable` flag is reset to true so that later tests in the same
            // process start with it set.
            ConstantUtils.isNfcEnable = true;
        }
    }
}
