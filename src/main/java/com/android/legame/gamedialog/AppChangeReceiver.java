package com.android.legame.gamedialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adds or removes a grid entry when the analytics library reports a game installed or removed.
 */
final class AppChangeReceiver extends BroadcastReceiver {

    final GameListFragment fragment;

    private AppChangeReceiver(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is unused.
     */
    AppChangeReceiver(GameListFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = intent.getStringExtra("package_name");
        // Broadcasts without a package name are ignored.
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        if ("com.android.game.analytics.ACTION_ADD_APP".equals(action)) {
            fragment.addGame(context, packageName);
        } else if ("com.android.game.analytics.ACTION_REMOVED_APP".equals(action)) {
            fragment.removeGame(packageName);
        }
    }
}
