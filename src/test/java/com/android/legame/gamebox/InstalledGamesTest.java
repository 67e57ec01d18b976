/*
 * Checks the game box screen. It covers the scan that sends installed packages to the backend and
 * lists the games it names, the empty and failed states with retry, launching, survival of
 * recreation, edit mode with uninstall, and the shortcut tile. Every test instance starts the
 * backend in its field initializer, installs apps through GameBoxTestApps, and then calls openBox.
 * openBox builds the activity and waits until the grid has items or the loading view shows a final
 * message. The assertions then read the grid, the toasts and the backend's request log.
 */
package com.android.legame.gamebox;

import static com.android.legame.gamebox.GameBoxTestApps.BUBBLE_POP;
import static com.android.legame.gamebox.GameBoxTestApps.CHESS_MASTER;
import static com.android.legame.gamebox.GameBoxTestApps.NOTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.TestViews;
import com.android.legame.activity.GameBoxActivity;
import com.android.legame.activity.GameBoxFragmentActivity;
import com.android.legame.model.IconEntry;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.time.Duration;
import java.util.Arrays;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game box screen: the scan against the backend, launch, edit mode and the shortcut tile. */
@RunWith(RobolectricTestRunner.class)
public class InstalledGamesTest {

    /**
     * JUnit makes a new instance for each test, so this starts a backend before every test.
     */
    private BackendServer backend = TestBackend.start();

    private GameBoxFragmentActivity box;

    private SlidingGridView openBox() {
        box = Robolectric.buildActivity(GameBoxFragmentActivity.class).setup().get();
        SlidingGridView grid = (SlidingGridView) ((ViewGroup) box.findViewById(R.id.content_layout)).getChildAt(0);
        // && binds tighter than ||. The wait therefore ends when the grid has items, or when the
        // loading view is shown with a message other than the scanning one, meaning the empty or
        // failed state.
        TestBackend.waitFor(() -> grid.getItems() != null || box.findViewById(R.id.loading_view).isShown()
                && !TestViews.showsText(box.findViewById(R.id.loading_view), "正在扫描已安装的游戏…"));
        return grid;
    }

    private View editButton() {
        return box.findViewById(R.id.bar_right_button);
    }

    private boolean backendGot(String part) {
        return backend.requests().stream().anyMatch(r -> r.contains(part));
    }

    @Test
    public void listsOnlyTheInstalledAppsTheBackendCallsGames() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        GameBoxTestApps.install(NOTES, "记事本", true);
        GameBoxTestApps.install(CHESS_MASTER, "象棋大师", true);

        SlidingGridView grid = openBox();

        assertTrue(backendGot("action=hg_game_class&uid=u"));
        // Every installed package goes to the backend, comma-joined in install order and
        // URL-encoded as %2C, including the non-game NOTES.
        assertTrue(backendGot("&packages=" + BUBBLE_POP + "%2C" + NOTES + "%2C" + CHESS_MASTER));
        // The shortcut tile, then the games in the backend's order.
        assertEquals(Arrays.asList(null, BUBBLE_POP, CHESS_MASTER), GameBoxTestApps.names(grid));
        IconEntry chess = (IconEntry) grid.getItems().get(2);
        assertEquals("象棋大师", chess.getLabel());
        // The label comes from the package manager's label, and the icon is set as a bitmap.
        assertTrue(chess.getIcon() instanceof BitmapDrawable);
        assertTrue(TestViews.showsText(grid, "泡泡大作战"));
        assertTrue(editButton().isShown() && editButton().isEnabled());
    }

    @Test
    public void saysSoWhenNoGameIsInstalled() {
        GameBoxTestApps.install(NOTES, "记事本", true);

        openBox();

        assertTrue(TestViews.showsText(box.findViewById(R.id.loading_view), "您未安装任何游戏"));
        assertFalse(editButton().isShown());
    }

    @Test
    public void saysSoWhenTheScanFailsAndScansAgainOnTap() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        // Nothing listens on port 1 of the loopback address, so the scan request fails.
        System.setProperty("legame.server.url", "http://127.0.0.1:1/api");

        openBox();

        View loading = box.findViewById(R.id.loading_view);
        assertTrue(TestViews.showsText(loading, "扫描游戏失败，点击屏幕重试"));
        assertEquals("扫描游戏失败", ShadowToast.getTextOfLatestToast());

        // The URL points back at the backend before the retry, and a freshly opened box must then
        // list the game.
        System.setProperty("legame.server.url", backend.url());
        loading.performClick();
        SlidingGridView grid = openBox();
        assertEquals(Arrays.asList(null, BUBBLE_POP), GameBoxTestApps.names(grid));
    }

    @Test
    public void aTapLaunchesTheGame() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        SlidingGridView grid = openBox();

        GameBoxTestApps.tap(grid, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent launched = shadowOf(box).getNextStartedActivity();
        assertEquals(BUBBLE_POP + ".MainActivity", launched.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("泡泡大作战已加速完成"));
        // The launch event is sent in the background, so it is awaited rather than asserted at
        // once.
        TestBackend.waitFor(() -> backendGot("event=hg_launch_game"));
    }

    @Test
    public void aRecreatedBoxHoldsOneListThatScansAgainAndLaunches() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        ActivityController<GameBoxFragmentActivity> controller = Robolectric.buildActivity(GameBoxFragmentActivity.class).setup();
        box = controller.recreate().get();

        // After recreation, game_list must hold exactly one child, not a second list added by the
        // new instance.
        assertEquals(1, ((ViewGroup) box.findViewById(R.id.game_list)).getChildCount());
        SlidingGridView grid = (SlidingGridView) ((ViewGroup) box.findViewById(R.id.content_layout)).getChildAt(0);
        TestBackend.waitFor(() -> grid.getItems() != null);
        GameBoxTestApps.tap(grid, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BUBBLE_POP + ".MainActivity", shadowOf(box).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editModeUninstallsAGameAndBackLeavesIt() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        SlidingGridView grid = openBox();

        // A long press enters edit mode, and the bar button's text changes to match.
        GameBoxTestApps.longPress(grid, 1);
        assertTrue(grid.isInEditMode());
        assertTrue(TestViews.showsText(editButton(), "完成"));

        // In edit mode a tap asks the system to uninstall the package instead of launching it.
        GameBoxTestApps.tap(grid, 1);
        Intent uninstall = shadowOf(box).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + BUBBLE_POP, uninstall.getDataString());

        // Back first leaves edit mode and keeps the activity open, and the bar button then enters
        // edit mode again.
        box.onBackPressed();
        assertFalse(grid.isInEditMode());
        assertTrue(TestViews.showsText(editButton(), "编辑"));
        assertFalse(box.isFinishing());

        editButton().performClick();
        assertTrue(grid.isInEditMode());
    }

    @Test
    public void theShortcutTilePutsTheGameBoxOnTheHomeScreen() {
        GameBoxTestApps.install(BUBBLE_POP, "泡泡大作战", true);
        SlidingGridView grid = openBox();

        // Tile 0 is the shortcut tile. Tapping it opens a confirmation dialog, and the positive
        // button sends the launcher's shortcut broadcast.
        GameBoxTestApps.tap(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();

        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("乐游戏", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameBoxActivity.class.getName(), shortcut.getComponent().getClassName());
        TestBackend.waitFor(() -> backendGot("event=hg_add_short_cut"));
    }
}
