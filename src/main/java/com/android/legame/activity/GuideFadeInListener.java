/*
 * Runs when the guide start button's fade-in ends and sets the button VISIBLE (0), so it stays
 * shown once the alpha animation is over.
 */
package com.android.legame.activity;

import android.view.animation.Animation;

final class GuideFadeInListener implements Animation.AnimationListener {
    final GuidePageChangeListener parent;

    GuideFadeInListener(GuidePageChangeListener guidePageChangeListener) {
        this.parent = guidePageChangeListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.parent.activity.startButton.setVisibility(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
