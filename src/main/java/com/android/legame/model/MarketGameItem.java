package com.android.legame.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a game entry that adds rank and count to the inherited fields.
 */
public class MarketGameItem extends BaseGameItem implements Parcelable {

    private int rank;

    private int count;

    public static final Parcelable.Creator CREATOR = new MarketGameItemCreator();

    public final void setRank(int mRank) {
        this.rank = mRank;
    }

    public final void setCount(int mCount) {
        this.count = mCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match MarketGameItemCreator exactly. Description, screenshots and
        // maxValue are not written, so a rebuilt item keeps their defaults.
        dest.writeString(getName());
        dest.writeString(getCategory());
        dest.writeString(getIconUrl());
        dest.writeString(getPackageName());
        dest.writeFloat(getRating());
        dest.writeString(getVersion());
        dest.writeString(getSize());
        dest.writeString(getApkSize());
        dest.writeInt(rank);
        dest.writeInt(count);
    }

}
