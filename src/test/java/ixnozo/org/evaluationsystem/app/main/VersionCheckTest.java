/*
 * Covers the version check that Main runs when it starts. When the server reports a newer version,
 * an AlertDialog shows the release notes; flag 1 makes the dialog non-cancelable and hides its
 * negative button. Confirming downloads update.apk into the app's external files directory and
 * starts an install intent through the file provider. The storage permission is either granted up
 * front or refused through onRequestPermissionsResult, and a refusal means no dialog appears.
 */
package ixnozo.org.evaluationsystem.app.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job A4: the version check at Main's start and the update download. */
public class VersionCheckTest extends AppTest {

    @Before
    public void noDialogYet() {
        // ShadowDialog keeps the latest dialog statically, so it is reset before each test to keep
        // an earlier test's dialog from being read.
        ShadowDialog.reset();
    }

    private static void grantStorage() {
        // Granting before login lets the check proceed without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static AlertDialog updateDialog() {
        // The dialog appears only after the server answers, so the test waits until the latest
        // dialog is an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersTheUpdateAndConfirmingDownloadsAndInstallsIt() {
        // With flag 0 the update is optional: the dialog can be cancelled and shows its negative
        // button.
        server.setVersion("2.2.0", 0);
        grantStorage();
        MainActivity main = login();

        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题，优化评价体验",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Confirming starts the download; the install intent is started only once it completes,
        // hence the wait.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package file is passed as a content URI under the app's file provider authority, and
        // its path ends in update.apk.
        assertEquals("ixnozo.org.evaluationsystem.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("update.apk"));
        File apk = new File(main.getExternalFilesDir(null), "update.apk");
        // The downloaded file in the external files directory is 4096 bytes long.
        assertEquals(4096, apk.length());
    }

    @Test
    public void aRequiredUpdateCannotBeDismissed() {
        // Compared part by part as numbers: 10 > 2, though "10.0" sorts before "2.1.0" as text.
        server.setVersion("10.0", 1);
        grantStorage();
        login();

        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theSameOrAnOlderVersionShowsNothing() {
        // The server's default version equals the app's 2.1.0, so nothing is offered; an older
        // 2.0.9 offers nothing either, even when flagged as required.
        grantStorage();
        login();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        server.setVersion("2.0.9", 1);
        login();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedStoragePermissionIsToldAndOffersNoUpdate() {
        server.setVersion("2.2.0", 0);
        MainActivity main = login();
        // Without a granted permission, Main requests WRITE_EXTERNAL_STORAGE.
        waitUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The denied result is fed back by hand, which produces the toast and leaves no update
        // dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开储存权限！", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
