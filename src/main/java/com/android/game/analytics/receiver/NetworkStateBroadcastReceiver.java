/*
 * Responds to a broadcast by reading the Wi-Fi and mobile network states, and asks
 * AnalyticsService to schedule its next run with the application context when either is CONNECTED.
 * Wi-Fi is checked first and the mobile branch runs only when Wi-Fi is not connected, so each
 * broadcast leads to at most one schedule call.
 */
package com.android.game.analytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.game.analytics.AnalyticsService;

/**
 * 监视网络状态变化，WIFI或移动网络之一为CONNECTED时通知AnalyticsService。
 */
public class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        final NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo can return null for a network type the device lacks, so a missing type
        // becomes a null state and counts as not connected.
        final NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        final NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            AnalyticsService.scheduleNextRun(context.getApplicationContext());
        } else if (mobile != null && NetworkInfo.State.CONNECTED == mobile) {
            AnalyticsService.scheduleNextRun(context.getApplicationContext());
        }
    }
}
