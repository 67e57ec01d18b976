/*
 * Adapter that turns MenuItem entries from the inherited items list into rows showing an icon and
 * a label. Recycled row views keep a ViewHolder in their tag.
 */
package com.android.legame.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.adapter.BaseListAdapter;

final class MenuAdapter extends BaseListAdapter {

	public MenuAdapter(Context context) {
		super(context);
	}

	@Override
	public final View createView(LayoutInflater inflater, int position,
			View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row is inflated and its two child views looked up once. Recycled rows reuse the
		// holder stored in their tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(2130903072, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.label = (TextView) convertView.findViewById(R.id.item_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each entry must be a MenuItem, or this cast fails.
		MenuItem item = (MenuItem) items.get(position);
		holder.icon.setImageResource(item.getIconRes());
		holder.label.setText(item.getLabel());
		
		return convertView;
	}

}
