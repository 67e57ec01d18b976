/*
 * Closes the image viewer with its exit animation on any tap on the view this listener is set on.
 */
package com.android.legame.activity;

import android.view.View;

final class GameDetailIntroClickListener implements View.OnClickListener {
    final GameDetailIntroImageActivity activity;

    GameDetailIntroClickListener(GameDetailIntroImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.exitWithAnimation();
    }
}
