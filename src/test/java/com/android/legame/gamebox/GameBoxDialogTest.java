/*
 * Checks the game box dialog opened by the home-screen shortcut. openDialog writes the stored
 * games through GameInfoDao, opens GameBoxActivity, and waits until the fragment tagged "dialog"
 * has a view and its grid has items. It keeps the activity in box for later assertions. Tests
 * install apps through GameBoxTestApps first, because the list shows only stored games that are
 * also installed. Taps and broadcasts are followed by idling the main looper so that delayed
 * launches and receivers run before the assertions.
 */
package com.android.legame.gamebox;

import static com.android.legame.gamebox.GameBoxTestApps.BUBBLE_POP;
import static com.android.legame.gamebox.GameBoxTestApps.CHESS_MASTER;
import static com.android.legame.gamebox.GameBoxTestApps.FRUIT_LINK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.game.analytics.database.GameInfoDao;
import com.android.game.analytics.model.AppUsageInfo;
import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.GameBoxActivity;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The game box dialog the home-screen shortcut opens: the games the analytics library stored. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxDialogTest {

    private GameBoxActivity box;

    /** Stores the games as the analytics library does, then opens the dialog. */
    private SlidingGridView openDialog(String... stored) {
        TestBackend.start();
        // Each stored record carries only a package name; nothing else is set.
        List<AppUsageInfo> games = new ArrayList<AppUsageInfo>();
        for (String packageName : stored) {
            AppUsageInfo game = new AppUsageInfo();
            game.setPackageName(packageName);
            games.add(game);
        }
        GameInfoDao.replaceAll(RuntimeEnvironment.getApplication(), games);
        box = Robolectric.buildActivity(GameBoxActivity.class).setup().get();
        // The dialog fragment's view appears after setup, so the grid is looked up only once that
        // view exists, and items are awaited separately.
        TestBackend.waitFor(() -> box.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        SlidingGridView grid = (SlidingGridView) box.getSupportFragmentManager().findFragmentByTag("dialog").getView()
                .findViewById(R.id.grid_games);
        TestBackend.waitFor(() -> grid.getItems() != null);
        return grid;
    }

    @Test
    public void listsTheStoredGamesStillInstalledAndLaunchesOne() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        SlidingGridView grid = openDialog(BUBBLE_POP, CHESS_MASTER);

        // The home tile, then the stored games that are installed.
        assertEquals(Arrays.asList(null, BUBBLE_POP), GameBoxTestApps.names(grid));
        assertTrue(TestViews.showsText(grid, "乐游戏首页"));

        GameBoxTestApps.tap(grid, 1);
        // Idling one second of main-looper time lets the delayed launch and the toast happen
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(BUBBLE_POP + ".MainActivity", shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("泡泡大作战已加速完成"));
        // A successful launch closes the dialog's activity, whereas the failed launch in the next
        // test leaves it open.
        assertTrue(box.isFinishing());
    }

    @Test
    public void aGameWithoutLaunchIntentShowsItsToast() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", false);
        SlidingGridView grid = openDialog(BUBBLE_POP);

        GameBoxTestApps.tap(grid, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("无法打开该游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());
    }

    /** The analytics library's broadcasts (its package receiver turns the system's into these). */
    @Test
    public void followsAnAddedAndARemovedPackage() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        SlidingGridView grid = openDialog(BUBBLE_POP);

        GameBoxTestApps.install(FRUIT_LINK, "水果连连看", true);
        // The added game is appended after the existing tiles, and removal drops only the named
        // package's tile.
        box.sendBroadcast(new Intent("com.android.game.analytics.ACTION_ADD_APP").putExtra("package_name", FRUIT_LINK));
        // Broadcast receivers run on the main looper, so it is idled before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, BUBBLE_POP, FRUIT_LINK), GameBoxTestApps.names(grid));
        assertTrue(TestViews.showsText(grid, "水果连连看"));

        box.sendBroadcast(new Intent("com.android.game.analytics.ACTION_REMOVED_APP").putExtra("package_name", BUBBLE_POP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, FRUIT_LINK), GameBoxTestApps.names(grid));

        // An add for a package already gone again leaves the list as it is.
        box.sendBroadcast(new Intent("com.android.game.analytics.ACTION_ADD_APP").putExtra("package_name", CHESS_MASTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(null, FRUIT_LINK), GameBoxTestApps.names(grid));
    }
}
