/*
 * Forwards a click on the footer's retry text to the owning adapter's listener as onActionClick,
 * and does nothing when no listener is set.
 */
package com.android.legame.adapter;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

    final GameDetailAdapter owner;

    FooterClickListener(GameDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so a setListener call made after the footer was
        // built still takes effect.
        if (owner.listener != null) {
            owner.listener.onActionClick();
        }
    }
}
