/*
 * Draws count dots centred across the view and gives the dot at current the selected colour.
 * setPageCount and onIndexSelected only store the value and invalidate. The wanted height is four
 * radii, the height of two dots stacked.
 */
package com.android.legame.widget.SlidingGridView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.legame.R;
import com.android.legame.widget.IndexSelectedListener;

/**
 * A row of dots, one per page, with the current page's dot in another colour.
 */
public class PageControllerView extends View implements IndexSelectedListener {

	private int count = 0;
	private int current = 0;
	private final Paint paint = new Paint();
	private final float radius;

	public PageControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		// Four density-independent pixels, for example 8 px at density 2.0.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	/**
	 * Sets the number of pages.
	 */
	public final void setPageCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	public final void onIndexSelected(int index) {
		current = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec. Height wants four radii, but resolveSize lets an exact
		// spec, or a smaller at-most spec, win.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dots are 3 radii apart, centred as a row: 3 dots of radius 4 span 28 px.
		float step = radius * 3;
		// Centres the row: width 100, 3 dots and step 12 put the first centre at (100 - 24) / 2 =
		// 38.
		float left = (getWidth() - (count - 1) * step) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(getResources().getColor(i == current ? R.color.page_dot_selected : R.color.page_dot_normal));
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
