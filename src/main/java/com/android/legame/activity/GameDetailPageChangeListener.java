/*
 * Forwards each newly selected pager index to the activity's pageController, so its page indicator
 * follows swipes. Scroll progress and scroll-state changes are ignored.
 */
package com.android.legame.activity;

import android.support.v4.view.ViewPager;

final class GameDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final GameDetailIntroImageActivity activity;

    GameDetailPageChangeListener(GameDetailIntroImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        this.activity.pageController.onIndexSelected(arg0);
    }
}
