/*
 * Renders each picker category as an icon tile with a check box that mirrors the item's selected
 * state.
 */
package com.android.legame.gamedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.legame.R;
import com.android.legame.adapter.BaseListAdapter;

final class CategoryAdapter extends BaseListAdapter {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
       final CategoryItem item = (CategoryItem) items.get(position);
        // A fresh view is inflated for every position and convertView is not reused, so the check
        // box always reflects the item after notifyDataSetChanged.
        View view = inflater.inflate(R.layout.item_gamecategory, null);
        ImageView icon = (ImageView) view.findViewById(R.id.image_gameicon);
        // The category icon goes in the background and a shared frame drawable is drawn over it as
        // the image.
        icon.setBackgroundResource(item.iconRes);
        icon.setImageResource(R.drawable.bg_game_icon);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox_game);
        checkbox.setChecked(item.checked);
        return view;
    }
}
