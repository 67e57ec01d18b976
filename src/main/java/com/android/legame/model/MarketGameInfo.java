/*
 * Holds two lists, categories and preload entries, given at construction. The no-argument
 * constructor leaves both null.
 */
package com.android.legame.model;

import java.util.ArrayList;

public final class MarketGameInfo {
    private ArrayList mMarketCateList;
    private ArrayList mPreload;

    public MarketGameInfo() {
        super();
    }

    public MarketGameInfo(ArrayList mMarketCateList, ArrayList mPreload) {
        super();
        this.mMarketCateList = mMarketCateList;
        this.mPreload = mPreload;
    }

    /**
     * Returns the constructor's list itself, so callers share it and can modify it.
     */
    public final ArrayList getCategories() {
        return this.mMarketCateList;
    }

    public final ArrayList getPreload() {
        return this.mPreload;
    }

    @Override
    public final String toString() {
        // Each list is printed using its own toString, which also prints its elements.
        return "MarketGameInfo [mMarketCateList=" + this.mMarketCateList
                + ", mPreload=" + this.mPreload + "]";
    }

}
