/*
 * Covers choosing students and the group rules on the class screen, all driven through Robolectric
 * activities and the stub server. The tests cover: choose-all and single toggles on the
 * multi-choice tab, the member minimum for a new group, saving edits to an existing group, hiding
 * the loading view after a failed fetch, and destroying the class screen before its delayed loads.
 * `checked` reads whether a cell's check mark shows, and the chooser's result is passed back to
 * the group screen with `receiveResult`.
 */
package ixnozo.org.evaluationsystem.app.afterclass;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;
import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ChooseStudentActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ClassStudentListActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.CreateGroupActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.GroupChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.MultiChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Choosing students (select all, toggles) and the rules of creating and editing groups. */
public class ChooseAndGroupTest extends AfterClassBase {

    private static int checked(RecyclerView grid, int position) {
        // Returns the visibility of the check mark, `View.VISIBLE` or `View.GONE`, of the cell at
        // `position`.
        return cell(grid, position).findViewById(R.id.tv_multiChooseChecked).getVisibility();
    }

    @Test
    public void choosingEveryoneEvaluatesTheWholeClass() {
        ClassStudentListActivity screen = openClass(login(), 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(0).select();
        RecyclerView grid = students(fragment(screen, MultiChooseFragment.class), R.id.recycler_view);
        // Cell 0 is the choose-all entry: one click chooses all five members.
        cell(grid, 0).performClick();
        assertEquals("评价所选的5位学生", text(screen.getWindow().getDecorView(), R.id.btn_multi_evaluate));
        cell(grid, 2).performClick();
        // Unchoosing one student also clears the choose-all mark, and the count drops from 5 to 4.
        assertEquals(View.GONE, checked(grid, 0));
        assertEquals("评价所选的4位学生", text(screen.getWindow().getDecorView(), R.id.btn_multi_evaluate));
        cell(grid, 2).performClick();
        // Choosing the same student again brings all five back, and the choose-all mark returns.
        assertEquals(View.VISIBLE, checked(grid, 0));

        click(screen, R.id.btn_multi_evaluate);
        Dialog dialog = evaluateDialog();
        assertEquals("三年级1班 5位学生", text(dialog, R.id.tv_title));
        score(dialog, 0, 1);
        submit(dialog);
        // One rating per member: 5 students × 1 indicator = 5.
        assertEquals(5, server.ratings().size());
        // The reload after the evaluation clears the choice.
        later();
        // The button falls back to its empty-choice label once the class reloads.
        waitUntil(() -> "请选择学生".equals(text(screen.getWindow().getDecorView(), R.id.btn_multi_evaluate)));
    }

    @Test
    public void aGroupNeedsTwoStudents() {
        login();
        // The group screen is built directly in create mode for class 302, without going through
        // the class screen.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent().putExtra("is_create", true).putExtra("class_id", 302)).setup().get();
        type(create, R.id.et_groupName, "小组");
        int toasts = ShadowToast.shownToastCount();
        click(create, R.id.btn_create);
        settle();
        // With a name but no members, the create button shows no toast at all; the toast count is
        // unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());

        click(create, R.id.rl_addMemberLayout);
        Intent request = shadowOf(create).peekNextStartedActivityForResult().intent;
        ChooseStudentActivity choose = next(create, ChooseStudentActivity.class);
        RecyclerView list = choose.findViewById(R.id.rv_list);
        later();
        // Five rows for the four members of class 302, including one row at the top, so row 3 is a
        // single student.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        cell(list, 3).performClick();
        click(choose, R.id.btn_choose);
        shadowOf(create).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle();
        click(create, R.id.btn_create);
        // A single chosen student is refused, and the server still holds only its two starting
        // groups.
        assertEquals("小组至少要包含两名学生", lastToast());
        assertEquals(2, server.groups().size());
    }

    @Test
    public void aGroupIsEditedInPlace() {
        MainActivity main = login();
        ClassStudentListActivity screen = openClass(main, 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView grid = fragment(screen, GroupChooseFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        cell(grid, 0).performClick();
        Dialog preview = preview();
        // The edit entry of the preview opens the group screen in edit mode, filled with the
        // group's name and its three members.
        preview.findViewById(R.id.rl_editLayout).performClick();
        CreateGroupActivity edit = next(screen, CreateGroupActivity.class);
        assertEquals("编辑小组", text(edit.getWindow().getDecorView(), R.id.tv_titleText));
        assertEquals("第一小组", ((EditText) edit.findViewById(R.id.et_groupName)).getText().toString());
        RecyclerView members = edit.findViewById(R.id.recycler_view);
        assertEquals(3, members.getAdapter().getItemCount());
        cell(members, 0).findViewById(R.id.tv_multiChooseGroup).performClick();
        assertEquals("李明已加入的小组", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        ShadowDialog.getLatestDialog().dismiss();

        // Clicking a member here unchooses them, leaving 2 of the 3 chosen.
        cell(members, 2).performClick();
        assertEquals("已选择2位学生", text(edit.getWindow().getDecorView(), R.id.tv_groupName));
        type(edit, R.id.et_groupName, "观察小组");
        click(edit, R.id.btn_create);
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", lastToast());
        assertEquals(2, server.groups().size());
        Data.Group group = server.groups().get(0);
        // The edit keeps id 1 and the count of 2 groups, so the existing group changed and no new
        // group was added.
        assertEquals("1 观察小组 [1001, 1002]", group.id + " " + group.name + " " + group.student_ids);
    }

    /** A failed fetch of a group's members takes the loading view away. */
    @Test
    public void aFailedGroupFetchHidesTheLoading() {
        ClassStudentListActivity screen = openClass(login(), 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView grid = fragment(screen, GroupChooseFragment.class).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Stopping the server makes the member fetch fail.
        server.stop();
        cell(grid, 0).performClick();
        // The loading view shows as soon as the group is clicked, and the failure later hides it
        // again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_loading).getVisibility());
        waitUntil(() -> screen.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
    }

    /** Leaving the class screen before its delayed student loads have run is quiet. */
    @Test
    public void leavingBeforeTheDelayedLoadsIsQuiet() {
        ClassStudentListActivity screen = openClass(login(), 0);
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // The screen is destroyed while its delayed student loads are still pending. The test
        // passes as long as running them afterwards throws nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        later();
        settle();
    }
}
