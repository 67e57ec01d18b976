/*
 * Runs when the guide start button's fade-out ends and sets it INVISIBLE (4), hiding it while
 * keeping its layout space after the alpha animation finishes.
 */
package com.android.legame.activity;

import android.view.animation.Animation;

final class GuideFadeOutListener implements Animation.AnimationListener {
    final GuidePageChangeListener parent;

    GuideFadeOutListener(GuidePageChangeListener guidePageChangeListener) {
        this.parent = guidePageChangeListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.parent.activity.startButton.setVisibility(4);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
