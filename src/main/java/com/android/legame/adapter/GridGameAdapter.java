/*
 * Shows games two per row, so row n holds items 2n and 2n+1. getView inflates a row once, keeps
 * its cell views in a GridRowHolder tag and binds games through bindCell. It hides the right cell
 * when the item count is odd. appendItems adds a page to the same list, and totalCount, the
 * reported total, drives isAllLoaded.
 */
package com.android.legame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.util.ImageLoader;
import com.android.legame.model.RecommendGameItem;

import java.util.List;

public final class GridGameAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The reported total for the whole set, not the number of games loaded.
     */
    private int totalCount;
    /**
     * The caller's list itself; appendItems adds to it in place.
     */
    private List items;

    /**
     * Initialization.
     * Remember, we can always assume the items list is modifiable.
     * @param activity
     * @param items
     * @param total
     */
    public GridGameAdapter(Activity activity, List items, int total) {
        this.activity = activity;
        this.items = items;
        totalCount = total;
    }

    /**
     * Setting the cell visible undoes the INVISIBLE that a recycled row may carry from an odd last
     * row.
     */
    private void bindCell(GridCellHolder holder, RecommendGameItem game) {
        holder.container.setVisibility(View.VISIBLE);
        holder.title.setText(game.getName());
        // The rating is read from getRatingText() and must parse as a float, or parseFloat throws
        // NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(game.getRatingText()));
        ImageLoader.getInstance(activity).load(
                game.getIconUrl(), holder.icon, R.drawable.ic_default_icon);
        holder.container.setOnClickListener(new GridItemClickListener(this, game));
    }

    /**
     * Takes the latest total and appends in place, so the list must accept addAll.
     */
    public final void appendItems(List appendItems, int total) {
        if (totalCount != total)
            totalCount = total;
        items.addAll(appendItems);
        notifyDataSetChanged();
    }

    /**
     * True once the loaded items reach the total. For example, a total of 10 with 10 or more items
     * held gives true.
     */
    public final boolean isAllLoaded() {
        return totalCount <= items.size();
    }

    @Override
    public final int getCount() {
        // Rounds up so an odd count still gets a last row: 5 items give 3 rows, and an empty list
        // gives 0.
        return (int) Math.ceil(items.size() / 2.0);
    }

    @Override
    public final Object getItem(int position) {
        // Returns the row index, not a game, since one row maps to two items.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridRowHolder holder;

        // Rows are inflated and their views looked up only once. A recycled view brings its holder
        // back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_game_grid, null);
            holder = new GridRowHolder(this);

            // Left cell.
            holder.leftCell = new GridCellHolder(this);
            holder.leftCell.container = (RelativeLayout) convertView.findViewById(R.id.left_game);
            holder.leftCell.icon = (ImageView) holder.leftCell.container
                    .findViewById(R.id.icon);
            holder.leftCell.title = (TextView) holder.leftCell.container
                    .findViewById(R.id.title);
            holder.leftCell.ratingBar = (RatingBar) holder.leftCell.container
                    .findViewById(R.id.rating_bar);

            // Right cell.
            holder.rightCell = new GridCellHolder(this);
            holder.rightCell.container = (RelativeLayout) convertView.findViewById(R.id.right_game);
            holder.rightCell.icon = (ImageView) holder.rightCell.container
                    .findViewById(R.id.icon);
            holder.rightCell.title = (TextView) holder.rightCell.container
                    .findViewById(R.id.title);
            holder.rightCell.ratingBar = (RatingBar) holder.rightCell.container
                    .findViewById(R.id.rating_bar);
            convertView.setTag(holder);
        } else {
            holder = (GridRowHolder) convertView.getTag();
        }

        // The real left & right index.
        int[] index = new int[]{-1, -1};
        index[0] = position * 2;
        index[1] = position * 2 + 1;
        // On the last row of an odd list the right index runs past the end. With 5 items, row 2
        // gives indexes 4 and 5, and 5 becomes -1.
        if (index[1] >= items.size())
            index[1] = -1;

        // Left cell.
        bindCell(holder.leftCell,
                (RecommendGameItem) items.get(index[0]));
        // Right cell.
        if (index[1] != -1)
            bindCell(holder.rightCell,
                    (RecommendGameItem) items.get(index[1]));
        else
            holder.rightCell.container.setVisibility(View.INVISIBLE);
        return convertView;
    }

}
