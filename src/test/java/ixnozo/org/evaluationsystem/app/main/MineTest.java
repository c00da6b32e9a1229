/*
 * Covers the Me tab: the teacher's name and app version, dialling the support number, changing the
 * password, the help page, and logging out. meTab switches to the tab and returns MineFragment's
 * view, which each test uses as its starting point; each flow then follows the next started
 * activity. The password test checks the server's stored password before and after the change and
 * logs in again with the new one.
 */
package ixnozo.org.evaluationsystem.app.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.AppTest;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.ui.module.main.LoginActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.ui.module.personal.ChangePwdActivity;
import ixnozo.org.evaluationsystem.app.ui.module.personal.HelpIntroduceActivity;
import ixnozo.org.evaluationsystem.app.ui.module.personal.MineFragment;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;
import ixnozo.org.evaluationsystem.app.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1-F5: the Me tab. */
public class MineTest extends AppTest {

    /** Logs in and opens the Me tab; returns its page view. */
    private static View meTab(MainActivity main) {
        // Clicks the tab button, then searches the attached fragments for MineFragment and returns
        // its view; if none is found it throws AssertionError so the test fails with a clear
        // message.
        click(main, R.id.btn_me);
        settle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me page");
    }

    @Test
    public void showsTheTeacherAndTheVersionAndDialsTheSupportNumber() {
        MainActivity main = login("wang", "123456");
        View page = meTab(main);
        assertEquals("王老师", text(page, R.id.tv_name));
        assertEquals("2.1.0", text(page, R.id.tv_version));

        // The dial intent's data is "tel:" plus the text shown on screen, so the number displayed
        // is the number dialled.
        page.findViewById(R.id.tv_tel).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(page, R.id.tv_tel), dial.getData().toString());
    }

    @Test
    public void changingThePasswordShowsTheServersRefusalsThenSendsToLogin() {
        MainActivity main = login();
        meTab(main).findViewById(R.id.rl_changePwd).performClick();
        ChangePwdActivity change = next(main, ChangePwdActivity.class);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_titleText)).getText().toString());

        // Wrong old password: the refusal arrives as a toast after the server answers, hence
        // waitUntil.
        type(change, R.id.et_oldPwd, "000000");
        type(change, R.id.et_newPwd, "abcdef");
        type(change, R.id.et_checkNewPwd, "abcdef");
        click(change, R.id.btn_submit);
        waitUntil(() -> "原密码错误".equals(lastToast()));

        type(change, R.id.et_oldPwd, "123456");
        // The confirmation differs from the new password; the screen stays open and the stored
        // password for "zhang", the account the plain login() uses, is unchanged.
        type(change, R.id.et_checkNewPwd, "abcdeg");
        click(change, R.id.btn_submit);
        waitUntil(() -> "两次输入的新密码不一致".equals(lastToast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", server.password("zhang"));

        // With matching entries the change succeeds, the server stores the new password,
        // is_first_load becomes true and LoginActivity is started.
        type(change, R.id.et_checkNewPwd, "abcdef");
        click(change, R.id.btn_submit);
        waitUntil(() -> "修改成功".equals(lastToast()));
        assertEquals("abcdef", server.password("zhang"));
        assertTrue(SpUtil.getBoolean("is_first_load", false));
        next(change, LoginActivity.class);
        assertTrue(change.isFinishing());
        // The close broadcast finishes Main too.
        settle();
        assertTrue(main.isFinishing());

        // The new password logs in.
        assertFalse(login("zhang", "abcdef").isFinishing());
    }

    @Test
    public void theHelpPageLoadsItsAddress() {
        MainActivity main = login();
        meTab(main).findViewById(R.id.rl_introduce).performClick();
        HelpIntroduceActivity help = next(main, HelpIntroduceActivity.class);
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.tv_titleText)).getText().toString());
        WebView web = help.findViewById(R.id.webview);
        // The help web view loads the server's base URL followed by "h5/help/index".
        assertEquals(server.baseUrl() + "h5/help/index", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logOutReturnsToLoginAndClearsTheCache() {
        MainActivity main = login();
        // Two entries are stored, one under the in-class unit key and one under an unrelated key;
        // both being gone after logout shows the whole cache is cleared.
        ACache.get(main).put(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY, "[unit]");
        ACache.get(main).put("other", "x");

        meTab(main).findViewById(R.id.btn_logout).performClick();
        assertTrue(main.isFinishing());
        // Logging out empties the static token.
        assertEquals("", ConstantUtils.token);
        assertTrue(SpUtil.getBoolean("is_first_load", false));
        assertNull(ACache.get(main).getAsString(ConstantUtils.IN_CLASS_UNIT_CACHE_KEY));
        assertNull(ACache.get(main).getAsString("other"));
        LoginActivity login = next(main, LoginActivity.class);
        // The login screen opens with the logged-out user's name already filled in.
        assertEquals("zhang", ((TextView) login.findViewById(R.id.et_userName)).getText().toString());
    }
}
