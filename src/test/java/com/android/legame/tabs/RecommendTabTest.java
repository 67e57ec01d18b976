/*
 * Exercises the recommend tab on the home page: its grid of games laid out two to a list row, the
 * banner pager, and the buttons to the market and rank lists. Each test starts the backend, opens
 * tab 0 through TabsTestViews and waits for the data it needs before tapping.
 */
package com.android.legame.tabs;

import static com.android.legame.tabs.TabsTestViews.openedDetail;
import static com.android.legame.tabs.TabsTestViews.rows;
import static com.android.legame.tabs.TabsTestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.activity.LegameRankListActivity;
import com.android.legame.activity.MarketListActivity;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    @Test
    public void gridPagesToTheTotalAndACellOpensItsGame() {
        BackendServer backend = TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(0);
        ListView list = (ListView) tab(home).findViewById(android.R.id.list);
        // The catalogue's 12 games come in pages of 5, two to a row.
        TestBackend.waitFor(() -> TabsTestViews.scrolledRows(list) == 6);
        // Pages 0, 1 and 2 hold 5, 5 and 2 games, so reaching all 12 needs a request with
        // pageIndex=2.
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("action=hg_recommend_v2") && q.contains("pageIndex=2")));

        View row = rows(list).getView(0, null, list);
        assertEquals("泡泡大作战", ((TextView) row.findViewById(R.id.left_game).findViewById(R.id.title)).getText().toString());
        // The right cell of row 0 holds the second game and opens its own detail screen.
        row.findViewById(R.id.right_game).performClick();
        assertEquals("com.legame.demo.fruitlink", openedDetail(home));
    }

    @Test
    public void bannerTapOpensItsGameAndKeepsItsImage() {
        TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(0);
        ViewPager pager = (ViewPager) tab(home).findViewById(R.id.banner_view_pager);
        TestBackend.waitFor(() -> pager.getAdapter() != null);
        // The catalogue holds three banners.
        assertEquals(3, pager.getAdapter().getCount());

        long now = SystemClock.uptimeMillis();
        // A down event here and an up event 50 ms later at the same point make a tap on the first
        // banner.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ImageView banner = (ImageView) pager.getChildAt(0);
        // While pressed, the banner must not show a drawable made from ic_dot_select; no drawable
        // counts as 0.
        assertNotEquals(R.drawable.ic_dot_select, banner.getDrawable() == null ? 0
                : shadowOf(banner.getDrawable()).getCreatedFromResId());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("com.legame.demo.candyline", openedDetail(home));
    }

    @Test
    public void navButtonsOpenTheMarketAndRankLists() {
        TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(0);
        // The category panel opens the market list, and the rank panel the rank list.
        tab(home).findViewById(R.id.panel_game_category).performClick();
        assertEquals(MarketListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab(home).findViewById(R.id.panel_game_rank).performClick();
        assertEquals(LegameRankListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
