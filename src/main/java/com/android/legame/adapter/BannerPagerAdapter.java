/*
 * Pages banner images, keeping the ImageViews in the base adapter's item list and the matching
 * RecommendBannerItem at the same index in banners. instantiateItem adds a view to the pager,
 * makes this adapter its touch listener and starts the icon load. openDetail opens the banner's
 * game detail screen. updateIndicator swaps a dot background on touch.
 */
package com.android.legame.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.legame.R;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.util.ImageLoader;
import com.android.legame.model.RecommendBannerItem;

import java.util.List;

public final class BannerPagerAdapter extends ViewPagerAdapter implements
        View.OnTouchListener {

    private List banners;
    private int unselectedResId;
    private int selectedResId;
    /**
     * The last background set by updateIndicator, one value for all positions. It starts at 0,
     * which matches neither drawable id, so the first call always applies.
     */
    private int currentResId;

    public BannerPagerAdapter(List items, List banners) {
        super(items);
        this.banners = banners;
        unselectedResId = R.drawable.ic_dot_unselect;
        selectedResId = R.drawable.ic_dot_select;
    }

    /**
     * open detail activity.
     */
    public final void openDetail(Activity activity, int position) {
        // Uses the same index as the pager views, so banners must be at least as long as the view
        // list.
        LeGameDetailActivity.startFromActivity(activity,
                ((RecommendBannerItem) banners.get(position)).getPackageName(),
                1);
    }

    /**
     * Update the dot indicator image at the given position.
     * @param action touch action on the pager, 0 being down; drawn behind the banner image
     * @param position
     */
    public final void updateIndicator(int action, int position) {
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Only a change of state touches a view. For example, two downs in a row set the
            // background once, even at different positions.
            if (currentResId != selectedResId) {
                currentResId = selectedResId;
                ((ImageView) getItems().get(position))
                        .setBackgroundResource(currentResId);
            }
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (currentResId != unselectedResId) {
                currentResId = unselectedResId;
                ((ImageView) getItems().get(position))
                        .setBackgroundResource(currentResId);
            }
            break;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) getItems().get(position);
        // The touch listener is attached each time a page is instantiated.
        view.setOnTouchListener(this);
        container.addView(view);

        RecommendBannerItem banner = (RecommendBannerItem) banners.get(position);
        ImageLoader.getInstance(
                container.getContext()).load(container.getResources(),
                        banner.getIconUrl(), view);
        return view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the pager still receives it.
        return false;
    }

}
