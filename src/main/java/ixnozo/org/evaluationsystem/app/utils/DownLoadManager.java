/*
 * ifUpdate compares the two version strings and shows a dialog only when the server one is higher;
 * the dialog's confirm button calls download. download shows a non-cancellable progress dialog and
 * streams the APK into a file on a background thread. Progress and the final result are posted
 * back to the main thread through a Handler. On success install launches the installer, otherwise
 * a toast is shown. The Activity passed in stays referenced by the dialogs and the thread until
 * the download ends.
 */
package ixnozo.org.evaluationsystem.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update: offers a newer server version, downloads its APK and opens the package installer.
 */
public class DownLoadManager {

    /**
     * Only this value of mustUpdate makes the dialog non-dismissable; any other value means the
     * update is optional.
     */
    private static final int MUST_UPDATE = 1;
    private static final String APK_NAME = "update.apk";

    /**
     * When serverVersion is newer than localVersion, shows description in a dialog; a required
     * update (mustUpdate == 1) cannot be dismissed. Confirming downloads apkUrl and installs it.
     */
    public static void ifUpdate(String localVersion, String serverVersion, final String apkUrl, int mustUpdate,
                                final Activity activity, String description) {
        // Returns without a dialog when the versions are equal or the server's is older; e.g.
        // server "1.2" against local "1.2.0" compares equal.
        if (compareVersion(serverVersion, localVersion) <= 0) {
            return;
        }
        boolean must = mustUpdate == MUST_UPDATE;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + serverVersion)
                .setMessage(description)
                .setCancelable(!must)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, apkUrl);
                    }
                });
        // An optional update also gets a button that just closes the dialog.
        if (!must) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * Compares dotted versions part by part as numbers ("2.10.0" > "2.9.1"); missing parts count
     * as 0.
     */
    private static int compareVersion(String v1, String v2) {
        // A null version counts as having no parts, so it compares equal to "0".
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads the digits at the start of a part and stops at the first non-digit, so "3-beta" gives
     * 3 and a part with no leading digit gives 0.
     */
    private static int leadingNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }

    private static void download(final Activity activity, final String apkUrl) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本...");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Falls back to the internal cache dir when external storage is unavailable; the same file
        // name is overwritten by each download.
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        final File apk = new File(dir, APK_NAME);
        // Bound to the main looper, so the progress dialog, toast and installer launch all run on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                boolean ok = false;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // -1 when the server sends no length; progress is then never posted and the
                    // bar stays at 0.
                    final int total = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is a long, so done * 100 stays in range; e.g. 3,000,000 of
                            // 6,000,000 bytes gives 50.
                            final int percent = (int) (done * 100 / total);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.flush();
                    // Set only after the whole stream was read and flushed, so a partial download
                    // is never handed to install.
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed before the result is posted, so the file is complete
                    // on disk before install opens it.
                    closeQuietly(in);
                    closeQuietly(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (success) {
                            install(activity, apk);
                        } else {
                            ToastUtils.ShortToast("下载失败，请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hands the APK to the package installer; from Android 7 through the app's FileProvider.
     */
    private static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Close errors are ignored because the outcome is already decided by ok.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
