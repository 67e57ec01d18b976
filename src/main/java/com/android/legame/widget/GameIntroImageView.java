/*
 * Stores an intro picture's pixel size, asks for a new layout, and has the shared ImageLoader set
 * the default drawable and then fetch the picture. onMeasure resizes the measured box to that
 * aspect ratio, and FIT_XY stretches the bitmap to fill it.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.legame.R;
import com.android.legame.model.BaseGameItem;
import com.android.legame.util.ImageLoader;

/**
 * Shows a game's intro picture (getPicUrl() holds its url) in the shape its "<width>X<height>"
 * (getIntroImageSize()) gives.
 */
public class GameIntroImageView extends ImageView {

	private int imageWidth = 0;
	private int imageHeight = 0;

	public GameIntroImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public final void setGame(BaseGameItem game) {
		// The size text must be two integers joined by an upper-case X, such as 480X800. Anything
		// else makes Integer.valueOf or the array index throw.
		String[] size = game.getIntroImageSize().split("X");
		imageWidth = Integer.valueOf(size[0]);
		imageHeight = Integer.valueOf(size[1]);
		requestLayout();
		ImageLoader.getInstance(getContext()).load(game.getPicUrl(), this, R.drawable.icon_img_default);
	}

	/**
	 * Keeps the picture's shape inside the room given: 480X800 in 260 x 200 gives 120 x 200.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// While either size is zero, as before setGame, the stock measurement stands.
		if (imageWidth > 0 && imageHeight > 0) {
			int width = getMeasuredWidth();
			int height = width * imageHeight / imageWidth;
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
					&& height > MeasureSpec.getSize(heightMeasureSpec)) {
				height = MeasureSpec.getSize(heightMeasureSpec);
				width = height * imageWidth / imageHeight;
			}
			setMeasuredDimension(width, height);
		}
	}
}
