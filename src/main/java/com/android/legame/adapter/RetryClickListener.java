/*
 * Forwards a click on the loading view to the owning GameDetailAdapter's listener as
 * onLoadingClick, and does nothing when no listener is set.
 */
package com.android.legame.adapter;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

final class RetryClickListener implements OnViewClickListener {

    final GameDetailAdapter owner;

    RetryClickListener(GameDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so later setListener calls take effect.
        if (owner.listener != null) {
            owner.listener.onLoadingClick();
        }
    }

}
