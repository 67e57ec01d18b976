/*
 * Covers search from the home page's title bar: starting a search, the keyword history offered
 * back as suggestions, the results screen, and blank or unmatched keywords. setUp gives each test
 * a fresh home page; search opens the panel, enters the keyword and returns the intent the search
 * button started, or null if none. results builds the results activity from such an intent, and
 * positionOf and inHistory look up one title in a results list or one keyword in the stored
 * history.
 */
package com.android.legame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.activity.SearchResultActivity;
import com.android.legame.db.SearchHistoryDao;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.TimestampedEntry;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private HomePageActivity home;

    @Before
    public void setUp() {
        TestBackend.start();
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Opens the search panel from the title bar's search icon and searches for the keyword. */
    private Intent search(String keyword) {
        home.findViewById(R.id.bar_right_button).performClick();
        ((AutoCompleteTextView) home.findViewById(R.id.searchInput)).setText(keyword);
        home.findViewById(R.id.search).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the results screen; its first page is asked for 100 ms after it starts. */
    private static SearchResultActivity results(Intent intent) {
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // idleFor moves the paused main looper's clock forward, so the delayed page request runs;
        // idle() alone would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return result;
    }

    private static int positionOf(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Entries that are not BaseGameItem are skipped; -1 means the title is absent, which
            // lets callers use it as a wait condition.
            if (item instanceof BaseGameItem && title.equals(((BaseGameItem) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean inHistory(HomePageActivity home, String keyword) {
        for (Object entry : SearchHistoryDao.getInstance(home).getHistory()) {
            // Every history entry is read as a TimestampedEntry and matched by its name.
            if (keyword.equals(((TimestampedEntry) entry).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchFindsAGameByNameKeepsTheKeywordAndOpensTheGame() {
        Intent intent = search("糖果");
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("糖果", intent.getStringExtra("keyword"));
        // The keyword may reach the history after the search starts, so this waits rather than
        // checking once.
        TestBackend.waitFor(() -> inHistory(home, "糖果"));

        // The history is offered as the keyword is typed again.
        AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.searchInput);
        home.findViewById(R.id.bar_right_button).performClick();
        // The history reaches the adapter on the UI thread a moment later: type until it is offered.
        TestBackend.waitFor(() -> {
            // Exactly one suggestion, the stored keyword, is expected for its first character.
            if (input.getAdapter().getCount() == 1 && "糖果".equals(input.getAdapter().getItem(0))) {
                return true;
            }
            input.setText("糖");
            return false;
        });

        SearchResultActivity result = results(intent);
        ListView list = (ListView) result.findViewById(R.id.pull_refresh_list);
        TestBackend.waitFor(() -> positionOf(list, "糖果连消") >= 0);
        // The position is read again once the row exists; it is the adapter position the click
        // below uses.
        int position = positionOf(list, "糖果连消");
        // The row's second line is the game's category.
        assertTrue(TestViews.showsText(list.getAdapter().getView(position, null, list), "休闲益智"));
        // The package name travels to the detail screen as a serializable extra.
        list.performItemClick(null, position, position);
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(LeGameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.legame.demo.candyline", detail.getSerializableExtra("package_name"));
    }

    @Test
    public void enterInTheSearchFieldSearchesOnce() {
        home.findViewById(R.id.bar_right_button).performClick();
        AutoCompleteTextView input = (AutoCompleteTextView) home.findViewById(R.id.searchInput);
        input.setText("糖果");
        // Robolectric reports the window's focused view only when it is told which one it is.
        shadowOf(home).setCurrentFocus(input);
        // A full down and up pair is sent, as a real key press would be.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals("糖果", shadowOf(home).getNextStartedActivity().getStringExtra("keyword"));
        // A second null intent proves the key press started exactly one search.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void emptyKeywordOnlyToasts() {
        // A keyword of blanks counts as empty: nothing starts and only the empty-keyword toast
        // shows.
        assertNull(search("  "));
        assertEquals(home.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() {
        Intent intent = search("没有这个游戏");
        SearchResultActivity result = results(intent);
        // The empty-result text may appear anywhere in the window once the reply is handled.
        TestBackend.waitFor(() -> TestViews.showsText(result.getWindow().getDecorView(),
                result.getString(R.string.empty_search_result)));
    }
}
