/*
 * Helpers that build a loaded home page and tap its title bar menu for HomePageTest and UmengTest.
 */
package com.android.legame.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.HomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the home-area tests: the title bar's menu and a text search in a view tree. */
final class HomeTestViews {

    private HomeTestViews() {
    }

    /**
     * The home page once its first recommended games are laid out, as a user first sees it; so no
     * late reply to it lands while Robolectric sets up the next test.
     */
    static HomePageActivity loadedHome() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // android.R.id.list is the recommend tab's list, which the home page shows first; any
        // child in it means a page was laid out.
        ListView list = (ListView) home.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return home;
    }

    /** Opens the title bar's menu and taps its item, as a user does. */
    static void tapMenuItem(Activity activity, int position) {
        activity.findViewById(R.id.bar_menu_button).performClick();
        // The menu button opens a PopupWindow, and the shadow application keeps the latest one,
        // which is the menu just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // No row view is passed; the position doubles as the row id.
        list.performItemClick(null, position, position);
    }
}
