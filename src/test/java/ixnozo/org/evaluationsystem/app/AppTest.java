package ixnozo.org.evaluationsystem.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh server stand-in per test, and helpers to drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("api.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Runs what the screens posted last: ButterKnife's click debounce is static and is
        // re-enabled by a posted task, else every later test's @OnClick is ignored.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Restarts the server from the seed file with each match of {@code regex} replaced. */
    protected void reseed(String regex, String replacement) throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Files.write(seed, json.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(0, seed.toString());
        System.setProperty("api.host", server.baseUrl());
    }

    /** Takes the network away (the screens check it before a request) or gives it back. */
    public static void network(Context context, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** Points the app at the server, or at a closed port where its requests fail. */
    public void reachable(boolean yes) {
        System.setProperty("api.host", yes ? server.baseUrl() : "http://127.0.0.1:1/");
    }

    /** Runs the main looper until the condition holds; server replies arrive from the io threads. */
    public static void waitUntil(Callable<Boolean> condition) {
        waitUntil(condition, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitUntil, with the main looper's clock moved on by {@code stepMillis} at each turn. */
    public static void waitUntil(Callable<Boolean> condition, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the requests now running to finish and their replies to be shown. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException ignored) {
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The activity that {@code from} started next, created and resumed, checked to be of {@code type}. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out tall enough to hold every row, and returns row {@code pos}. */
    public static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the main screen that it opens. */
    public static MainActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userName, name);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_Login);
        waitUntil(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        settle();
        return main;
    }

    public static MainActivity login() {
        return login("zhang", "123456");
    }
}
