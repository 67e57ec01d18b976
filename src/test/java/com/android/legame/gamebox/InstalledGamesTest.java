package com.android.legame.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.GameBoxFragmentActivity;
import com.android.legame.model.IconEntry;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.util.Arrays;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstalledGamesTest {

    private SlidingGridView grid(GameBoxFragmentActivity box) {
        return (SlidingGridView) ((ViewGroup) box.findViewById(R.id.content_layout)).getChildAt(0);
    }

    @Test
    public void listsTheInstalledAppsTheBackendCallsGames() {
        BackendServer backend = TestBackend.start();
        GameBoxTestApps.install(GameBoxTestApps.BUBBLE_POP, "泡泡大作战", true);
        GameBoxTestApps.install(GameBoxTestApps.NOTES, "记事本", true);
        GameBoxTestApps.install(GameBoxTestApps.CHESS_MASTER, "象棋大师", true);

        GameBoxFragmentActivity box = Robolectric.buildActivity(GameBoxFragmentActivity.class).setup().get();
        SlidingGridView grid = grid(box);
        TestBackend.waitFor(() -> grid.getItems() != null);

        assertEquals(Arrays.asList(null, GameBoxTestApps.BUBBLE_POP, GameBoxTestApps.CHESS_MASTER), GameBoxTestApps.names(grid));
        IconEntry chess = (IconEntry) grid.getItems().get(2);
        assertEquals("象棋大师", chess.getUrl());
        System.out.println("ICON " + chess.getIcon());
        System.out.println("PM ICON " + box.getPackageManager().getApplicationIcon(box.getApplicationInfo()));
        System.out.println("REQ " + backend.requests());
        System.out.println("CHILD " + grid.getChildCount() + " " + (grid.getChildCount() > 0 ? ((ViewGroup) grid.getChildAt(0)).getChildCount() : -1));
    }
}
