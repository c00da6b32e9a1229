package ixnozo.org.evaluationsystem.app.utils.permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CheckPermissionHack (issue 14): it opens the camera and the microphone to tell access. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionHackTest {

    @Test
    public void theCameraOpensAndAFailingMicrophoneCountsAsRefused() {
        assertTrue(CheckPermissionHack.checkCameraPermission());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The shadow's minimum buffer for 44.1 kHz 16 bit is 22050 bytes, no whole number of
        // stereo frames, so new AudioRecord throws; the check counts any failure as refused.
        assertFalse(CheckPermissionHack.checkAudioPermission());
    }
}
