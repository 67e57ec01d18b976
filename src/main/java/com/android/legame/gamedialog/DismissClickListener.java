/*
 * Default click handler for the message dialog's buttons: every click just dismisses the dialog it
 * was built with.
 */
package com.android.legame.gamedialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final MessageDialog dialog;

    private DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    DismissClickListener(MessageDialog dialog, byte b) {
        this(dialog);
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
