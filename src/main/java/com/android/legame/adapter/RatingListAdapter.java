/*
 * Binds BaseGameItem items to rating rows showing name, icon, category and star rating, recycled
 * through a RatingHolder in the view tag. The showDescription flag, fixed at construction, decides
 * whether the category line is visible. The visibility is set on every bind, so recycled rows
 * follow the flag.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.BaseGameItem;
import com.android.legame.util.ImageLoader;

public class RatingListAdapter extends BaseListAdapter {

	private static final String TAG = RatingListAdapter.class.getSimpleName();

	private boolean showDescription = true;

	private OnItemActionListener listener;

	/**
	 * Starts with no list, so the adapter shows nothing until setItems supplies one.
	 * ExtendedRatingAdapter passes true or false here depending on its constructor.
	 */
	public RatingListAdapter(Context context, boolean showDescription) {
		super(context);
		this.showDescription = showDescription;
	}

	@Override
	public final View createView(LayoutInflater inflater, int position,
			View convertView, ViewGroup parent) {
		RatingHolder holder = null;
		if (convertView == null) {
			holder = new RatingHolder();
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row.
			convertView = inflater.inflate(R.layout.rating_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.rating_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.rating_icon);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rating_rating_bar);
			holder.description = (TextView) convertView.findViewById(R.id.rating_description);
			holder.extraIcon = (ImageView) convertView.findViewById(R.id.rating_extra);
			convertView.setTag(holder);
		} else {
			holder = (RatingHolder) convertView.getTag();
		}
		final BaseGameItem item = (BaseGameItem) items.get(position);
		holder.title.setText(item.getName());
		ImageLoader.getInstance(getContext()).load(item.getIconUrl(),
				holder.icon, R.drawable.icon_default, true);
		// This line is the game's category (its title is the name).
		holder.description.setText(item.getCategory());
		if (showDescription) {
			holder.description.setVisibility(View.VISIBLE);
		} else {
			holder.description.setVisibility(View.GONE);
		}
		// The rating is set on every bind, so a recycled row never shows the previous item's
		// stars.
		holder.rating.setRating(item.getRating());
		final ImageView extraIcon = holder.extraIcon;
		return convertView;
	}

	public final void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}
}
