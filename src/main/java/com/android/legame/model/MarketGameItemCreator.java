/*
 * Unparcels a MarketGameItem by reading ten values in exactly the order writeToParcel wrote them.
 */
package com.android.legame.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MarketGameItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        // Fields this creator never reads keep the defaults of a new item, so possibility comes
        // back as "100" and screenshots as null.
        final MarketGameItem item = new MarketGameItem();
        item.setName(source.readString());
        item.setCategory(source.readString());
        item.setIconUrl(source.readString());
        item.setPackageName(source.readString());
        // The one float sits between the fourth and fifth strings. Reading it at any other
        // position would misalign every later value.
        item.setRating(source.readFloat());
        item.setIntroImageSize(source.readString());
        item.setPicUrl(source.readString());
        item.setApkSize(source.readString());
        item.setType(source.readInt());
        item.setTopId(source.readInt());

        return item;
    }

    @Override
    public final Object[] newArray(final int size) {
        return new MarketGameItem[size];
    }

}
