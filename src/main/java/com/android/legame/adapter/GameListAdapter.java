/*
 * Binds GameInfo items to game news rows, recycling each row through a GameHolder kept in the view
 * tag. The title color shows whether EvaluationReadStore marks the game's id as read. The icon is
 * loaded through the ImageLoader instance fetched once in the constructor.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.db.EvaluationReadStore;
import com.android.legame.model.GameInfo;
import com.android.legame.util.ImageLoader;

import java.util.List;

public final class GameListAdapter extends BaseListAdapter {

	private ImageLoader imageLoader;

	public GameListAdapter(Context context, List games) {
		super(context, games);
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public final View createView(LayoutInflater inflater, int position,
			View convertView, ViewGroup parent) {
		GameHolder holder = null;
		if (convertView == null) {
			holder = new GameHolder();
			// With a null parent, the root layout params of game_news_item are not applied.
			convertView = inflater.inflate(R.layout.game_news_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.title = (TextView) convertView.findViewById(R.id.game_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.game_subtitle);
			holder.info = (TextView) convertView.findViewById(R.id.game_info);
			convertView.setTag(holder);
		} else {
			holder = (GameHolder) convertView.getTag();
		}
		GameInfo game = (GameInfo) items.get(position);
		final boolean isRead = EvaluationReadStore
				.getInstance(getContext()).isRead(game.getId());
		// Both branches set a color, so a recycled row never keeps the previous item's read color.
		if (isRead) {
			holder.title.setTextColor(getContext().getResources().getColor(
					R.color.new_title_item_background1));
		} else {
			holder.title.setTextColor(getContext().getResources().getColor(
					R.color.new_title));
		}
		holder.title.setText(game.getTitle());
		holder.subtitle.setText(game.getSource());
		holder.info.setText(game.getTime());
		// The icon's tag is replaced with this item's URL, so a recycled row does not keep the
		// previous URL.
		holder.icon.setTag(game.getIconUrl());
		imageLoader.load(game.getIconUrl(), holder.icon,
				R.drawable.icon_default);
		return convertView;
	}
}
