/*
 * Title bar listener for the about page: the left button finishes AboutActivity, while menu item
 * and right button clicks do nothing.
 */
package com.android.legame.activity;

import com.android.legame.widget.TitleBarListener;

final class AboutFinishListener implements TitleBarListener {
    final AboutActivity activity;

    AboutFinishListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onMenuItemClick(int position) {
    }

    @Override
    public final void onRightClick() {
    }
}
