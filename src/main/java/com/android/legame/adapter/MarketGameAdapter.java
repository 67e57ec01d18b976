package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.util.ImageLoader;
import com.android.legame.model.MarketGameItem;

/**
 * Shows a market list with two kinds of rows: type 1 rows are games, as the parsers mark them, and
 * every other type is a section divider.
 */
public final class MarketGameAdapter extends BaseListAdapter {

    public MarketGameAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getViewTypeCount() {
        // Android requires getItemViewType to return a value from 0 to this count minus one: 0 for
        // a divider, 1 for a game.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // A recycled view only comes back to rows of the same kind.
        return ((MarketGameItem) items.get(position)).getType() == 1 ? 1 : 0;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Divider rows carry no game to open.
        return getItemViewType(position) == 1;
    }

    @Override
    public final View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        int type = ((MarketGameItem) items.get(position)).getType();
        // Divider rows show the item's name as their title and use no other field.
        if (type != 1) {
            // Separate line.
            TextView titleView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_game_divider,
                        parent, false);
                titleView = (TextView) convertView.findViewById(R.id.divider_title_text);
                // The tag holds the title view itself, so a recycled divider skips findViewById.
                convertView.setTag(titleView);
            } else {
                titleView = (TextView) convertView.getTag();
            }
            titleView.setText(
                    ((MarketGameItem) items.get(position)).getName());
        } else {
            // Normal data line.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.adapter_game, parent, false);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.game_adapter_title);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.game_adapter_image);
                holder.ratingBar = (RatingBar) convertView
                        .findViewById(R.id.game_adapter_rating_bar);
                holder.detailView = (TextView) convertView
                        .findViewById(R.id.game_adapter_detail);
                // The holder rides in the tag, so later binds of a recycled row skip all four
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MarketGameItem item = (MarketGameItem) items.get(position);
            holder.titleView.setText(item.getName());
            ImageLoader.getInstance(
                    getContext()).load(item.getIconUrl(), holder.iconView,
                            R.drawable.ic_default_icon, false);
            holder.ratingBar.setRating(item.getRating());
            holder.detailView.setText(item.getCategory());
        }
        return convertView;
    }
}
