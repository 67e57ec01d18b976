package com.android.game.analytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载时,发出ACTION_ADD_APP或ACTION_REMOVED_APP广播,附带包名package_name
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_ADD_APP = "com.android.game.analytics.ACTION_ADD_APP";
    public static final String ACTION_REMOVED_APP = "com.android.game.analytics.ACTION_REMOVED_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? ACTION_ADD_APP
                : ACTION_REMOVED_APP;
        Intent broadcast = new Intent(action);
        broadcast.putExtra("package_name", intent.getData().getSchemeSpecificPart());
        context.sendBroadcast(broadcast);
    }
}
