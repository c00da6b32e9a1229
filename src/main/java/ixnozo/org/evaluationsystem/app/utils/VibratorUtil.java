package ixnozo.org.evaluationsystem.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibration feedback, e.g. when a card is read.
 */
public class VibratorUtil {

    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
