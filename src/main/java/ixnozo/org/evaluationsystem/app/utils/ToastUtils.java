package ixnozo.org.evaluationsystem.app.utils;

import android.widget.Toast;

import ixnozo.org.evaluationsystem.app.global.MyApplication;

/**
 * Toasts shown through the application context, so callers need no Context.
 */
public class ToastUtils {

    public static void ShortToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void LongToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
