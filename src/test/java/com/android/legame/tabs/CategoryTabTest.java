/*
 * Checks the category tab and the category list screen it opens: the grid of categories, paging
 * through a category's games, recovery from a failed load, and the tab after repeated switching.
 * Each test starts the backend itself; the failure test sets the server URL property to a dead
 * address, then back to the backend's own URL before retrying.
 */
package com.android.legame.tabs;

import static com.android.legame.tabs.TabsTestViews.openedDetail;
import static com.android.legame.tabs.TabsTestViews.rows;
import static com.android.legame.tabs.TabsTestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.CategoryListActivity;
import com.android.legame.activity.HomePageActivity;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @Test
    public void gridOpensTheCategoryListWhichPagesAndOpensAGame() {
        TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(1);
        GridView grid = (GridView) tab(home).findViewById(R.id.appItemsGridView);
        // The grid is filled once the four categories arrive.
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), open.getComponent().getClassName());
        // Position 0 is the first category; its name travels as category_name.
        assertEquals("休闲益智", open.getStringExtra("category_name"));

        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, open).setup().get();
        ListView games = (ListView) list.findViewById(R.id.category_list_content);
        // Category 1 holds 6 games: two pages of 5.
        TestBackend.waitFor(() -> TabsTestViews.scrolledRows(games) == 6);
        games.performItemClick(null, 6, 6);
        // peekNextStartedActivity leaves the intent queued for openedDetail to read.
        Intent detail = shadowOf(list).peekNextStartedActivity();
        // List position 6 is reported as from 5, one less, and the game there is the last of the
        // six.
        assertEquals(5, detail.getIntExtra("from", -1));
        assertEquals("com.legame.demo.wordtower", openedDetail(list));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoads() {
        BackendServer backend = TestBackend.start();
        System.setProperty("legame.server.url", TabsTestViews.DEAD_SERVER);
        // The list is built straight from an intent with category 3's id and name, without the
        // home page.
        Intent open = new Intent().putExtra("category_id", 3).putExtra("category_name", "赛车竞速");
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, open).setup().get();
        View loading = list.findViewById(R.id.loading_view);
        // After the failed load the loading view shows the R.string.none text and serves as the
        // retry button.
        TestBackend.waitFor(() -> TestViews.showsText(loading, list.getString(R.string.none)));

        System.setProperty("legame.server.url", backend.url());
        // The live URL is restored before the tap, so the retry succeeds and fetches page 0 of
        // category 3 again.
        loading.performClick();
        ListView games = (ListView) list.findViewById(R.id.category_list_content);
        // Category 3 holds two games.
        TestBackend.waitFor(() -> rows(games).getCount() == 2);
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("category_id=3") && q.contains("pageIndex=0")));
    }

    @Test
    public void tabsKeepWorkingWhenShownAgain() {
        TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(1);
        ViewGroup tabBar = (ViewGroup) home.findViewById(R.id.tabbarLayout);
        // Children 6, 4, 2, 6, 2 are tabs 3, 2, 1, 3, 1; idling after each tap runs its fragment
        // change before the next.
        for (int i : new int[] {6, 4, 2, 6, 2}) {
            tabBar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        GridView grid = (GridView) tab(home).findViewById(R.id.appItemsGridView);
        // isShown makes sure the grid found is the one on screen now.
        TestBackend.waitFor(() -> grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        tabBar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2's image gallery must be attached again after the cycle.
        assertTrue(tab(home).findViewById(R.id.imageGallery).getParent() != null);
    }
}
