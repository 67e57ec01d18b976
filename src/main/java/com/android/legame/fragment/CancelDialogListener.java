/*
 * Handles the cancel button of the add-shortcut dialog built in
 * InstalledGamesFragment.onItemClick; a click only cancels the dialog passed to the constructor.
 */
package com.android.legame.fragment;

import android.view.View;

import com.android.legame.gamedialog.MessageDialog;

final class CancelDialogListener implements View.OnClickListener {
    final InstalledGamesFragment fragment;
    final MessageDialog dialog;

    CancelDialogListener(InstalledGamesFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
