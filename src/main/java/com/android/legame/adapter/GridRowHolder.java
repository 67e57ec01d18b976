/*
 * Tag on each grid row view, holding that row's left and right cell holders.
 */
package com.android.legame.adapter;

final class GridRowHolder {

    final GridGameAdapter adapter;
    
    GridCellHolder leftCell;
    
    GridCellHolder rightCell;
    
    GridRowHolder(GridGameAdapter adapter) {
        this.adapter = adapter;
    }
    
}
