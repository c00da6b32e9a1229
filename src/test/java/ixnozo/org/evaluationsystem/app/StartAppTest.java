/*
 * Walks the app's start screens under Robolectric with native graphics. It builds the splash,
 * moves the main looper clock on 2 s, and checks that the splash started the login screen. When an
 * account property is set, it logs in and opens each of the five main tabs in turn. At every step
 * the decor view is drawn into a bitmap and written out as a PNG.
 */
package ixnozo.org.evaluationsystem.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.SplashActivity;

import static org.junit.Assert.assertTrue;

/**
 * The start: launches the app from its launcher activity, follows the splash, logs in with the
 * account given as -Daccount=name:password, and saves each screen as a PNG under target/screens.
 * It uses the server at -Dapi.host when given, else the in-process one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void startsAtSplashThenLogin() throws Exception {
        // A start.host property replaces the in-process server address that the base class set,
        // before any screen is built.
        String host = System.getProperty("start.host");
        if (host != null) {
            System.setProperty("api.host", host);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "1-splash");
        // Runs whatever the splash posted for the next 2000 ms, so that next() can then find the
        // login activity it started.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        LoginActivity login = next(splash, LoginActivity.class);
        save(login, "2-login");

        String account = System.getProperty("account");
        if (account == null) {
            return;
        }
        // The limit of 2 keeps colons in the password, so "name:pa:ss" gives "name" and "pa:ss".
        String[] parts = account.split(":", 2);
        type(login, R.id.et_userName, parts[0]);
        type(login, R.id.et_password, parts[1]);
        click(login, R.id.btn_Login);
        // The login screen finishes itself only after the server replies; only then is the started
        // main screen taken.
        waitUntil(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        settle();
        int[] tabs = {R.id.btn_home, R.id.btn_in_class, R.id.btn_after_class, R.id.btn_evaluate_record, R.id.btn_me};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            settle();
            save(main, "3-main-tab" + (i + 1));
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each side is at least 1 px, because createBitmap rejects zero sizes, as for a decor view
        // not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false for a directory that already exists, so that case is checked first.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
