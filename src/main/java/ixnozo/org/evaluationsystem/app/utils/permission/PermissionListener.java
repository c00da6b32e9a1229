/*
 * Callback that receives the permission names granted or denied after a request.
 */
package ixnozo.org.evaluationsystem.app.utils.permission;

import android.support.annotation.NonNull;

public interface PermissionListener {

    void permissionGranted(@NonNull String[] permission);

    void permissionDenied(@NonNull String[] permission);
}
