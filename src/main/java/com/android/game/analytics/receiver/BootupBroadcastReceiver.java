/*
 * Whatever broadcast arrives, asks AnalyticsService to schedule its next run, passing the
 * receiving context unchanged without checking the intent.
 */
package com.android.game.analytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.game.analytics.AnalyticsService;

public class BootupBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalyticsService.scheduleNextRun(context);
    }

}
