/*
 * Tracks a touch gesture on the banner pager in fields on the fragment to tell a tap from a drag
 * or a long press. Down records the time and position and stops auto scrolling, and move keeps the
 * largest distance from the down point. Up opens the current banner's detail if the press was
 * short and stayed within the touch slop, and otherwise restarts auto scrolling. Each phase also
 * passes its action to the adapter's indicator update.
 */
package com.android.legame.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.android.legame.adapter.BannerPagerAdapter;

final class PagerTouchListener implements OnTouchListener {
	final RecommendFragment _fragment;

	PagerTouchListener(RecommendFragment recommendFragment) {
		_fragment = recommendFragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		BannerPagerAdapter adapter;
		// Masking removes the pointer-index bits, so multi-touch variants match the plain action
		// codes.
		int state = event.getAction() & MotionEvent.ACTION_MASK;
		switch (state) {
		case MotionEvent.ACTION_DOWN:
			_fragment.touchDownTime = System.currentTimeMillis();
			_fragment.downX = event.getRawX();
			_fragment.downY = event.getRawY();

			adapter = (BannerPagerAdapter) _fragment.viewPager.getAdapter();
			adapter.updateIndicator(state, _fragment.viewPager
					.getCurrentItem());

			_fragment.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
			_fragment.touchUpTime = System.currentTimeMillis();

			adapter = (BannerPagerAdapter) _fragment.viewPager.getAdapter();
			adapter.updateIndicator(state, _fragment.viewPager
					.getCurrentItem());

			// -1 is the reset marker from resetTouch, so a missing down time rules out a tap.
			// Example: down at 1000 ms, up at 1200 ms, timeout 500 ms, maxMove 3 and slop 8 opens
			// the detail.
			if (_fragment.touchDownTime != -1 && _fragment.touchUpTime != -1
					&& (_fragment.touchUpTime - _fragment.touchDownTime < _fragment.longPressTimeout)
					&& _fragment.maxMove < _fragment.touchSlop) {
				adapter.openDetail(_fragment.activity, _fragment.viewPager
						.getCurrentItem());
			} else {
				_fragment.startAutoScroll();
			}
			_fragment.resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			_fragment.lastX = event.getRawX();
			_fragment.lastY = event.getRawY();

			float dx = _fragment.downX - _fragment.lastX;
			float dy = _fragment.downY - _fragment.lastY;
			int move = (int) Math.sqrt(dx * dx + dy * dy);
			if (move > _fragment.maxMove) {
				_fragment.maxMove = move;
			}
			if (_fragment.maxMove > _fragment.touchSlop) {
				adapter = (BannerPagerAdapter) _fragment.viewPager.getAdapter();
				adapter.updateIndicator(state, _fragment.viewPager
						.getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			_fragment.resetTouch();

			adapter = (BannerPagerAdapter) _fragment.viewPager.getAdapter();
			adapter.updateIndicator(state, _fragment.viewPager
					.getCurrentItem());

			_fragment.startAutoScroll();
			break;
		default:
			_fragment.resetTouch();
		}
		// Returning false leaves the event unconsumed, so the pager still handles its own
		// scrolling.
		return false;
	}
}
