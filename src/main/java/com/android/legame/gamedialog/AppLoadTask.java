/*
 * Builds the game list off the UI thread. It reads every stored usage record and keeps those whose
 * first-use time is zero and whose package is still installed. Each kept record becomes an icon
 * entry with its launcher icon and label. It then posts DefaultItemTask to the fragment's handler,
 * which adds the home entry and shows the grid.
 */
package com.android.legame.gamedialog;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.game.analytics.database.GameInfoDao;
import com.android.game.analytics.model.AppUsageInfo;
import com.android.legame.model.IconEntry;
import com.android.legame.scan.GameScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AppLoadTask implements Runnable {
    final GameListFragment fragment;

    AppLoadTask(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List games = GameInfoDao.getAll(fragment.getActivity());
        // A new list is assigned even when there are no records, so games is non-null from here on
        // and DefaultItemTask can always insert at index 0.
        fragment.games = new ArrayList();
        if (games.size() > 0) {
            PackageManager packageManager = fragment.getActivity()
                    .getPackageManager();
            Iterator itr = games.iterator();
            while (true) {
                if (!itr.hasNext())
                    break;
                AppUsageInfo info = (AppUsageInfo) itr.next();
                String packageName = info.getPackageName();
                CharSequence displayName = packageName;
                // Records with a non-zero first-use time are skipped; only records still at zero
                // become entries.
                if (info.getFirstUseTime() != 0L)
                    continue;
                // A package that is no longer installed yields no entry at all.
                boolean bool = GameListFragment.isPackageInstalled(fragment.getActivity(), packageName);
                if (bool) {
                    IconEntry iconEntry = new IconEntry();
                    iconEntry.setPackageName(packageName);
                    try {
                        ApplicationInfo appInfo = packageManager
                                .getApplicationInfo(packageName,
                                        PackageManager.GET_UNINSTALLED_PACKAGES);
                        iconEntry.setIcon(GameScanner.toBitmapDrawable(fragment.getResources(), appInfo
                                .loadIcon(packageManager)));
                        CharSequence label = appInfo.loadLabel(packageManager);
                        String message = "app name:" + label;
                        if (!TextUtils.isEmpty(label)) {
                            // An empty label leaves displayName as the package name, so the tile
                            // then shows the package string itself.
                            displayName = label;
                        }
                        iconEntry.setLabel(new StringBuilder(displayName).toString());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    fragment.games.add(iconEntry);
                    // This stamps the record object in memory only; this method writes nothing
                    // back through GameInfoDao.
                    info.setLastUseTime(System.currentTimeMillis());
                }
            }
        }

        // The handler is bound to the looper of the thread that constructed the fragment, so
        // DefaultItemTask's view changes run there and not on this worker thread.
        fragment.handler.post(new DefaultItemTask(fragment, (byte) 0));
    }
}
