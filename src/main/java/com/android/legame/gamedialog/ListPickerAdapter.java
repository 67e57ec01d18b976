/*
 * Shows each string of the picker list as a one-label row, reusing rows through a tagged holder.
 */
package com.android.legame.gamedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.adapter.BaseListAdapter;

import java.util.List;

final class ListPickerAdapter extends BaseListAdapter {

    public ListPickerAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        View view;
        ListItemHolder holder;

        // A row is inflated only when there is nothing to recycle. Otherwise the holder stored in
        // the view's tag gives the label without another findViewById.
        if (convertView == null) {
            holder = new ListItemHolder((byte) 0);
            view = inflater.inflate(R.layout.item_listpicker, null);
            holder.label = (TextView) view.findViewById(R.id.item_label);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ListItemHolder) view.getTag();
        }

        // Items must be CharSequences; ListPickerDialog passes Strings.
        holder.label.setText((CharSequence) items.get(position));

        return view;
    }

}
