/*
 * Click handler bound to one tab index. A click makes that index the current page of the strip's
 * ViewPager.
 */
package com.android.legame.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip tabStrip;
	final int position;

	TabClickListener(PagerSlidingTabStrip strip, int index)
	{
		tabStrip = strip;
		position = index;
	}

	public final void onClick(View view)
	{
		tabStrip.pager.setCurrentItem(position);
	}
}
