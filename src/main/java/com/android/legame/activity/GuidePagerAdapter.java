/*
 * Serves a fixed list of guide page views to a ViewPager. Each view is added at child index 0 when
 * shown and the same view is removed when the pager discards it. The page object is the view
 * itself, matched by identity.
 */
package com.android.legame.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;
    private List pages;

    public GuidePagerAdapter(GuideActivity activity, List viewList) {
        this.activity = activity;
        this.pages = viewList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.pages.get(position));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
