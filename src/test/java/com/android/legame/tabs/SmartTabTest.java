/*
 * Robolectric tests of the home page's tab at index 2, whose gallery shows games fetched with
 * action=hg_smart_recommend from the BackendServer that TestBackend.start() returns. Each test
 * opens that tab, waits for a first page of five game cards plus a footer card, then clicks
 * through the UI and checks both the gallery and the query strings the backend logged. Failures
 * are forced by pointing the "legame.server.url" system property at TabsTestViews.DEAD_SERVER and
 * setting it back to backend.url() before the retry click.
 */
package com.android.legame.tabs;

import static com.android.legame.tabs.TabsTestViews.openedDetail;
import static com.android.legame.tabs.TabsTestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.model.GameSlot;

import java.time.Duration;
import java.util.List;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmartTabTest {

    /**
     * The item is cast to GameSlot, so pass only positions of game cards, not the footer's.
     */
    private static String card(AdapterView<?> gallery, int position) {
        return ((GameSlot) gallery.getItemAtPosition(position)).getGame().getName();
    }

    /** The last card, as the gallery builds it. */
    private static View footer(AdapterView<?> gallery) {
        // A null convertView makes the adapter build a new view, so each call reflects the
        // footer's state at that moment; this is why the wait conditions call it again rather than
        // keeping one view.
        return gallery.getAdapter().getView(gallery.getCount() - 1, null, gallery);
    }

    /**
     * Walks the log from newest to oldest; gives "" when there is no smart request, so a following
     * contains() assertion fails rather than throwing.
     */
    private static String lastSmartRequest(BackendServer backend) {
        List<String> requests = backend.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).contains("action=hg_smart_recommend")) {
                return requests.get(i);
            }
        }
        return "";
    }

    @Test
    public void nextThrowsTheCardAwayAndACardOpensItsGame() {
        BackendServer backend = TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(2);
        AdapterView<?> gallery = (AdapterView<?>) tab(home).findViewById(R.id.imageGallery);
        // The first page of 5 games, most likely liked first, and the footer card.
        TestBackend.waitFor(() -> gallery.getCount() == 6 && gallery.isShown());
        assertEquals("糖果连消", card(gallery, 0));

        tab(home).findViewById(R.id.nextButton).performClick();
        // Advances the main looper's clock by 3 s so tasks the click posted with a delay run
        // before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 6 becomes 5: the thrown card is gone and no card takes its place, so the former second
        // card is now first.
        TestBackend.waitFor(() -> gallery.getCount() == 5);
        assertEquals("泡泡大作战", card(gallery, 0));
        // The backend stores each hg_dont_like package under the request's uid and leaves it out
        // of later smart pages for that uid.
        assertTrue(backend.requests().stream().anyMatch(q -> q.contains("action=hg_dont_like")
                && q.contains("package_name=com.legame.demo.candyline")));

        gallery.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent in place, so openedDetail below still reads
        // the same one; "from" carries the tab index 2.
        assertEquals(2, shadowOf(home).peekNextStartedActivity().getIntExtra("from", -1));
        assertEquals("com.legame.demo.bubblepop", openedDetail(home));
    }

    @Test
    public void footerLoadsTheNextPageAndRetriesAFailedOne() {
        BackendServer backend = TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(2);
        AdapterView<?> gallery = (AdapterView<?>) tab(home).findViewById(R.id.imageGallery);
        TestBackend.waitFor(() -> gallery.getCount() == 6 && gallery.isShown());

        // From here the app's requests fail, so the footer's retry ends in its error state.
        System.setProperty("legame.server.url", TabsTestViews.DEAD_SERVER);
        // Position 5 is the footer, after the five cards at 0 to 4.
        gallery.getAdapter().getView(5, null, gallery).findViewById(R.id.retry_text).performClick();
        TestBackend.waitFor(() -> TestViews.showsText(footer(gallery), home.getString(R.string.error_message)));

        System.setProperty("legame.server.url", backend.url());
        footer(gallery).findViewById(R.id.load_progress).performClick();
        // 11 is ten games plus the footer: page 1 was appended after page 0.
        TestBackend.waitFor(() -> gallery.getCount() == 11);
        // Position 5 is the first game of the second page.
        assertEquals("欢乐斗牌", card(gallery, 5));
    }

    @Test
    public void pickedCategoriesReloadFromTheFirstPageAlsoOnRetry() {
        BackendServer backend = TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(2);
        AdapterView<?> gallery = (AdapterView<?>) tab(home).findViewById(R.id.imageGallery);
        TestBackend.waitFor(() -> gallery.getCount() == 6 && gallery.isShown());

        // Set before confirming the picker so the reload it starts fails.
        System.setProperty("legame.server.url", TabsTestViews.DEAD_SERVER);
        tab(home).findViewById(R.id.categorySelectButton).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView categories = (GridView) picker.findViewById(R.id.grid_category);
        // Unchecks 休闲益智 (1), 赛车竞速 (3) and 动作射击 (2): only 棋牌桌游 (4) keeps games.
        for (int position : new int[] {11, 14, 15}) {
            // Performing a click at a position toggles that cell's check state.
            categories.performItemClick(null, position, position);
        }
        picker.findViewById(R.id.button_ok).performClick();
        View loading = tab(home).findViewById(R.id.smartLoadingView);
        TestBackend.waitFor(() -> TestViews.showsText(loading, home.getString(R.string.retry_again)));

        System.setProperty("legame.server.url", backend.url());
        // Clicking the loading view in its retry state repeats the failed reload.
        loading.performClick();
        TestBackend.waitFor(() -> gallery.getCount() == 3 && gallery.isShown());
        assertEquals("欢乐斗牌", card(gallery, 0));
        assertTrue(lastSmartRequest(backend).contains("categories=10%2C16%2C8%2C12%2C4%2C11%2C5%2C6%2C15%2C7%2C14%2C13%2C9"));
        // pageIndex=0 shows the retry reloads from the start rather than requesting a next page.
        assertTrue(lastSmartRequest(backend).contains("pageIndex=0"));
    }
}
