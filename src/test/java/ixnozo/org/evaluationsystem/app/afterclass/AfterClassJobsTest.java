/*
 * Drives the after-class screens end to end in Robolectric against the stub server held in the
 * inherited `server` field, one test per teacher task. Each test signs in with `login()`, moves
 * through real views by clicking cells and buttons, and checks the text shown on screen. It then
 * checks what the server stored, through `ratings()` or `server.groups()`. The inherited helpers
 * `cell`, `text`, `score`, `submit`, `evaluateDialog` and `waitUntil` are shared by all tests.
 * Steps that finish in the background are awaited with `waitUntil` before anything is asserted.
 */
package ixnozo.org.evaluationsystem.app.afterclass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.AfterClassFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ChooseStudentActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ClassStudentListActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.CreateGroupActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.GroupChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.MultiChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.SingleChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.StudentDetailActivity;
import ixnozo.org.evaluationsystem.app.ui.module.inclass.ScanActivity;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per after-class job, from the screen the teacher uses. */
public class AfterClassJobsTest extends AfterClassBase {

    @Test
    public void myClassesShowCountsAndOpenTheClassScreen() {
        MainActivity main = login();
        RecyclerView list = afterClassList(main);

        // The signed-in teacher has two classes, and both score columns of the first class read 0
        // before any rating exists. The later tests compare against these starting figures.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("三年级1班", text(cell(list, 0), R.id.tv_className));
        assertEquals("5", text(cell(list, 0), R.id.tv_MemberNum));
        assertEquals("0", text(cell(list, 0), R.id.tv_subjectScore));
        assertEquals("0", text(cell(list, 0), R.id.tv_moralScore));
        assertEquals("三年级2班", text(cell(list, 1), R.id.tv_className));
        assertEquals("4", text(cell(list, 1), R.id.tv_MemberNum));

        // Clicking the second class opens its student screen. `next` returns the activity started
        // from `main`.
        cell(list, 1).performClick();
        ClassStudentListActivity screen = next(main, ClassStudentListActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("多选", text(tabs.getTabAt(0).getCustomView(), R.id.tab_text));
        assertEquals("单选", text(tabs.getTabAt(1).getCustomView(), R.id.tab_text));
        assertEquals("小组", text(tabs.getTabAt(2).getCustomView(), R.id.tab_text));
        // The class screen opens on the single-choice tab, which is position 1 of the three.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("三年级2班", ((TextView) screen.findViewById(R.id.tv_titleText)).getText().toString());
    }

    @Test
    public void severalStudentsAreEvaluatedAtOnce() {
        MainActivity main = login();
        ClassStudentListActivity screen = openClass(main, 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(0).select();
        MultiChooseFragment multi = fragment(screen, MultiChooseFragment.class);
        RecyclerView grid = students(multi, R.id.recycler_view);
        // Six cells for a five-member class: cell 0 is the choose-all entry and cells 1 to 5 are
        // the students.
        assertEquals(6, grid.getAdapter().getItemCount());

        // Nothing chosen: the button does nothing.
        click(screen, R.id.btn_multi_evaluate);
        // With no student chosen, no dialog appears; `getLatestDialog` stays null.
        settle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Cells 1 and 3 are the students 1001 and 1003, as the stored ratings below show.
        cell(grid, 1).performClick();
        cell(grid, 3).performClick();
        assertEquals("评价所选的2位学生", text(screen.getWindow().getDecorView(), R.id.btn_multi_evaluate));
        click(screen, R.id.btn_multi_evaluate);
        Dialog dialog = evaluateDialog();
        assertEquals("您选择2位学生", text(dialog, R.id.tv_title));
        score(dialog, 0, 2);
        // The remaining budget drops by points times students: 2 points for each of 2 students
        // uses 4, leaving 96.
        assertEquals("本周剩余可评价96点", text(dialog, R.id.tv_subjectScore));
        submit(dialog);

        assertEquals("评价成功", lastToast());
        // `ratings()` sorts its strings, so the expected list does not depend on the order in
        // which the two ratings were sent.
        assertEquals("[1001:101:2, 1003:101:2]", ratings().toString());
        // The class list of the after-class tab shows the new count.
        RecyclerView classes = fragment(main, AfterClassFragment.class).getView().findViewById(R.id.recycler_view);
        // The class list refreshes in the background, so the test waits. The subject column goes
        // from 0 to 4, the 2 + 2 points just given.
        waitUntil(() -> "4".equals(text(cell(classes, 0), R.id.tv_subjectScore)));
    }

    @Test
    public void oneStudentOrTheWholeClassIsEvaluated() {
        MainActivity main = login();
        ClassStudentListActivity screen = openClass(main, 1);
        SingleChooseFragment single = fragment(screen, SingleChooseFragment.class);
        RecyclerView grid = students(single, R.id.rcv_student);
        // Five cells for the four members of this class: cell 0 stands for the whole class.
        assertEquals(5, grid.getAdapter().getItemCount());

        cell(grid, 2).performClick();
        Dialog dialog = evaluateDialog();
        assertEquals("赵磊", text(dialog, R.id.tv_studentName));
        submit(dialog);
        // Submitting before any points are picked is refused with a toast. The same dialog stays
        // usable for the retry.
        assertEquals("请先选择评价绩点后提交", lastToast());
        score(dialog, 0, 1);
        submit(dialog);
        assertEquals("[1012:101:1]", ratings().toString());

        later();
        settle();
        cell(grid, 0).performClick();
        dialog = evaluateDialog();
        // Cell 0 opens the dialog for the whole class, titled with the class name and its member
        // count.
        assertEquals("三年级2班 4位学生", text(dialog, R.id.tv_title));
        score(dialog, 1, 1);
        // One point for each of 4 students comes on top of the 1 already given to 赵磊: 100 − 1 − 4
        // = 95.
        assertEquals("本周剩余可评价95点", text(dialog, R.id.tv_subjectScore));
        submit(dialog);
        // Students 1011 to 1014 each get indicator 102. 1012 keeps its earlier rating on 101 as
        // well.
        assertEquals("[1011:102:1, 1012:101:1, 1012:102:1, 1013:102:1, 1014:102:1]", ratings().toString());
    }

    @Test
    public void groupsArePreviewedEvaluatedAndDeleted() throws Exception {
        MainActivity main = login();
        // The group is added on the server before the class screen opens, so the group list loads
        // it.
        seedGroup(301, "朗读小组", "1004", "1005");
        ClassStudentListActivity screen = openClass(main, 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        GroupChooseFragment groups = fragment(screen, GroupChooseFragment.class);
        RecyclerView grid = groups.getView().findViewById(R.id.recycler_view);
        // Three cells: the existing group, the seeded group, and a last cell that opens group
        // creation (see `aGroupIsCreatedFromChosenStudents`).
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("第一小组", text(cell(grid, 0), R.id.tv_groupName));
        assertEquals("成员：3人", text(cell(grid, 0), R.id.tv_member));
        assertEquals("朗读小组", text(cell(grid, 1), R.id.tv_groupName));

        cell(grid, 0).performClick();
        Dialog preview = preview();
        assertEquals("第一小组", text(preview, R.id.tv_groupName));
        RecyclerView members = preview.findViewById(R.id.reclcyer_target);
        assertEquals(3, members.getAdapter().getItemCount());
        assertEquals("张伟", text(cell(members, 2), R.id.tv_multiChooseName));
        // Every member of the preview starts out chosen. Clicking 张伟 removes him, so only 1001 and
        // 1002 are rated.
        cell(members, 2).performClick();
        preview.findViewById(R.id.tv_evaluateGroup).performClick();
        Dialog dialog = evaluateDialog();
        assertEquals("第一小组", text(dialog, R.id.tv_title));
        score(dialog, 0, 3);
        submit(dialog);
        assertEquals("[1001:101:3, 1002:101:3]", ratings().toString());
        // A successful evaluation also closes the preview it came from.
        assertFalse(preview.isShowing());

        cell(grid, 1).performClick();
        preview = preview();
        members = preview.findViewById(R.id.reclcyer_target);
        // Clicking both members of the seeded group leaves nobody chosen, so evaluating is refused
        // with a toast.
        cell(members, 0).performClick();
        cell(members, 1).performClick();
        preview.findViewById(R.id.tv_evaluateGroup).performClick();
        assertEquals("请选择评价的学生", lastToast());
        preview.findViewById(R.id.tv_deleteGroup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该小组吗？", text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", lastToast());
        // Only the seeded group is gone. 阅读小组 is a server group that this class's list did not
        // show.
        assertEquals("[第一小组, 阅读小组]", server.groups().stream().map(g -> g.name).collect(Collectors.toList()).toString());
    }

    @Test
    public void aGroupIsCreatedFromChosenStudents() {
        MainActivity main = login();
        ClassStudentListActivity screen = openClass(main, 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView grid = fragment(screen, GroupChooseFragment.class).getView().findViewById(R.id.recycler_view);
        // Two cells: the single existing group and the create cell at index 1.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        cell(grid, 1).performClick();
        CreateGroupActivity create = next(screen, CreateGroupActivity.class);

        click(create, R.id.rl_addMemberLayout);
        // The request intent is kept here so that `receiveResult` can later deliver the chooser's
        // answer to the same request.
        Intent request = shadowOf(create).peekNextStartedActivityForResult().intent;
        ChooseStudentActivity choose = next(create, ChooseStudentActivity.class);
        RecyclerView list = choose.findViewById(R.id.rv_list);
        later();
        // Six rows for the five members of class 301: row 1 is 李明 (1001), and rows 4 and 5 are
        // 1004 and 1005 (see the stored group).
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // 李明 is in 第一小组: his marker shows his groups.
        cell(list, 1).findViewById(R.id.tv_multiChooseGroup).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("李明已加入的小组", text(info, R.id.tv_title));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        info.findViewById(R.id.tv_ok).performClick();
        cell(list, 4).performClick();
        cell(list, 5).performClick();
        click(choose, R.id.btn_choose);
        assertTrue(choose.isFinishing());
        // Robolectric passes no result between activities on its own, so the chooser's result code
        // and intent are handed back to the creating activity by hand.
        shadowOf(create).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("已选择2位学生", text(create.getWindow().getDecorView(), R.id.tv_groupName));

        click(create, R.id.btn_create);
        // A group with members but no name is refused before any request is made.
        assertEquals("请输入小组名称", lastToast());
        type(create, R.id.et_groupName, "朗读小组");
        settle();
        click(create, R.id.btn_create);
        waitUntil(create::isFinishing);
        assertEquals("创建成功", lastToast());
        // Index 2, because the server's two starting groups come first; the new group is stored
        // under the class id 301.
        Data.Group made = server.groups().get(2);
        assertEquals("朗读小组 301 [1004, 1005]", made.name + " " + made.class_id + " " + made.student_ids);
        // The class screen reloads its groups.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theDialogScoresTheIndicatorsOfTheChosenUnit() {
        MainActivity main = login();
        ClassStudentListActivity screen = openClass(main, 0);
        RecyclerView grid = students(fragment(screen, SingleChooseFragment.class), R.id.rcv_student);
        cell(grid, 1).performClick();
        Dialog first = evaluateDialog();
        // The dialog opens on the first unit of the subject, which has three indicators.
        assertEquals("第一单元 观察", text(first, R.id.tv_indicator));
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        first.findViewById(R.id.rl_indicatorLayout).performClick();
        PopupWindow popup = popup();
        ListView subjects = popup.getContentView().findViewById(R.id.lv_popupFilterLeft);
        ListView units = popup.getContentView().findViewById(R.id.lv_popupFilterRight);
        assertEquals(2, subjects.getAdapter().getCount());
        assertEquals(2, units.getAdapter().getCount());
        // Row 1 of the right-hand list picks the second unit. Its indicators load in the
        // background, hence the wait.
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
        waitUntil(() -> "第二单元 表达".equals(text(first, R.id.tv_indicator)));
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        score(first, 0, 2);
        score(first, 1, 1);
        // Both the +2 and the −1 count against the budget: 100 − 2 − 1 = 97.
        assertEquals("本周剩余可评价97点", text(first, R.id.tv_subjectScore));
        submit(first);
        assertEquals("评价成功", lastToast());
        assertFalse(first.isShowing());
        // Indicators 111 and 112 belong to the second unit, which shows that the rating used the
        // unit picked in the popup.
        assertEquals("[1001:111:2, 1001:112:-1]", ratings().toString());

        // The unit stays chosen for this class.
        later();
        settle();
        cell(grid, 2).performClick();
        Dialog dialog = evaluateDialog();
        // A new dialog for another student of the same class reopens on the unit chosen before.
        assertEquals("第二单元 表达", text(dialog, R.id.tv_indicator));
        assertEquals("本周剩余可评价97点", text(dialog, R.id.tv_subjectScore));
    }

    @Test
    public void aScannedCodeEvaluatesItsStudent() {
        MainActivity main = login();
        clickTitleRight(main);
        // The started scan is read from the main activity's queue of started activities; it must
        // be the scanner.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The default passed here is true, so the check fails if the extra is missing as well as
        // if it is true.
        assertFalse(scan.intent.getBooleanExtra("in_class", true));

        // The scanner's reply is simulated: a scan code for student 1002 opens that student's
        // dialog.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("scan_code", "QR1002"));
        Dialog dialog = evaluateDialog();
        assertEquals("王芳", text(dialog, R.id.tv_studentName));
        score(dialog, 2, 1);
        submit(dialog);
        assertEquals("[1002:103:-1]", ratings().toString());

        // The after-class tab scans too.
        afterClassList(main);
        clickTitleRight(main);
        assertEquals(ScanActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aCardEvaluatesTheStudentItNames() {
        MainActivity main = login();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The last '+'-separated field of this card, 1001, is the student id that is rated below.
        deliver(main, card("李明+20230101+a+b+c+1001"));
        Dialog dialog = evaluateDialog();
        assertEquals("李明", text(dialog, R.id.tv_studentName));
        // Reading the card vibrates the phone for 500 ms before the dialog shows.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        score(dialog, 0, 1);
        submit(dialog);
        assertEquals("[1001:101:1]", ratings().toString());

        // A card without an id names the student by name and number (after-class tab).
        afterClassList(main);
        // This card has only two fields. The after-class tab still finds 王芳 and rates 1002.
        deliver(main, card("王芳+20230102"));
        dialog = evaluateDialog();
        assertEquals("王芳", text(dialog, R.id.tv_studentName));
        score(dialog, 0, 2);
        submit(dialog);
        assertEquals("[1001:101:1, 1002:101:2]", ratings().toString());

        // The class screen reads cards as well.
        ClassStudentListActivity screen = openClass(main, 1);
        deliver(screen, card("杨帆+20230201+a+b+c+1011"));
        dialog = evaluateDialog();
        assertEquals("杨帆", text(dialog, R.id.tv_studentName));
        // Its name strip opens the student's page on this server.
        dialog.findViewById(R.id.rl_singleLayout).performClick();
        StudentDetailActivity page = next(screen, StudentDetailActivity.class);
        // The detail page loads the server's score page for student 1011 with the signed-in
        // teacher's token, built from the server's base URL.
        assertEquals(server.baseUrl() + "h5/api/getStudentScore?student_id=1011&pingjiatoken=" + server.tokenOf("zhang"),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // A card that holds no NDEF message is refused.
        deliver(screen, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals("未检测到nfc标准格式的卡", lastToast());
    }

    List<String> ratings() {
        // Each stored rating becomes "student_id:cid:score", and the strings are sorted. All ids
        // here have four digits, so text order matches numeric order.
        return server.ratings().stream().map(r -> r.student_id + ":" + r.cid + ":" + r.score).sorted().collect(Collectors.toList());
    }
}
