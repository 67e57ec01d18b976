/*
 * Binds BaseGameItem items to rating_item rows whose second line depends on the sort key given at
 * construction. With "count" or "time", the item's description text replaces the stars. With
 * "rating", the stars show and the text is hidden. Rows are recycled through a SortedHolder kept
 * in the view tag.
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

public final class SortedRatingAdapter extends BaseListAdapter {

    /**
     * Must not be null, since createView calls equals on it for every row.
     */
    private String sortKey;

    public SortedRatingAdapter(Context context, String key) {
        // Starts with no list, so rows appear only after setItems.
        super(context);
        this.sortKey = key;
    }

    @Override
    public final View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        SortedHolder holder = null;
        if (convertView == null) {
            holder = new SortedHolder();
            convertView = inflater.inflate(R.layout.rating_item, parent, false);
            holder.title = (TextView) convertView
                    .findViewById(R.id.rating_title);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.rating_icon);
            holder.rating = (RatingBar) convertView
                    .findViewById(R.id.rating_rating_bar);
            // The layout's description view is reused as the time text.
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.rating_description);
            convertView.setTag(holder);
        } else {
            holder = (SortedHolder) convertView.getTag();
        }
        final BaseGameItem item = (BaseGameItem) items.get(position);
        holder.title.setText(item.getName());
        ImageLoader.getInstance(getContext()).load(item.getIconUrl(),
                holder.icon, R.drawable.icon_default, false);
        // Any other key sets neither visibility, so a recycled row keeps whatever the previous
        // bind left.
        if (sortKey.equals("count") || sortKey.equals("time")) {
            holder.rating.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(item.getDescription());
        } else if (sortKey.equals("rating")) {
            holder.rating.setVisibility(View.VISIBLE);
            holder.rating.setRating(item.getRating());
            holder.timeText.setVisibility(View.GONE);
        }
        return convertView;
    }

}
