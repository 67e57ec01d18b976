/*
 * Click handler that stores a tab strip and an index. On click, it makes that index the current
 * item of the strip's pager.
 */
package com.android.legame.widget;

import android.view.View;

final class TabItemClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip tabStrip;
	final int position;
	
	TabItemClickListener(PagerSlidingTabStrip strip, int index)
	{
		tabStrip = strip;
		position = index;
	}
	
	public final void onClick(View view)
	{
		tabStrip.pager.setCurrentItem(position);
	}
}
