/*
 * Drives the guide screen's page-indicator dots and its start button from ViewPager callbacks.
 * While scrolling, only the dots for the current and next page are visible, and their background
 * alphas cross-fade with the scroll offset. On selection, the start button fades in on the last
 * page and fades out elsewhere, with GuideFadeInListener and GuideFadeOutListener setting its
 * final visibility.
 */
package com.android.legame.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        for (int i = 0; i < this.activity.indicators.size(); i++) {
            // Visibility 0 is VISIBLE and 4 is INVISIBLE.
            if (i == arg0 || i == arg0 + 1) {
                ((ImageView) this.activity.indicators.get(i)).setVisibility(0);
            } else {
                ((ImageView) this.activity.indicators.get(i)).setVisibility(4);
            }
        }
        ((ImageView) this.activity.indicators.get(arg0)).getBackground().setAlpha((int) ((1.0f - arg1) * 255.0f));
        // At offset 0.25 the current dot's alpha is 191 and the next dot's is 63. The last page
        // has no next dot, so only its own alpha is set.
        if (arg0 != this.activity.indicators.size() - 1) {
            ((ImageView) this.activity.indicators.get(arg0 + 1)).getBackground().setAlpha((int) (255.0f * arg1));
        }
    }

    @Override
    public final void onPageSelected(int arg0) {
        if (arg0 == this.activity.indicators.size() - 1) {
            Animation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(500);
            aa.setAnimationListener(new GuideFadeInListener(this));
            this.activity.startButton.startAnimation(aa);
        } else if (this.activity.startButton.getAnimation() != null) {
            this.activity.startButton.setAnimation(null);
            this.activity.startButton.setVisibility(4);
            this.activity.indicator.setCurrentPage(arg0);
            return;
        } else if (this.activity.startButton.getVisibility() == 0) {
            Animation aa2 = new AlphaAnimation(1.0f, 0.0f);
            aa2.setDuration(500);
            aa2.setAnimationListener(new GuideFadeOutListener(this));
            this.activity.startButton.startAnimation(aa2);
        }
        this.activity.indicator.setCurrentPage(arg0);
    }
}
