/*
 * Finishes the dismiss animation chain started by ItemSlideListener: when the icon animation ends,
 * it re-enables the next button, removes the dismissed slot from the adapter and reselects a
 * gallery position.
 */
package com.android.legame.fragment;

import android.view.View;
import android.view.animation.Animation;

final class ItemSlideEndListener implements Animation.AnimationListener{
	final ItemSlideListener owner;

	ItemSlideEndListener(ItemSlideListener owner) {
		this.owner = owner;
	}

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.fragment.nextButton.setEnabled(true);
        int selected =  this.owner.fragment.gallery.getSelectedItemPosition();
        // When the selection sits on the last game before the footer, it steps back one, clamped
        // at 0, so that it stays on a remaining game; with 5 slots and selection 3 it becomes 2.
        if(selected == this.owner.fragment.adapter.getCount() - 2 && --selected < 0) {
			selected = 0;
        }

		this.owner.fragment.adapter.removeItem(this.owner.position);
		this.owner.fragment.gallery.setSelection(selected);

        // Hidden when the new selection is the footer.
        if(selected < this.owner.fragment.adapter.getCount() - 1) {
			this.owner.fragment.nextButton.setVisibility(View.VISIBLE);
        } else {
			this.owner.fragment.nextButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
