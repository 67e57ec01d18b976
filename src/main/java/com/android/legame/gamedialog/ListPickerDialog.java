/*
 * Shows a titled, single-column list of strings in a dialog. Callers attach a click listener with
 * setItemClickListener, which returns the dialog for chaining. D-pad keys are swallowed in
 * dispatchKeyEvent.
 */
package com.android.legame.gamedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.legame.R;

import java.util.ArrayList;

/**
 * 
 * 这个类用来显示列表选择框
 * 
 */
public final class ListPickerDialog extends Dialog {
    private Context context;
    private TextView titleView;
    private ListView listView;
    private String title;
    private String[] items;

    public ListPickerDialog(Context context, String title, String[] items) {
        super(context, R.style.Theme_CategoryPickDialog);
        this.context = context;
        this.title = title;
        this.items = items;
        this.setContentView(R.layout.dialog_listpicker);
        titleView = (TextView) findViewById(R.id.title_text);
        listView = (ListView) findViewById(R.id.list_items);
        populateList();
    }

    private void populateList() {
        // With null or no items, the title is never set and the list gets no adapter, so the
        // layout is shown as inflated.
        if (items == null || items.length == 0) {
            return;
        }

        // Copies the array into a list because ListPickerAdapter takes a List.
        ArrayList itemList = new ArrayList();
        for (String item : items) {
            itemList.add(item);
        }

        titleView.setText(title);
        listView.setAdapter(new ListPickerAdapter(context, itemList));
    }

    /**
     * The listener receives positions that follow the order of the items array.
     */
    public ListPickerDialog setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
