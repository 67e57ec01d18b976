/*
 * Advances the fragment's banner pager one page with smooth scrolling, wrapping from the last page
 * to the first, and ignores any failure.
 */
package com.android.legame.fragment;

final class AutoScrollTask implements Runnable {
	final RecommendFragment _fragment;

	AutoScrollTask(RecommendFragment recommendFragment) {
		_fragment = recommendFragment;
	}

	@Override
	public final void run() {
		try {
			int currentItem = _fragment.viewPager.getCurrentItem();
			int count = _fragment.viewPager.getAdapter().getCount();
			// With 3 pages, item 2 becomes (2 + 1) % 3 = 0, the first page.
			int newPos = (currentItem + 1) % count;
			_fragment.viewPager.setCurrentItem(newPos, true);
		} catch (Exception localException) {
		}
	}
}
