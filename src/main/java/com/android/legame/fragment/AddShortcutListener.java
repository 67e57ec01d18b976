/*
 * Handles the confirm button of the add-shortcut dialog that InstalledGamesFragment shows. A click
 * first closes the dialog. It then broadcasts a launcher install-shortcut request that uses the
 * app name, the launcher icon and a MAIN intent targeting GameBoxActivity in this package. Finally
 * it reports the event on a new thread through a RegisterTask carrying a StatisticRequest. The
 * fragment and dialog come from the constructor, and the fragment's activity supplies the context
 * for every step.
 */
package com.android.legame.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.activity.GameBoxActivity;
import com.android.legame.gamedialog.MessageDialog;
import com.android.legame.request.StatisticRequest;

final class AddShortcutListener implements View.OnClickListener {

    final InstalledGamesFragment fragment;
    final MessageDialog dialog;

    AddShortcutListener(InstalledGamesFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
        Context context = this.fragment.getActivity();
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("android.intent.extra.shortcut.NAME", context.getResources().getString(R.string.app_name));
        // With duplicate set to false, the launcher is asked not to add a second copy when a
        // shortcut with this name and intent already exists.
        intent.putExtra("duplicate", false);

        ComponentName component = new ComponentName(context.getPackageName(), GameBoxActivity.class.getName());
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.setComponent(component);
        // NEW_TASK is required because the launcher starts the shortcut outside any task of this
        // app; RESET_TASK_IF_NEEDED brings an existing task back to its root.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutIntent.setClass(context, GameBoxActivity.class);
        intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        context.sendBroadcast(intent);

        FragmentActivity activity = this.fragment.getActivity();
        StatisticRequest request = new StatisticRequest("hg_add_short_cut", null);
        // No listener is set on this task, so its result is not seen here; task type 0 is passed
        // through unchanged.
        new Thread(new RegisterTask(activity, request, 0)).start();
    }
}
