/*
 * Tests the market list and rank list screens, each a ViewPager of list pages under a sliding tab
 * strip. tabs returns the strip's row of tab views, list finds a page fragment by the tag
 * FragmentPagerAdapter gives it and returns its list, and title reads one text view of a row. The
 * market test checks that the first tab needs no fetch of its own and that the second fetches on
 * selection; the rank test pages lists to their end and checks how the third tab lays out its
 * rows.
 */
package com.android.legame.tabs;

import static com.android.legame.tabs.TabsTestViews.openedDetail;
import static com.android.legame.tabs.TabsTestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.LegameRankListActivity;
import com.android.legame.activity.MarketListActivity;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketAndRankListTest {

    private static ViewGroup tabs(Activity activity) {
        // The strip's first child holds one tab view per page.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_sliding_tabs)).getChildAt(0);
    }

    /** The list of the pager's page at this position. */
    private static ListView list(FragmentActivity activity, int position) {
        // Idling first lets the pager attach the page so its fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.leup_category_pager + ":" + position);
        return (ListView) page.getView().findViewById(R.id.listview);
    }

    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void marketListShowsOneTabPerMarketWithHeaderAndGameRows() {
        BackendServer backend = TestBackend.start();
        MarketListActivity market = Robolectric.buildActivity(MarketListActivity.class).setup().get();
        // One tab per market, shown once the market list has loaded.
        TestBackend.waitFor(() -> tabs(market).getChildCount() == 3);
        assertEquals("玩家榜", ((TextView) tabs(market).getChildAt(1)).getText().toString());

        // The first tab shows the rows that came with the market list.
        ListView list = list(market, 0);
        ListAdapter rows = rows(list);
        assertEquals(8, rows.getCount());
        assertEquals("热门下载", title(rows.getView(0, null, list), R.id.divider_title_text));
        assertEquals("糖果连消", title(rows.getView(1, null, list), R.id.game_adapter_title));
        // No rank query names m1, so the rows were not fetched separately.
        assertFalse(backend.requests().stream().anyMatch(q -> q.contains("hg_authority_rank_type") && q.contains("id=m1")));

        tabs(market).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) market.findViewById(R.id.leup_category_pager)).getCurrentItem());
        // Selecting the second tab makes it request its own rank rows with id m2.
        TestBackend.waitFor(() -> list(market, 1).getAdapter() != null && rows(list(market, 1)).getCount() == 8);
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("action=hg_authority_rank_type") && q.contains("id=m2")));
        ListView second = list(market, 1);
        assertEquals("好评如潮", title(rows(second).getView(0, null, second), R.id.divider_title_text));
        // The header row is disabled, so it cannot be clicked as a game.
        assertFalse(rows(second).isEnabled(0));
        second.performItemClick(null, 2, 2);
        Intent detail = shadowOf(market).peekNextStartedActivity();
        // The detail intent carries a from_str tied to this market page.
        assertEquals("market_page_201", detail.getStringExtra("from_str"));
        assertEquals("com.legame.demo.candyline", openedDetail(market));
    }

    @Test
    public void rankListPagesEachOfItsThreeTabs() {
        TestBackend.start();
        LegameRankListActivity rank = Robolectric.buildActivity(LegameRankListActivity.class).setup().get();
        assertEquals(3, tabs(rank).getChildCount());
        assertEquals("玩得最多", ((TextView) tabs(rank).getChildAt(0)).getText().toString());

        ListView list = list(rank, 0);
        // Twelve rows means the whole catalogue was paged in.
        TestBackend.waitFor(() -> TabsTestViews.scrolledRows(list) == 12);
        View top = rows(list).getView(0, null, list);
        assertEquals("糖果连消", title(top, R.id.rating_title));
        // On this tab the description line shows the download count.
        assertEquals("下载 980000 次", title(top, R.id.rating_description));
        list.performItemClick(null, 2, 2);
        // peekNextStartedActivity leaves the intent queued for openedDetail.
        assertEquals("lglist_page_count", shadowOf(rank).peekNextStartedActivity().getStringExtra("from_str"));
        assertEquals("com.legame.demo.happycards", openedDetail(rank));

        tabs(rank).getChildAt(2).performClick();
        ListView best = list(rank, 2);
        TestBackend.waitFor(() -> TabsTestViews.scrolledRows(best) == 12);
        View first = rows(best).getView(0, null, best);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rating_rating_bar).getVisibility());
        // The third tab shows a rating bar in place of the description line.
        assertEquals(View.GONE, first.findViewById(R.id.rating_description).getVisibility());
    }
}
