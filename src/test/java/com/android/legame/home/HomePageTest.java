/*
 * Drives the home screen under Robolectric: its tab bar and saved tab, the two-press exit, and the
 * title bar menu's items. Each test starts the test backend, then builds the home page directly or
 * through HomeTestViews.loadedHome. shownTab drains the main looper before reading the content
 * container, since a tab click's fragment change runs later; opened taps one menu item and returns
 * the class of the activity it started.
 */
package com.android.legame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.AboutActivity;
import com.android.legame.activity.DownloadManagementActivity;
import com.android.legame.activity.GameBoxFragmentActivity;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.fragment.CategoryFragment;
import com.android.legame.fragment.EvaluationListFragment;
import com.android.legame.fragment.RecommendFragment;
import com.umeng.fb.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static Fragment shownTab(HomePageActivity home) {
        // Without idling, the container could still hold the previous tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static String opened(HomePageActivity home, int menuItem) {
        HomeTestViews.tapMenuItem(home, menuItem);
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity its own tap started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabBarSwitchesTabsAndTheTabSurvivesRecreation() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        assertTrue(shownTab(home) instanceof RecommendFragment);
        View tabBar = home.findViewById(R.id.tabbarLayout);

        // Tab i is child 2i: a divider stands before every tab but the first.
        ((android.view.ViewGroup) tabBar).getChildAt(2).performClick();
        // Child 2 is tab 1, and the title bar also changes to that tab's title.
        assertTrue(shownTab(home) instanceof CategoryFragment);
        assertTrue(TestViews.showsText(home.findViewById(R.id.home_titlebar), home.getString(R.string.tab_app)));
        ((android.view.ViewGroup) tabBar).getChildAt(6).performClick();
        assertTrue(shownTab(home) instanceof EvaluationListFragment);

        // recreate() replaces the activity with a new instance built from the saved state, so the
        // reference must be taken again.
        home = controller.recreate().get();
        assertTrue(shownTab(home) instanceof EvaluationListFragment);
        assertTrue(TestViews.showsText(home.findViewById(R.id.home_titlebar),
                home.getString(R.string.evaluation_page_title)));
    }

    @Test
    public void backTwiceLeaves() {
        HomePageActivity home = HomeTestViews.loadedHome();
        home.onBackPressed();
        assertEquals("再按一次退出乐游戏", ShadowToast.getTextOfLatestToast());
        // The first press only shows a toast; the activity must still be running.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        HomePageActivity home = HomeTestViews.loadedHome();
        // Positions 0, 1, 4 and 5 start a screen directly; 2 shares, and 3 is covered by
        // UmengTest.
        assertEquals(DownloadManagementActivity.class.getName(), opened(home, 0));
        assertEquals(GameBoxFragmentActivity.class.getName(), opened(home, 1));
        assertEquals(FeedbackActivity.class.getName(), opened(home, 4));
        assertEquals(AboutActivity.class.getName(), opened(home, 5));

        HomeTestViews.tapMenuItem(home, 2);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent that carries the share text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithNothingToShareWithToasts() {
        HomePageActivity home = HomeTestViews.loadedHome();
        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent; the test expects the home page to show its toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeTestViews.tapMenuItem(home, 2);
        assertEquals("抱歉，您的手机没有安装具有分享功能的应用", ShadowToast.getTextOfLatestToast());
    }
}
