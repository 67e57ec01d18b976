/*
 * Binds AppInfo items to rows of an icon and a title, with the icon loaded by ImageLoader together
 * with the context's resources.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.AppInfo;
import com.android.legame.util.ImageLoader;

public final class IconTextAdapter extends BaseListAdapter {

	/**
	 * Starts with no list: items stay null and the list is empty until setItems supplies one.
	 */
	public IconTextAdapter(Context context) {
		super(context);
	}

	/**
	 * Rows are recycled through convertView, and the holder kept in the tag avoids repeated
	 * findViewById calls. The icon is loaded from the item's iconUrl value.
	 */
	@Override
	public final View createView(LayoutInflater inflater, int position,
			View convertView, ViewGroup parent) {
		IconTextHolder holder = null;
		if (convertView == null) {
			holder = new IconTextHolder();
			// With a null parent, the root layout params of icon_text_item are not applied.
			convertView = inflater.inflate(R.layout.icon_text_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.title = (TextView) convertView.findViewById(R.id.app_title);
			convertView.setTag(holder);
		} else {
			holder = (IconTextHolder) convertView.getTag();
		}
		AppInfo app = (AppInfo) items.get(position);
		ImageLoader.getInstance(getContext()).load(
				getContext().getResources(), app.getIconUrl(), holder.icon);
		// The title is set on every bind, so a recycled row shows the current app's title.
		holder.title.setText(app.getTitle());
		return convertView;
	}
}
