/*
 * Runs one scan job for GameScanner. It runs the scanner's request task, reads the
 * GameClassResult, and turns each listed package into an IconEntry with its installed label and
 * icon. The outcome always goes back as a ScanResultTask posted to the scanner's handler. On
 * failure it carries the detail. On success it carries the entry list. The scanner's cancelled
 * flag is checked between packages.
 */
package com.android.legame.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.game.analytics.model.AppUsageInfo;
import com.android.legame.model.IconEntry;
import com.android.legame.response.GameClassResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Worker of GameScanner: sends the request (registering first if needed), then turns the
 * packages the server calls games into IconEntry items and posts the outcome back.
 */
final class ScanTask implements Runnable {
    final GameScanner scanner;

    ScanTask(GameScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        // Called directly rather than posted, so the request finishes on this thread before
        // getResponse is read.
        scanner.task.run();
        GameClassResult result = (GameClassResult) scanner.request.getResponse();
        // A failed request leaves the error code at -1 and the detail null.
        if (result.getErrorCode() != 0) {
            scanner.handler.post(new ScanResultTask(scanner, GameScanListener.RESULT_FAILURE, result.getDetail(), null));
            return;
        }

        List games = new ArrayList();
        PackageManager packageManager = scanner.context.getPackageManager();
        Iterator itr = result.getPackages().iterator();
        // Cancelling ends the loop early, and the entries gathered so far are still posted with
        // RESULT_SUCCESS.
        while (itr.hasNext() && !scanner.cancelled) {
            String packageName = ((AppUsageInfo) itr.next()).getPackageName();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                IconEntry entry = new IconEntry();
                entry.setPackageName(packageName);
                CharSequence label = appInfo.loadLabel(packageManager);
                // Falls back to the package name when the label is empty.
                entry.setLabel(TextUtils.isEmpty(label) ? packageName : label.toString());
                entry.setIcon(GameScanner.toBitmapDrawable(scanner.context.getResources(),
                        appInfo.loadIcon(packageManager)));
                games.add(entry);
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since the list was sent: not shown.
            }
        }
        scanner.handler.post(new ScanResultTask(scanner, GameScanListener.RESULT_SUCCESS, null, games));
    }
}
