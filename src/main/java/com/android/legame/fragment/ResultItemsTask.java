/*
 * Runs on a worker thread started from SmartRecommendFragment.onSuccess. It wraps each game of a
 * result page in a GameSlot with view type 0, then posts an UpdateItemsTask to the fragment's
 * handler.
 */
package com.android.legame.fragment;

import com.android.legame.model.BaseGameItem;
import com.android.legame.model.GameSlot;
import com.android.legame.response.SmartRecommendResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ResultItemsTask implements Runnable{
	final SmartRecommendFragment fragment;
	final List games;
	final SmartRecommendResult result;

	ResultItemsTask(SmartRecommendFragment fragment, List games, SmartRecommendResult result) {
		this.fragment = fragment;
		this.games = games;
		this.result = result;
	}

    @Override
    public final void run() {
        ArrayList slots = new ArrayList();
        Iterator iterator = this.games.iterator();

        while(iterator.hasNext()) {
            BaseGameItem gameInfo = (BaseGameItem)iterator.next();
            GameSlot gameSlot = new GameSlot();
            gameSlot.setGame(gameInfo);
            gameSlot.setViewType(0);
            slots.add(gameSlot);
        }

		// The adapter's list is changed only inside UpdateItemsTask, on the handler's thread, not
		// on this worker thread.
		this.fragment.handler.post(new UpdateItemsTask(this.fragment, slots, this.result));
    }
}
