/*
 * requestPermission answers at once when it can: below Android 6 from install-time grants plus a
 * camera and microphone check, and on newer systems when every permission is already granted.
 * Otherwise it adds a PermissionFragment with no view that makes the system request in onCreate.
 * Its onRequestPermissionsResult turns the answer into permissionGranted or permissionDenied on
 * the listener and then removes the fragment. The listener is only a field of the fragment, so it
 * is lost if the system recreates it.
 */
package ixnozo.org.evaluationsystem.app.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The result goes to the listener; the host activity needs no
 * onRequestPermissionsResult, as a headless fragment asks and receives it.
 */
public class PermissionsUtil {

    private static final String TAG = "PermissionsUtil";

    public static void requestPermission(FragmentActivity activity, PermissionListener listener, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Granted at install time; camera and microphone can still be blocked, so they are tried.
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                // Permissions other than camera and audio are reported as granted here without any
                // check.
                if ((Manifest.permission.CAMERA.equals(permission) && !CheckPermissionHack.checkCameraPermission())
                        || (Manifest.permission.RECORD_AUDIO.equals(permission) && !CheckPermissionHack.checkAudioPermission())) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(denied.toArray(new String[0]));
            }
            return;
        }
        // Every permission must already be granted to skip the request; if one is missing, the
        // whole set is requested again.
        if (isGranted(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        // Added under TAG with no container; commitAllowingStateLoss lets the request start even
        // after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean isGranted(FragmentActivity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions once attached, reports the answer, then removes itself.
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Identifies this fragment's own request in onRequestPermissionsResult.
         */
        private static final int REQUEST_CODE = 0x5A;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system without its listener: nothing to report to.
                remove();
                return;
            }
            requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching result counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty answer means the request was cancelled.
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                // For a cancelled, empty answer denied is empty, so the empty permissions array is
                // what gets passed.
                listener.permissionDenied(denied.isEmpty() ? permissions : denied.toArray(new String[0]));
            }
            remove();
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached; there is then nothing to
            // remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
