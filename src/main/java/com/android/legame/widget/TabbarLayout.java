/*
 * A horizontal tab bar whose tabs share the width equally, with a divider image between
 * neighbours. It keeps only one tab in the selected state and reports the chosen tab index through
 * IndexSelectedListener. selectTab always notifies, while a click notifies only when the index
 * changes.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.legame.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * tab栏
 * 
 */
public class TabbarLayout extends LinearLayout implements  android.view.View.OnClickListener {

	/**
	 * Holds only the tab views, not the dividers, so list indices are tab indices.
	 */
	private List tabs;
	private IndexSelectedListener tabListener;
	private int selectedIndex = -1;

	public TabbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (tabs != null) {
			tabs.clear();
			tabs = null;
		}
		tabs = new ArrayList();
	}
	
	/**
	 * Selects the target and clears every other tab, compared by identity.
	 */
	private void highlightTab(View target) {
		
		target.setSelected(true);
		
		Iterator iter = tabs.iterator();
		while (iter.hasNext()) {
			View tmp = (View) iter.next();
			if (tmp != target) {
				tmp.setSelected(false);
			}
		}
	}

	/**
	 * index counts tabs only; List.get throws IndexOutOfBoundsException for an index outside the
	 * list.
	 */
	public final void selectTab(int index) {
		
		selectedIndex = index;
		
		View v = (View) tabs.get(index);
		highlightTab(v);

		if (tabListener != null) {
			tabListener.onIndexSelected(index);
		}
	}

	public final void addTab(View tab) {

		// Puts a divider before every tab except the first, so the third tab is child 4 of the
		// layout.
		if (tabs.size() > 0) {
			ImageView v = new ImageView(getContext());
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			v.setImageResource(R.drawable.icon_bar_divider);
			v.setBackgroundResource(android.R.color.transparent);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			v.setLayoutParams(lp);
			addView(v);
		}

		// Width 0 with weight 1 splits the bar's width equally among the tabs.
		LayoutParams lp = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		lp.weight = 1;

		tabs.add(tab);
		tab.setOnClickListener(this);
		this.addView(tab, lp);
	}

	public final void setTabListener(IndexSelectedListener listener) {
		this.tabListener = listener;
	}

	@Override
	public void onClick(View v) {
		highlightTab(v);
		int index = tabs.indexOf(v);
		// selectedIndex is updated only when a listener is set, so repeat clicks on the same tab
		// are not reported twice.
		if (tabListener != null && selectedIndex != index) {
			tabListener.onIndexSelected(index);
			selectedIndex = index;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the references to the tab views when the bar leaves the window.
		tabs.clear();
		tabs = null;
		super.onDetachedFromWindow();
	}
}
