/*
 * Helpers the tabs tests share: one opens the home page and switches tab by clicking the tab bar,
 * others read a ListView's own rows, scroll it to its end and read which game's detail screen an
 * activity started. They wrap Robolectric's activity controller, main-looper shadow and
 * started-activity record.
 */
package com.android.legame.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.android.legame.R;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.activity.LeGameDetailActivity;

import org.robolectric.Robolectric;

/** Helpers shared by the tabs tests: the home tab bar, a list's own rows, the detail screen opened. */
final class TabsTestViews {

    /**
     * Loopback port 1, used to make the app's requests fail until the property is set back.
     */
    static final String DEAD_SERVER = "http://127.0.0.1:1/api";

    private TabsTestViews() {
    }

    /** Starts the home page and taps tab i of its tab bar (tab i is child 2i, after a divider). */
    static HomePageActivity homeOnTab(int i) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tab click.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.tabbarLayout)).getChildAt(2 * i).performClick();
        // Runs the tasks the click posted, so the tab's fragment is in place before tab() looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The root view of the tab the home page shows. */
    static View tab(HomePageActivity home) {
        // Throws NullPointerException when no fragment is in contentContainer.
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView();
    }

    /** The list's adapter without the list's own header and footer rows. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once header or footer views are
        // added; unwrapping leaves those rows out of the count.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Scrolls the list to its end, as a user does to load more, and gives its own row count. */
    static int scrolledRows(ListView list) {
        if (list.getAdapter() == null) {
            // -1 tells "no adapter yet" apart from an empty list, which gives 0.
            return -1;
        }
        list.scrollListBy(10000);
        return rows(list).getCount();
    }

    /** The package of the game whose detail screen the activity opened last. */
    static String openedDetail(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call sees the one
        // started after it; with none started, getComponent() throws.
        assertEquals(LeGameDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (String) intent.getSerializableExtra("package_name");
    }
}
