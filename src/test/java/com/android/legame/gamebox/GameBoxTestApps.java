/*
 * Helpers for the game box tests. install() registers apps with Robolectric's package manager,
 * optionally with a launcher activity. names() turns the grid's items into their package names for
 * list comparisons. tap() and longPress() act on cells of the grid's first page by index. The
 * package constants let tests choose which catalogue games and which non-game are present.
 */
package com.android.legame.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.GridView;

import com.android.legame.model.IconEntry;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the game box tests: apps installed in Robolectric's package manager, the grid's tiles. */
final class GameBoxTestApps {

    /** Games of the stand-in backend's catalogue. */
    static final String BUBBLE_POP = "com.legame.demo.bubblepop";
    static final String CHESS_MASTER = "com.legame.demo.chessmaster";
    static final String FRUIT_LINK = "com.legame.demo.fruitlink";
    /** Not in the catalogue. */
    static final String NOTES = "com.example.notes";

    private GameBoxTestApps() {
    }

    /** Installs an app with this label; launchable gives it a launcher activity. */
    static void install(String packageName, String label, boolean launchable) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the app its display label without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        // Only launchable apps get a MAIN/LAUNCHER filter on packageName.MainActivity. Without it,
        // a launch-intent lookup for the package finds nothing, which is the case the
        // no-launch-intent test covers.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /** The package names of the grid's tiles (null for a tile that is no game). */
    static List<String> names(SlidingGridView grid) {
        List<String> names = new ArrayList<String>();
        for (Object item : grid.getItems()) {
            // Every item must be an IconEntry, or the cast throws.
            names.add(((IconEntry) item).getPackageName());
        }
        return names;
    }

    /** The cells of the grid's first page. */
    static GridView firstPage(SlidingGridView grid) {
        // Child 0 of the SlidingGridView is taken to be the first page's GridView, so tap and
        // longPress reach only cells on that page.
        return (GridView) grid.getChildAt(0);
    }

    static void tap(SlidingGridView grid, int index) {
        GridView page = firstPage(grid);
        // The cell's view comes from getChildAt, so the page must already be laid out and index
        // must name a visible cell.
        page.performItemClick(page.getChildAt(index), index, page.getItemIdAtPosition(index));
    }

    static void longPress(SlidingGridView grid, int index) {
        GridView page = firstPage(grid);
        // The long-click listener is called directly, with the same arguments a real long press
        // passes.
        page.getOnItemLongClickListener().onItemLongClick(page, page.getChildAt(index), index, page.getItemIdAtPosition(index));
    }
}
