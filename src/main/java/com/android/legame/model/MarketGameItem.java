package com.android.legame.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a game entry that adds type and topId to the inherited fields.
 */
public class MarketGameItem extends BaseGameItem implements Parcelable {

    private int type;

    private int topId;

    public static final Parcelable.Creator CREATOR = new MarketGameItemCreator();

    public final void setType(int value) {
        this.type = value;
    }

    public final void setTopId(int value) {
        this.topId = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getType() {
        return this.type;
    }

    public final int getTopId() {
        return this.topId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match MarketGameItemCreator exactly. Description, screenshots and
        // possibility are not written, so a rebuilt item keeps their defaults.
        dest.writeString(getName());
        dest.writeString(getCategory());
        dest.writeString(getIconUrl());
        dest.writeString(getPackageName());
        dest.writeFloat(getRating());
        dest.writeString(getIntroImageSize());
        dest.writeString(getPicUrl());
        dest.writeString(getApkSize());
        dest.writeInt(type);
        dest.writeInt(topId);
    }

}
