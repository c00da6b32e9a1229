/*
 * Tests the evaluation dialog's rules as each teacher account sees them: the weekly point budget
 * and its refusal, which tabs show for subject or moral teachers, and the unit remembered for each
 * class. `dialogOf` opens a class and one single-choice cell and returns the dialog, and
 * `visibility` reads a view's visibility inside it. The last test edits the `ACache` entry under
 * `AFTER_CLASS_UNIT_CACHE_KEY` to check the fallback when a remembered unit no longer exists.
 */
package ixnozo.org.evaluationsystem.app.afterclass;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.global.ACache;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.ClassStudentListActivity;
import ixnozo.org.evaluationsystem.app.ui.module.afterclass.SingleChooseFragment;
import ixnozo.org.evaluationsystem.app.ui.module.main.MainActivity;
import ixnozo.org.evaluationsystem.app.utils.ConstantUtils;

import static org.junit.Assert.assertEquals;

/** The evaluation dialog's rules: budgets, the teacher's kinds of evaluation, the remembered unit. */
public class EvaluateDialogTest extends AfterClassBase {

    /** Opens the class at {@code position} and the dialog of the single-choice cell {@code cell}. */
    private static Dialog dialogOf(MainActivity main, int position, int cell) {
        ClassStudentListActivity screen = openClass(main, position);
        RecyclerView grid = students(fragment(screen, SingleChooseFragment.class), R.id.rcv_student);
        // Cell 0 of the single-choice grid is the whole class; higher cells are single students.
        cell(grid, cell).performClick();
        return evaluateDialog();
    }

    private static int visibility(Dialog dialog, int id) {
        // Returns the visibility constant of the view `id` inside the dialog.
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void pointsBeyondTheBudgetAreRefused() {
        Dialog dialog = dialogOf(login(), 0, 0);
        // The moral tab shows five indicators. The unit row is hidden, since units belong to
        // subjects only.
        dialog.findViewById(R.id.ll_moralLayout).performClick();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(View.GONE, visibility(dialog, R.id.rl_indicatorLayout));
        assertEquals("本周剩余可评价50点", text(dialog, R.id.tv_moralScore));

        score(dialog, 0, 4);
        score(dialog, 1, 4);
        score(dialog, 3, 4);
        // Cell 0 is the whole class of five: 3 indicators × 4 points × 5 students = 60, and 50 −
        // 60 = −10.
        assertEquals("本周剩余可评价-10点", text(dialog, R.id.tv_moralScore));
        submit(dialog);
        assertEquals("您剩余评价点数不够", lastToast());
        // The refused submit stores nothing.
        assertEquals(0, server.ratings().size());

        score(dialog, 3, 4);
        // Scoring row 3 again drops it: 2 × 4 × 5 = 40, and 50 − 40 = 10.
        assertEquals("本周剩余可评价10点", text(dialog, R.id.tv_moralScore));
        submit(dialog);
        assertEquals("评价成功", lastToast());
        // Ten ratings: 2 indicators × 5 students.
        assertEquals(10, server.ratings().size());
    }

    /** The moral tab opened while the subject list still loads: each list lands in its own tab. */
    @Test
    public void eachTabKeepsItsOwnListWhenBothLoadAtOnce() {
        ClassStudentListActivity screen = openClass(login(), 0);
        RecyclerView grid = students(fragment(screen, SingleChooseFragment.class), R.id.rcv_student);
        Dialog dialog;
        synchronized (server) { // the server answers neither list before both are asked for
            cell(grid, 0).performClick();
            dialog = ShadowDialog.getLatestDialog();
            later();
            dialog.findViewById(R.id.ll_moralLayout).performClick();
        }
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // The test waits for the moral list, the later request, to land. Only then does it check
        // that the subject list did not overwrite it.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        settle();
        assertEquals("遵守课堂纪律", text(cell(list, 0), R.id.tv_itemName));
        dialog.findViewById(R.id.ll_subjectLayout).performClick();
        // Switching back to the subject tab shows its own three indicators at once, with no
        // further wait.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("积极举手发言", text(cell(list, 0), R.id.tv_itemName));
    }

    @Test
    public void aSubjectTeacherWithoutLimitScoresSubjectsOnly() {
        // This account is a subject teacher with no weekly limit: the moral tab and the subject
        // budget line are both hidden.
        Dialog dialog = dialogOf(login("li", "123456"), 0, 0);
        assertEquals(View.GONE, visibility(dialog, R.id.ll_moralLayout));
        assertEquals(View.GONE, visibility(dialog, R.id.tv_subjectScore));
        assertEquals("第一单元 加减法", text(dialog, R.id.tv_indicator));
        score(dialog, 0, 4);
        score(dialog, 1, 4);
        score(dialog, 2, 4);
        submit(dialog);
        assertEquals("评价成功", lastToast());
        // 3 indicators × 5 students = 15 ratings, stored even though each indicator got 4 points.
        assertEquals(15, server.ratings().size());
    }

    @Test
    public void aMoralTeacherScoresMoralIndicatorsOnly() {
        // This account is a moral teacher: the subject tab is hidden and the moral budget shows
        // 30.
        Dialog dialog = dialogOf(login("wang", "123456"), 0, 1);
        assertEquals(View.GONE, visibility(dialog, R.id.ll_subjectLayout));
        assertEquals(5, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("本周剩余可评价30点", text(dialog, R.id.tv_moralScore));
        score(dialog, 4, 2);
        submit(dialog);
        // Row 4 with 2 points is stored as indicator 913 with score −2.
        assertEquals("1011 913 -2", server.ratings().get(0).student_id + " " + server.ratings().get(0).cid + " "
                + server.ratings().get(0).score);
    }

    @Test
    public void theUnitIsRememberedPerClassAndDroppedOnceRemoved() throws Exception {
        MainActivity main = login();
        Dialog dialog = dialogOf(main, 1, 1);
        dialog.findViewById(R.id.rl_indicatorLayout).performClick();
        PopupWindow popup = popup();
        ListView units = popup.getContentView().findViewById(R.id.lv_popupFilterRight);
        // Row 1 picks the second unit for the class at position 1. The dialog is then closed, so
        // the choice must come back from storage.
        units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
        waitUntil(() -> "第二单元 表达".equals(text(dialog, R.id.tv_indicator)));
        dialog.dismiss();

        // Class 301 has its own unit: the first one.
        assertEquals("第一单元 观察", text(dialogOf(main, 0, 1), R.id.tv_indicator));

        // A remembered unit that the server no longer has gives way to the first one.
        ACache cache = ACache.get(main);
        // The remembered units are a JSON object keyed by class id. Class 301's entry is replaced
        // with a unit id the server does not list.
        JSONObject units301 = cache.getAsJSONObject(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY);
        units301.put("301", "3-1-99");
        cache.put(ConstantUtils.AFTER_CLASS_UNIT_CACHE_KEY, units301);
        Dialog again = dialogOf(main, 0, 2);
        // The dialog falls back to the first unit and its three indicators rather than keeping the
        // unknown id.
        waitUntil(() -> "第一单元 观察".equals(text(again, R.id.tv_indicator)));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
