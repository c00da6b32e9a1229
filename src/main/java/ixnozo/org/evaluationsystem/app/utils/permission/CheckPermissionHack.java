/*
 * Tests whether microphone and camera access actually work by using the hardware rather than
 * asking the permission system. The audio check opens a 44.1 kHz stereo 16-bit recorder on the
 * microphone, starts it, and reads one 1024-byte block. It reports true only if recording starts
 * and data comes back. The camera check opens camera 0 and releases it. Both report false on any
 * exception. The buffer-size field is static and is overwritten on every audio check.
 */
package ixnozo.org.evaluationsystem.app.utils.permission;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class CheckPermissionHack {

    private static final String TAG = "CheckPermissionHack";

    private static int audioSource = MediaRecorder.AudioSource.MIC;
    private static int sampleRateInHz = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private static int bufferSizeInBytes = 0;

    /**
     * 检查程序是否已经获取麦克风录音权限
     *
     * @return 是否已获取
     */

    public static boolean checkAudioPermission() {
        AudioRecord audioRecord = null;
        try {
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            audioRecord.startRecording();
            /**
             * 根据开始录音判断是否有录音权限
             */
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING &&
                    audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            }
            byte[] bytes = new byte[1024];
            int read = audioRecord.read(bytes, 0, 1024);
            /**
             * 根据读取的长度判断是否有录音权限
             */
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Every way out frees the recorder and the microphone; release stops it first.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return false;
    }

    /**
     * 检查程序是否已经获取相机权限
     *
     * @return 是否已获取
     */
    public static boolean checkCameraPermission() {
        Camera camera = null;
        boolean canUse = true;
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened, whether
            // access is denied or another client holds it, so a busy camera also reports false.
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        // camera is still null when open failed, so release runs only on success.
        if (canUse) {
            camera.release();
        }
        return canUse;
    }
}
