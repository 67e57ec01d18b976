/*
 * Supplies the screenshot strip of the game detail screen from an AppDetail's items. A new row
 * inflates a RelativeLayout, adds an image view sized to half of the model's range, converted from
 * dp to pixels, and lays a shadow view of the same size over it. Recycled rows find the image
 * again by its id. Each row then loads its item's small URL through the shared ImageLoader.
 */
package com.android.legame.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.legame.R;
import com.android.legame.model.AppDetail;
import com.android.legame.model.ItemTag;
import com.android.legame.util.ImageLoader;

import java.util.ArrayList;

/**
 * 游戏详情介绍图片适配器
 */
final class GameDetailImageAdapter extends BaseAdapter {

	final LeGameDetailActivity activity;

	// 所有的图片
	private ArrayList items = null;
	private Context context = null;
	private AppDetail model = null; // app信息

	public GameDetailImageAdapter(LeGameDetailActivity activity,
			Context context, AppDetail model) {
		this.activity = activity;
		// getCount and getItem both read this list, so its size bounds the positions the list view
		// asks for.
		this.items = model.getItems();
		this.context = context;
		this.model = model;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rootView = null;
		ImageView img = null;

		if (convertView == null) {
			// The result is cast to RelativeLayout below, so the layout's root view must be one.
			rootView = LayoutInflater.from(context).inflate(
					R.layout.list_item_game_image, null);
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			int range[] = model.getRange();
			// range holds the width and then the height; 320 by 480 gives 160 by 240 dp before
			// conversion.
			int rw = range[0] / 2;
			int rh = range[1] / 2;
			img.setLayoutParams(new RelativeLayout.LayoutParams(
					GameDetailImageAdapter.dpToPx(context, rw),
					GameDetailImageAdapter.dpToPx(context, rh)));
			// The else branch relies on this id to find the image in a recycled row.
			img.setId(R.id.image_item);

			((RelativeLayout) rootView).addView(img);

			// 添加阴影
			View shadow = new View(context);
			// The shadow is added after the image, so it is drawn on top of it at the same size.
			shadow.setLayoutParams(new RelativeLayout.LayoutParams(
					GameDetailImageAdapter.dpToPx(context, rw),
					GameDetailImageAdapter.dpToPx(context, rh)));
			shadow.setBackgroundResource(R.drawable.shadow);
			((RelativeLayout) rootView).addView(shadow);

			convertView = rootView;

		} else {
			rootView = convertView;
			img = (ImageView) rootView.findViewById(R.id.image_item);
		}

		// Runs for new and recycled rows alike, so a recycled image view is given the current
		// position's URL.
		ImageLoader.getInstance(context).displayImage(
				((ItemTag) items.get(position)).getSmallUrl(), img,
				R.drawable.image_loading, false);
		return convertView;
	}

	private static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 160 dp at density 1.5 gives
		// 240.5, which becomes 240.
		return (int) (dpValue * scale + 0.5f);
	}
}
