/*
 * Shows the sixteen game categories as a multi-select grid dialog. The constructor parses the
 * previous comma-separated selection into a table indexed by id minus one. It then builds the
 * items in categoryOrder, finding icons by reflection, and wires up the grid. Tapping a tile
 * toggles it, but the last checked tile cannot be cleared. OK closes the dialog and then hands the
 * checked ids to the listener as a comma list in display order.
 */
package com.android.legame.gamedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.legame.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 这个类用来实现游戏分类选择框
 * 
 */
public final class CategoryPickerDialog extends Dialog implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private CategorySelectListener listener;
    private GridView gridView;
    private List categories;
    private CategoryAdapter adapter;
    /**
     * Display order of the category ids. Each id from 1 to 16 appears exactly once, so every id
     * maps to one slot of idTable.
     */
    private static final int categoryOrder[] = new int[] { 10, 16, 8, 12, 4,
            11, 5, 6, 15, 7, 14, 1, 13, 9, 3, 2 };

    public CategoryPickerDialog(Context context, String oldSelections,
            CategorySelectListener listener) {
        super(context, R.style.Theme_CategoryPickDialog);
        this.listener = listener;

        // An empty string splits into one empty token, which fails to parse and so leaves nothing
        // selected.
        String selectedIds[] = oldSelections.split(",");
        if (selectedIds == null) {
            cancel();
        }

        boolean idTable[] = new boolean[16];
        for (int i = 0; i < idTable.length; i++) {
            idTable[i] = false;
        }

        // Tokens that are not plain integers, such as " 5" with a space, are dropped by the empty
        // catch. Ids outside 1 to 16 are dropped the same way, because idTable[id - 1] goes out of
        // range. Example: "3,x,20,5" checks only ids 3 and 5. Duplicate ids just set the same slot
        // twice.
        for (int i = 0; i < selectedIds.length; i++) {
            try {
                int id = Integer.valueOf(selectedIds[i]);
                idTable[id - 1] = true;
            } catch (Exception e) {

            }
        }

        categories = new ArrayList();
        for (int i = 0; i < categoryOrder.length; i++) {
            CategoryItem item = new CategoryItem();
            item.categoryId = categoryOrder[i];
            // categoryId minus one indexes idTable, so id 10 reads idTable[9].
            item.checked = idTable[item.categoryId - 1];
            try {
                // Icons are found by name, so id 10 reads the field game_cat_10 of the app's
                // R.drawable class. If that lookup fails, iconRes stays 0 and the item is still
                // added.
                Class rDrawableClass = Class.forName(getContext()
                        .getPackageName() + ".R$drawable");
                Field field = rDrawableClass.getField("game_cat_"
                        + item.categoryId);
                item.iconRes = field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            categories.add(item);
        }

        // requestWindowFeature has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gamecategory);

        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grid_category);
        adapter = new CategoryAdapter(getContext());
        adapter.setItems(categories);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        gridView.setFocusable(true);
        gridView.setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // D-pad moves and center presses are consumed here and never reach the grid, so tiles
        // cannot be moved to or toggled with the D-pad.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_cancel) {
            cancel();
        } else if (v.getId() == R.id.button_ok) {
            StringBuilder sb = new StringBuilder();
            // Walks the items in display order, so ids come out in categoryOrder sequence and not
            // sorted. With 4 and 10 checked, the result is "10,4".
            for (int i = 0; i < categories.size(); i++) {
                CategoryItem item = (CategoryItem) categories.get(i);
                if (item.checked) {
                    sb.append(item.categoryId);
                    sb.append(",");
                }
            }
            // Drops the trailing comma. With nothing checked, the listener receives an empty
            // string.
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            // The dialog is closed before the listener runs.
            cancel();
            if (listener != null) {
                listener.onSelected(sb.toString());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        CategoryItem item = (CategoryItem) categories.get(position);
        // Only unchecking is guarded. The count includes this tile, so a count of 1 means it is
        // the sole checked one; a toast is shown and the tile stays checked.
        if (item.checked) {
            int checkedCount = 0;
            for (Iterator itr = categories.iterator(); itr.hasNext();) {
                CategoryItem itemTmp = (CategoryItem) itr.next();
                if (itemTmp.checked) {
                    checkedCount++;
                }
            }
            if (checkedCount == 1) {
                Toast.makeText(getContext(), "请至少选择一个类型", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();

    }
}
