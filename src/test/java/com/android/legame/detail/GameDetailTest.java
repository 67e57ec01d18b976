/*
 * Checks the game detail page against the backend. For a known game it checks the request, the
 * fields shown and the screenshot gallery, which opens a full-screen viewer at the tapped image.
 * For an unknown package it checks the backend's error toast, the retry prompt and the repeat
 * request. Each test starts the backend and calls Downloads.service(), so the page's download
 * service is fresh, then waits on Downloads.loaded or on a toast before asserting.
 */
package com.android.legame.detail;

import static com.android.legame.detail.Downloads.shown;
import static com.android.legame.detail.Downloads.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.RatingBar;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.GameDetailIntroImageActivity;
import com.android.legame.activity.LeGameDetailActivity;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Test
    public void showsACatalogueGameAndOpensItsScreenshots() {
        BackendServer backend = TestBackend.start();
        Downloads.service();
        LeGameDetailActivity activity = Downloads.loaded("com.legame.demo.bubblepop");

        // The detail request must match this exact shape: a uid of "u" followed by digits, the
        // escaped package name, and from=recommend_page, which comes from the from = 1 extra that
        // Downloads.detail sets.
        assertTrue(backend.requests().stream().anyMatch(q -> q.matches(
                "action=hg_game_detail&uid=u\\d+&package_name=com\\.legame\\.demo\\.bubblepop&from=recommend_page")));
        assertEquals("泡泡大作战", text(activity, R.id.game_detail_name));
        assertTrue(text(activity, R.id.game_detail_desc).startsWith("休闲益智"));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.game_detail_rating)).getRating(), 0);
        assertEquals("版本：1.2.0", text(activity, R.id.game_detail_version));
        assertTrue(text(activity, R.id.game_detail_date).startsWith("瞄准、发射、消除！"));
        assertTrue(text(activity, R.id.button_install).startsWith("安装("));
        assertFalse(shown(activity, R.id.loading_view));

        Gallery gallery = (Gallery) activity.findViewById(R.id.game_detail_gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Tapping the second screenshot passes the ordered list of image URLs to the viewer. Index
        // 1 of that list is shot_b.png.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailIntroImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("urls").get(1).endsWith("/files/shot_b.png"));

        // The viewer is built from the very intent the gallery started, so its pager must hold
        // both images and open on the tapped position 1.
        GameDetailIntroImageActivity images = Robolectric.buildActivity(GameDetailIntroImageActivity.class, viewer)
                .setup().get();
        ViewPager pager = (ViewPager) images.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anUnknownPackageShowsTheBackendsErrorAndRetries() {
        BackendServer backend = TestBackend.start();
        Downloads.service();
        LeGameDetailActivity activity = Downloads.detail("com.example.none");
        // No content arrives for an unknown package, so the test waits for the toast instead of
        // using Downloads.loaded.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("找不到该游戏：com.example.none", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(activity, R.id.game_detail_content));
        assertTrue(TestViews.showsText(activity.findViewById(R.id.loading_view), "获取游戏详情失败，点击屏幕重试"));
        activity.findViewById(R.id.loading_view).performClick();
        // A tap on the loading view must send the detail request again, which makes two such
        // requests logged.
        TestBackend.waitFor(() -> Downloads.requests(backend, "action=hg_game_detail") == 2);
    }
}
