/*
 * Rebuilds a MarketCategoryItem from a Parcel and creates typed arrays for it.
 */
package com.android.legame.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MarketCategoryItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel source) {
        final MarketCategoryItem item = new MarketCategoryItem();
        // Reads name and then id, mirroring writeToParcel. Swapping these two reads would silently
        // exchange the values.
        item.setName(source.readString());
        item.setId(source.readString());

        return item;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new MarketCategoryItem[size];
    }

}
