/*
 * Pager adapter for the game-detail image viewer. Each page is a prebuilt RelativeLayout from the
 * list, and the image shown on page i comes from the activity's urls at index i, so the two lists
 * must line up by index. A page gets its ImageView the first time it is shown and keeps it
 * afterwards.
 */
package com.android.legame.activity;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.legame.R;
import com.android.legame.util.ImageLoader;

import java.util.List;

final class GameDetailImagePagerAdapter extends PagerAdapter {
    /**
     * Supplies the image sizes, the URL list and the Context used both to build views and to reach
     * the image loader.
     */
    final GameDetailIntroImageActivity activity;
    private List pages;

    public GameDetailImagePagerAdapter(GameDetailIntroImageActivity activity, List viewList) {
        this.activity = activity;
        this.pages = viewList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Guard so that a position beyond the current list size is ignored instead of throwing
        // from get.
        if (position < this.pages.size()) {
            container.removeView((View) this.pages.get(position));
        }
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    // POSITION_NONE: pages are always rebuilt on data change
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = (RelativeLayout) this.pages.get(position);
        ImageView imageView = (ImageView) layout.findViewById(R.id.game_detail_image);
        // The ImageView is created only once per layout; later calls find it by id and just reload
        // the image into it.
        if (imageView == null) {
            imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The activity's size is halved, read as dp and converted to px before
            // scaleToContainer adjusts the pair; for example, imageWidth 480 gives 240 dp, which
            // is 480 px at density 2.
            int width = this.activity.imageWidth / 2;
            int height = this.activity.imageHeight / 2;
            int pxWidth = dpToPx(this.activity, (float) width);
            int pxHeight = dpToPx(this.activity, (float) height);
            int[] newSize = GameDetailIntroImageActivity.scaleToContainer(this.activity, pxWidth, pxHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newSize[0], newSize[1]);
            // 13 is RelativeLayout.CENTER_IN_PARENT, which centres the image in its page.
            layoutParams.addRule(13);
            // Setting the id is what lets the findViewById check above reuse this view the next
            // time the page is shown.
            imageView.setId(R.id.game_detail_image);
            layout.addView(imageView, layoutParams);
        }
        ImageLoader.getInstance(this.activity).displayImage((String) this.activity.urls.get(position), imageView, R.drawable.game_default_bg_detail, false);
        container.addView(layout);
        // The layout itself is the page key, which isViewFromObject compares by identity.
        return layout;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 101 dp at density 1.5 gives
     * 151.5 + 0.5 = 152 px.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public final Parcelable saveState() {
        // Nothing is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
