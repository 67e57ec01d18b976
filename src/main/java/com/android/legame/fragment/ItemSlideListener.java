/*
 * Listens to the mesh animation that flies a dismissed game toward the icon view. On start it
 * disables the next button and swaps the icon image. On end it sets another icon image, plays a
 * second animation on the icon with an ItemSlideEndListener, and takes the mesh view out of the
 * root layout.
 */
package com.android.legame.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ItemSlideListener implements Animation.AnimationListener{
	final SmartRecommendFragment fragment;
	/**
	 * Adapter position of the dismissed slot; it is handed on so that ItemSlideEndListener removes
	 * that slot.
	 */
	final int position;

	ItemSlideListener(SmartRecommendFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.fragment.iconView.setImageResource(2130837700);
        Animation iconAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), 2130968583);
        iconAnimation.setAnimationListener(new ItemSlideEndListener(this));
        this.fragment.iconView.startAnimation(iconAnimation);
        this.fragment.rootView.removeView(this.fragment.meshView);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.fragment.nextButton.setEnabled(false);
        this.fragment.iconView.setImageResource(2130837701);
    }
}
