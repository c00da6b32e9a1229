/*
 * Checks the data report's indicator ranking tab. Each test opens the report as zhang, taps the
 * indicator tab and reads the table as rows of "|"-joined cells. The tests cover a ranking that
 * spans two pages, the empty view when there are no ratings, and a load-more that is retried after
 * a failure offline.
 */
package ixnozo.org.evaluationsystem.app.report;

import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import ixnozo.org.evaluationsystem.R;
import ixnozo.org.evaluationsystem.app.ui.module.report.DataReportTargetFragment;
import ixnozo.org.evaluationsystem.app.ui.module.report.MyDataReportActivity;

import static org.junit.Assert.assertEquals;

/** Indicator ranking tab (G7). */
public class TargetReportTest extends ReportTest {

    @Test
    public void indicatorRankingListsMyUsedIndicatorsTenAtATime() {
        // Indicator 101 rated 3 for two students gives 6 over 2 students. The eleven other
        // indicators, each rated once for one student, make twelve rows, ten per page.
        server.addRating("1", "1001", 101, 3, now);
        server.addRating("1", "1002", 101, 3, now);
        for (int cid : new int[]{102, 111, 121, 901, 911, 912, 103, 112, 122, 902, 913}) {
            server.addRating("1", "1003", cid, 1, now);
        }
        MyDataReportActivity report = openReport("zhang");
        click(report, R.id.fl_target);
        settle();
        View tab = fragment(report, DataReportTargetFragment.class).getView();
        waitUntil(() -> rows(tab).size() > 0);

        assertEquals("指标名称|指标总分|评价学生数|指标排名", header(tab));
        List<String> page1 = rows(tab);
        assertEquals(10, page1.size());
        assertEquals(Arrays.asList("积极举手发言|6|2|1", "认真观察记录|1|1|2"), page1.subList(0, 2));
        // Rank 8 on a -1 row means seven indicators score higher; the -1 rows tie and share that
        // rank across both pages.
        assertEquals("上课讲话|-1|1|8", page1.get(7));

        table(tab).scrollBy(0, 100000);
        pull((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout), -300);
        waitUntil(() -> rows(tab).size() == 12);
        assertEquals(Arrays.asList("迟到|-1|1|8", "说脏话|-1|1|8"), rows(tab).subList(10, 12));
        assertEquals("已经全部加载完成", lastToast());
    }

    @Test
    public void indicatorRankingWithoutRatingsShowsTheEmptyView() {
        MyDataReportActivity report = openReport("zhang");
        click(report, R.id.fl_target);
        settle();
        View tab = fragment(report, DataReportTargetFragment.class).getView();
        // With no ratings the tab shows its empty view and hides the refresh layout.
        waitUntil(() -> tab.findViewById(R.id.rl_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.smartRefreshLayout).getVisibility());
    }

    /** A load-more without network gives its page back: the next one brings those rows. */
    @Test
    public void offlineLoadMoreIsAskedAgainOnline() {
        // Eleven indicators fill the first page with ten, so the eleventh row appears only if the
        // failed page is asked for again online.
        for (int cid : new int[]{101, 102, 111, 121, 901, 911, 912, 103, 112, 122, 902}) {
            server.addRating("1", "1003", cid, 1, now);
        }
        MyDataReportActivity report = openReport("zhang");
        click(report, R.id.fl_target);
        settle();
        View tab = fragment(report, DataReportTargetFragment.class).getView();
        waitUntil(() -> rows(tab).size() == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout);
        loadMoreOfflineThenOnline(report, table(tab), refresh);
        waitUntil(() -> rows(tab).size() == 11);
    }
}
