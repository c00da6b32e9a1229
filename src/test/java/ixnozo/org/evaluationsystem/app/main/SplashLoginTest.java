/*
 * Checks the splash screen's routing after its two-second delay and the login screen's outcomes.
 * On a first run the splash opens Login; once a login has been stored, it opens Main and restores
 * the session from SharedPreferences into ConstantUtils' static fields. The tests advance the main
 * looper with ShadowLooper.idleMainLooper to land exactly one millisecond before the delay ends
 * and then on it. The login tests check what is stored on success and that nothing is stored on a
 * wrong password.
 */
package ixnozo.org.evaluationsystem.app.main;

import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.bean.Subject;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.SplashActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A2 (splash routing) and A3 (log in). */
public class SplashLoginTest extends AppTest {

    @Test
    public void firstRunOpensLoginAfterTwoSeconds() {
        // The start time is taken before setup() because setup itself moves the clock on.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() draws a frame, which moves the clock on by a few ms.
        ShadowLooper.idleMainLooper(start + 1999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // The main looper now stands at start plus 1999 ms; for example, if setup used 5 ms, the
        // idle above ran 1994 ms, and nothing has started yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // One more millisecond reaches the 2000 ms mark, and Login is started.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        next(splash, LoginActivity.class);
        // The splash finishes itself after routing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterLoginTheNextStartGoesToMainWithTheStoredSession() {
        login("li", "123456");
        // The static session fields are emptied so that the values checked after the splash can
        // only have come from what login stored.
        ConstantUtils.token = "";
        ConstantUtils.version = "";
        ConstantUtils.IN_CLASS_UNIT_CACHE_KEY = "";
        ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY = "";
        ConstantUtils.MORAL_UNIT_CACHE_KEY = "";

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Here the full 2000 ms is run at once; the exact boundary is covered by the first test.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.tokenOf("li"), ConstantUtils.token);
        assertEquals("2.1.0", ConstantUtils.version);
        // Each cache key carries the teacher id "2" stored for "li" as its prefix.
        assertEquals("2-in_class_key", ConstantUtils.IN_CLASS_UNIT_CACHE_KEY);
        assertEquals("2-after_class_key", ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY);
        assertEquals("2-moral_key", ConstantUtils.MORAL_UNIT_CACHE_KEY);
    }

    @Test
    public void loginStoresTheSessionAndOpensMainWithTheSubjects() {
        // The name is typed with spaces around it, which the screen trims.
        MainActivity main = login(" li ", "123456");

        // The token is kept both in preferences and in the static field.
        assertEquals(server.tokenOf("li"), SpUtil.getString("token", ""));
        assertEquals(server.tokenOf("li"), ConstantUtils.token);
        assertEquals("李老师", SpUtil.getString("teacher_name", ""));
        assertEquals(1, SpUtil.getInt("evaluation_type", 0));
        assertEquals("2", SpUtil.getString("teacher_id", ""));
        assertEquals("li", SpUtil.getString("user_name", ""));
        // is_first_load is false after a login, which is what sends the next start to Main.
        assertFalse(SpUtil.getBoolean("is_first_load", true));
        assertEquals(1, ConstantUtils.evaluateType);

        // The subject list reaches Main as a Serializable extra, so it is cast unchecked back to
        // the bean list.
        @SuppressWarnings("unchecked")
        List<Subject.ResponseBean.SubjectsBean> subjects =
                (List<Subject.ResponseBean.SubjectsBean>) main.getIntent().getSerializableExtra("subjects");
        assertEquals(2, subjects.size());
        assertEquals("全部", subjects.get(0).getSubject_name());
        assertEquals("数学", subjects.get(1).getSubject_name());
        // The same two subjects are stored in preferences under "subject_key".
        List<Subject.ResponseBean.SubjectsBean> stored = SpUtil.getList("subject_key");
        assertEquals(2, stored.size());
        assertEquals("数学", stored.get(1).getSubject_name());

        // The next login screen offers the stored name.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("li", ((android.widget.EditText) again.findViewById(R.id.et_userName)).getText().toString());
        assertEquals("版本：V2.1.0", ((android.widget.TextView) again.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        // Wrong password: the server's message is shown as a toast, no activity is started, no
        // token is stored, is_first_load stays true and the loading overlay is hidden again.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_userName, "zhang");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_Login);
        waitUntil(() -> "用户名或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SpUtil.getString("token", ""));
        assertTrue(SpUtil.getBoolean("is_first_load", true));
        assertEquals(android.view.View.GONE, login.findViewById(R.id.rl_loading).getVisibility());
    }
}
