/*
 * Draws a row of page dots, one per page in the attached ViewPager's adapter, centred in the view,
 * with the current page in the highlighted drawable. currentPage starts at -1, which makes the
 * first draw take the pager's current item. setCurrentPage and setViewPager both trigger a redraw.
 */
package com.android.legame.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.legame.R;

import java.util.ArrayList;

/**
 * 推荐版块中，页面控制点
 * 
 *
 */
public class ReccBannerIndicator extends View {

	private int currentPage;
	private int dotSpacing;

	private ViewPager viewPager;

	/**未选中的引导图*/
	private Drawable normalDot;
	/** 选中的引导图*/
	private Drawable selectedDot;

	private Resources resources;
	
	public ReccBannerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadResources();
	}

	public ReccBannerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadResources();
	}
	
	/**
	 * Shared by both constructors, so the drawables, spacing and the -1 start page are set however
	 * the view is built.
	 */
	private void loadResources() {
		resources = getResources();
		currentPage = -1;
		normalDot = resources.getDrawable(R.drawable.banner_dot_normal);
		selectedDot = resources.getDrawable(R.drawable.banner_dot_hightlight);
		dotSpacing = resources.getDimensionPixelSize(R.dimen.banner_dot_spacing);
	}

	/**
	 * Redraws only when the page actually changes.
	 */
	public final void setCurrentPage(int index) {
		if (this.currentPage != index) {
			currentPage = index;
			invalidate();
		}
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no pages, nothing is drawn.
		if(viewPager == null || this.viewPager.getAdapter().getCount() == 0){
			return;
		}

		if (currentPage == -1  && this.viewPager != null) {
			currentPage = this.viewPager.getCurrentItem();
		}
		int count = this.viewPager.getAdapter().getCount();
		ArrayList<Rect> dots = new ArrayList<Rect>(count);

		int width = this.getWidth();
		int height = this.getHeight();

		// Every dot takes the normal drawable's intrinsic size; the selected drawable is drawn
		// into the same bounds.
		int dot_width = normalDot.getIntrinsicWidth();
		int dot_height = normalDot.getIntrinsicHeight();

		// For example, 4 dots 10 px wide with 6 px spacing span 40 + 18 = 58 px; in a 200 px wide
		// view the first dot starts at 71 and the second at 87.
		int contentWidth = count * dot_width + dotSpacing * (count - 1);
		for (int i = 0; i < count; i++) {
			Rect r = new Rect();
			r.left = (width - contentWidth) / 2 + (dot_width + dotSpacing) * i;
			r.top = (height - dot_height) / 2;
			r.right = r.left + dot_width;
			r.bottom = r.top + dot_height;
			dots.add(r);
		}

		int size = dots.size();
		for (int i = 0; i < size; i++) {
			// A currentPage outside 0..count-1 draws every dot as normal.
			if (i == currentPage) {
				selectedDot.setBounds(dots.get(i));
				selectedDot.draw(canvas);
			} else {
				normalDot.setBounds(dots.get(i));
				normalDot.draw(canvas);
			}

		}
	}
}
