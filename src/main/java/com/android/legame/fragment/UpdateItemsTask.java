/*
 * Applies one page of game slots to SmartRecommendFragment's adapter on the handler thread. It
 * replaces the old footer with the new slots plus a new footer, then refreshes the gallery views.
 */
package com.android.legame.fragment;

import com.android.legame.model.GameSlot;
import com.android.legame.response.SmartRecommendResult;

import java.util.List;

final class UpdateItemsTask implements Runnable {
	final  SmartRecommendFragment fragment;
    private List items;
    private SmartRecommendResult result;

    public UpdateItemsTask(SmartRecommendFragment fragment, List items, SmartRecommendResult result) {
    	this.fragment = fragment;
        this.items = items;
        this.result = result;
    }

    @Override
    public final void run() {
        int currentPage = this.result.getCurrentPage();
        int totalPage = this.result.getTotalPage();
        String tag = SmartRecommendFragment.TAG;
        StringBuilder message = (new StringBuilder()).append("onTaskRunSuccessful currentPage:").append(currentPage).append("    totalPage:").append(totalPage);
        List slots = this.fragment.adapter.getItems();
        int size = slots.size();
        // Replace the old footer slot with the new items and a fresh footer
        if(size > 0) {
            int last = size - 1;
            slots.remove(last);
        }

        slots.addAll(items);
        GameSlot footer = new GameSlot();
        byte status = 4;
        int nextPage = currentPage + 1;
        // Pages count from 0, so more remain only when currentPage is below totalPage - 1. Page 0
        // of 3 gives footer status 1 and moves page to 1, while page 2 of 3 keeps status 4 and
        // leaves page unchanged.
        if(currentPage < totalPage - 1) {
            status = 1;
			this.fragment.page = nextPage;
        }

        slots.add(footer);
		// The footer must be added first, because setFooterType changes whichever slot is last.
		this.fragment.setFooterType(status);

		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.restoreViews();
    }
}
